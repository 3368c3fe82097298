/*
 * Follows the start chain under Robolectric against StandInServer. MainActivity without
 * credentials starts LoginActivity, the login screen sends the user and password back to
 * MainActivity, and MainActivity then logs in and opens the first menu entry. Each hop is checked
 * on the started intent, and the next screen is built from that intent, so the screens run one
 * after another. Login errors are checked twice: as the server's message after a request, and as
 * the app's own check, which stops before any request. Password recovery and the slide menu are
 * checked through their dialogs and list views.
 */
package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.homenews.HomeActivity;
import it.nbf.jalvoro.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The start chain through the stand-in server: MainActivity, STARTUP, the login screen, LOGIN. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void startWithoutCredentialsShowsTheLoginRows() throws Exception {
        LoginActivity login = startToLogin();
        // The login screen carries the STARTUPCLASS parcelable handed on by the start chain.
        assertNotNull(login.getIntent().getParcelableExtra("STARTUPCLASS"));

        // texts collects the strings shown under the scroll layout.
        List<String> texts = texts(login.findViewById(R.id.login_llScroll));
        assertTrue(texts.contains("Hai una card?"));
        assertTrue(texts.contains("Accedi con il QR della card"));
        assertTrue(texts.contains("Registrati"));
        assertEquals("Accedi", ((TextView) login.findViewById(R.id.loginsp_btnLogin)).getText().toString());
        assertNotNull(login.findViewById(R.id.loginsp_txtPwd));
    }

    @Test
    public void goodLoginOpensTheFirstMenuEntry() throws Exception {
        LoginActivity login = startToLogin();
        Intent main = submit(login, "mario.rossi@example.com", "mario123");
        // A typed login reaches MainActivity with login code 00.
        assertEquals("00", main.getStringExtra("STARTUP_LOGINCODE_INTENT_KEY"));

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The menu is read only after pref_idmenu is set.
        waitUntil(() -> !pref("pref_idmenu").isEmpty());

        // the first entry with a code is HOME, after its section's header row
        assertEquals("1", pref("pref_idmenu"));
        // The whole menu is saved in the menu_data file, so entries from different sections all
        // appear in it.
        String menu = new String(mainActivity.openFileInput("menu_data").readAllBytes());
        assertTrue(menu.contains("HOME") && menu.contains("PDVLIST2") && menu.contains("Informazioni"));
        // MainActivity starts the first entry's screen, HomeActivity, with the title Home.
        Intent first = Shadows.shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("Home", first.getStringExtra("TITOLO"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, first).setup().get();
        assertEquals("Home", ((TextView) home.findViewById(R.id.intestazione_txtTitle)).getText().toString());

        // the slide menu lists the menu: section titles and entries' labels
        home.findViewById(R.id.intestazione_menuButton).performClick();
        // The slide menu's list exists only once the menu button has opened it. Its rows are read
        // by asking the adapter for each view with no recycled view.
        ListView menuList = home.findViewById(R.id.slideMenu_listView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menuList.getAdapter().getCount(); i++) labels.addAll(texts(menuList.getAdapter().getView(i, null, menuList)));
        // The collected labels serve as the failure message, so a failing run shows what the menu
        // held.
        assertTrue(labels.toString(), labels.containsAll(List.of("LA MIA CARD", "Home", "Coupon", "Negozi vicini", "Impostazioni")));
    }

    @Test
    public void slideMenuOpensAgainAfterTheMenuButtonClosedIt() throws Exception {
        HomeActivity home = open(HomeActivity.class, menuEntry("mario.rossi@example.com", "mario123", "HOME"));
        View menuButton = home.findViewById(R.id.intestazione_menuButton);
        menuButton.performClick();
        menuButton.performClick();
        // Two taps open and then close the menu, and closing removes the list from the views.
        assertNull(home.findViewById(R.id.slideMenu_listView));
        // A third tap has to show the list again.
        menuButton.performClick();
        assertNotNull(home.findViewById(R.id.slideMenu_listView));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageOnTheLoginScreen() throws Exception {
        LoginActivity login = startToLogin();
        Intent main = submit(login, "mario.rossi@example.com", "sbagliata");

        Robolectric.buildActivity(MainActivity.class, main).setup();
        // MainActivity receives the server's refusal and sends the user back to LoginActivity.
        // That screen shows the server's text in its error field.
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();

        TextView errors = again.findViewById(R.id.login_txtErrors);
        assertEquals(View.VISIBLE, errors.getVisibility());
        assertEquals("Utente o password non corretti", errors.getText().toString());
    }

    @Test
    public void emptyUserFieldShowsTheAppsMessageWithoutARequest() throws Exception {
        LoginActivity login = startToLogin();
        ((EditText) login.findViewById(R.id.loginsp_txtLogin)).setText("");
        ((EditText) login.findViewById(R.id.loginsp_txtPwd)).setText("mario123");
        login.findViewById(R.id.loginsp_btnLogin).performClick();
        // Idling lets the validation message show before it is read.
        ShadowLooper.idleMainLooper();

        TextView errors = login.findViewById(R.id.login_txtErrors);
        assertEquals(login.getString(R.string.msg_alert_completare_login), errors.getText().toString());
        // No intent back to MainActivity, so no login request was made.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordWithAKnownEmailAnswersOk() throws Exception {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.loginsp_btnRecuperaPassword).performClick();
        // The recovery button opens an AlertDialog with a field for the address.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = findEditText(ask.getWindow().getDecorView());
        // a text field: the keyboard types the address
        assertEquals(InputType.TYPE_CLASS_TEXT, email.getInputType() & InputType.TYPE_MASK_CLASS);
        email.setText("anna.bianchi@example.com");
        // The positive button sends the address to the server.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the loading dialog comes and goes first: wait for the dialog with the answer
        Dialog answer = waitForDialog(d -> d != ask && texts(d.getWindow().getDecorView()).contains("Recupero password"));
        List<String> texts = texts(answer.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Recupero password"));
        assertTrue(texts.toString(), texts.contains("Abbiamo inviato le istruzioni per una nuova password a anna.bianchi@example.com"));
    }

    // ---- the way through the screens ----

    /** Types the user and password and taps the login button: the intent back to MainActivity. */
    private static Intent submit(LoginActivity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.loginsp_txtLogin)).setText(user);
        ((EditText) login.findViewById(R.id.loginsp_txtPwd)).setText(pwd);
        login.findViewById(R.id.loginsp_btnLogin).performClick();
        Intent main = Shadows.shadowOf(login).getNextStartedActivity();
        // A null intent throws here, and any other screen fails the assert, so callers can rely on
        // getting the intent back to MainActivity.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
