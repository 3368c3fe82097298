/*
 * Covers changing the password, logging out from the preferences screen and editing the profile,
 * under Robolectric against StandInServer. Each test first logs mario in with login and asserts
 * success, then builds the screen directly rather than through the menu. Results are checked by
 * logging in again against the server, through PrefStore, and on screen through form fields found
 * by their labels.
 */
package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.connection.PrefStore;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.login.LoginActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordPreferencesProfileTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        // The screens work on the logged-in session, so the login has to succeed first.
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
        CambiaPwdActivity screen = Robolectric.buildActivity(CambiaPwdActivity.class).setup().get();
        input(screen, R.id.cambiapwd_txtNuovaPassword).setText("nuova456");
        input(screen, R.id.cambiapwd_txtConfermaPassword).setText("nuova456");
        screen.findViewById(R.id.cambiapwd_btnCambia).performClick();
        // The screen finishes only after the change request, so waiting for finishing also covers
        // the request.
        waitUntil(screen::isFinishing);

        // On success the screen finishes with result code 1100 and saves the new password in
        // PrefStore.
        assertEquals(1100, shadowOf(screen).getResultCode());
        assertEquals("nuova456", PrefStore.instance.getString("pref_password", ""));
        // The server now refuses the old password and accepts the new one.
        assertFalse(login("mario.rossi@example.com", "mario123").isOk());
        assertTrue(login("mario.rossi@example.com", "nuova456").isOk());
    }

    @Test
    public void differingConfirmationIsStoppedByTheScreen() {
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
        CambiaPwdActivity screen = Robolectric.buildActivity(CambiaPwdActivity.class).setup().get();
        input(screen, R.id.cambiapwd_txtNuovaPassword).setText("nuova456");
        input(screen, R.id.cambiapwd_txtConfermaPassword).setText("nuova457");
        screen.findViewById(R.id.cambiapwd_btnCambia).performClick();
        // Idling lets the mismatch alert show.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.lbl_pwd_non_corrispondono), message.getText().toString());
        // The screen stays open after the mismatch.
        assertFalse(screen.isFinishing());
        // nothing was sent: the old password still logs in
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
    }

    @Test
    public void logoutReturnsToTheLoginScreenAndForgetsThePassword() {
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
        PreferenceActivity prefs = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        // The preferences screen shows the saved password in its field.
        assertEquals("mario123", ((EditText) prefs.findViewById(R.id.pref_txtPwd)).getText().toString());
        prefs.findViewById(R.id.pref_btnEsci).performClick();
        // The exit button starts MainActivity with LOGOUT set to TRUE and empties the saved login
        // and password.
        Intent main = nextStarted(prefs);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TRUE", main.getStringExtra("LOGOUT"));
        assertEquals("", PrefStore.instance.getString("pref_password", ""));
        assertEquals("", PrefStore.instance.getString("pref_login", ""));

        MainActivity start = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // With no saved credentials, MainActivity starts the login screen.
        Intent next = nextStarted(start);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editedProfileFieldShowsOnTheProfile() {
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile's fields exist only after its data arrives, so the test waits for Cellulare
        // before reading it.
        waitUntil(() -> field(profile, R.id.profileFormRV, "Cellulare") != null);
        assertEquals("3331234567", field(profile, R.id.profileFormRV, "Cellulare").getText().toString());
        View edit = profile.findViewById(R.id.editButton);
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        // The edit button starts ProfileEditActivity. Its intent is kept so the result can be
        // handed back to the profile.
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        ProfileEditActivity editor = Robolectric.buildActivity(ProfileEditActivity.class, editIntent).setup().get();
        waitUntil(() -> field(editor, R.id.profileedit_rvForm, "Cellulare") != null);
        field(editor, R.id.profileedit_rvForm, "Cellulare").setText("3339998887");
        editor.findViewById(R.id.profileedit_btnConferma).performClick();
        waitUntil(editor::isFinishing);
        // The editor finishes with RESULT_OK after the change is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // back on the profile, which asks CLIENTEGET again
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        // The field is looked up again on every poll instead of keeping the old reference, because
        // the profile's form can be built anew when the data comes back.
        waitUntil(() -> {
            EditText cell = field(profile, R.id.profileFormRV, "Cellulare");
            return cell != null && cell.getText().toString().equals("3339998887");
        });
    }

    // ---- helpers ----

    /** The text field of a textinput include */
    private static EditText input(Activity activity, int includeId) {
        // Both password inputs use the same inner id, text, so the lookup starts from the
        // include's own id to pick the right one.
        return activity.findViewById(includeId).findViewById(R.id.text);
    }
}
