/*
 * Drives registration and the Facebook row of LoginActivity under Robolectric against the
 * StandInServer, which is reset before each test. openForm goes from startToLogin through a
 * register row to RegistraUtenteActivity, and waits until its body and fields have loaded. fill
 * types the required fields and ticks the consent. Outcomes are read from started intents,
 * PrefStore values, dialogs and toasts. In these tests "Registrati" leads to MainActivity with the
 * login kept, while "Registrati con conferma" leads to the result screen. clickableWithText and
 * find search the view tree depth first.
 */
package it.nbf.jalvoro.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static it.nbf.jalvoro.Screens.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.MainActivity;
import it.nbf.jalvoro.view.login.FacebookLoginActivity;
import it.nbf.jalvoro.view.login.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Registration (SIGNUPLIST, SIGNUPREG) from the login screen's register row, and the Facebook row. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndFacebookTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void registeringFromTheLoginScreenCreatesAUserWhoLogsIn() throws Exception {
        RegistraUtenteActivity form = openForm("Registrati");
        fill(form, "Giulia", "Neri", "giulia.neri@example.com", "giulia123");
        form.findViewById(R.id.registrautente_btnConferma).performClick();

        // esito S: the app keeps the new user's login and opens MainActivity, which logs in
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new user's email and password are kept as the stored login.
        assertEquals("giulia.neri@example.com", pref("pref_login"));
        assertEquals("giulia123", pref("pref_password"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Building MainActivity starts the login. A non-empty pref_idmenu marks that it finished.
        waitUntil(() -> !pref("pref_idmenu").isEmpty());
    }

    @Test
    public void registeringWithConfirmationShowsTheResultScreenThatLeadsToTheLogin() throws Exception {
        RegistraUtenteActivity form = openForm("Registrati con conferma");
        fill(form, "Giulia", "Neri", "giulia.neri@example.com", "giulia123");
        form.findViewById(R.id.registrautente_btnConferma).performClick();

        // esito N: no login kept, the result screen shows the reply's texts
        EsitoRegistrazioneActivity result = next(form, EsitoRegistrazioneActivity.class);
        assertEquals("Registrazione ricevuta: ti abbiamo scritto a giulia.neri@example.com", text(result, R.id.esitoreg_txtDescr1));
        // An empty pref_login shows that no login was stored on this path.
        assertEquals("", pref("pref_login"));
        result.findViewById(R.id.esitoReg_btnAction).performClick();
        // The action button of the result screen leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(result).getComponent().getClassName());
    }

    @Test
    public void emptyRequiredFieldShowsTheFormsMessageAndSendsNothing() throws Exception {
        RegistraUtenteActivity form = openForm("Registrati");
        fill(form, "", "Neri", "giulia.neri@example.com", "giulia123");
        // The latest dialog is noted before the tap, so the check can tell a new dialog from one
        // shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.registrautente_btnConferma).performClick();
        ShadowLooper.idleMainLooper();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != before);
        List<String> texts = texts(shown.getWindow().getDecorView());
        // The shown text carries a trailing newline, so the expected string appends one.
        assertTrue(texts.toString(), texts.contains(form.getString(R.string.lbl_campo_obbligatorio, "Nome") + "\n"));
        // nothing sent: no reply comes (no other dialog, no next screen)
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 25 ms give about half a second for a reply that must not arrive.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(ShadowDialog.getLatestDialog() == shown);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void duplicateEmailShowsTheServersMessage() throws Exception {
        RegistraUtenteActivity form = openForm("Registrati");
        fill(form, "Mario", "Rossi", "mario.rossi@example.com", "altra123");
        form.findViewById(R.id.registrautente_btnConferma).performClick();

        // the reply's error is shown as the envelope's message, in a toast
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The email is already registered, so the server's duplicate message appears as a toast
        // and no screen starts.
        assertEquals("Esiste già un cliente registrato con questo indirizzo e-mail", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void facebookRowThroughTheStandInEndsLoggedIn() throws Exception {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.loginaccediconfb_mainLayout).performClick();
        Intent facebook = nextStarted();
        assertEquals(FacebookLoginActivity.class.getName(), facebook.getComponent().getClassName());

        // In this setup, building FacebookLoginActivity starts MainActivity at once, with login
        // code "02" and the user's email in V02.
        Robolectric.buildActivity(FacebookLoginActivity.class, facebook).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("02", main.getStringExtra("STARTUP_LOGINCODE_INTENT_KEY"));
        assertEquals("luca.verdi@example.com", main.getStringExtra("V02"));

        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The login is done once pref_idmenu is set.
        waitUntil(() -> !pref("pref_idmenu").isEmpty());
    }

    // ---- the way through the screens ----

    /** The login screen's register row [row] opens the form, which SIGNUPLIST fills. */
    private static RegistraUtenteActivity openForm(String row) throws Exception {
        LoginActivity login = startToLogin();
        clickableWithText(login.findViewById(R.id.login_llScroll), row).performClick();
        RegistraUtenteActivity form = next(login, RegistraUtenteActivity.class);
        // The body shows once SIGNUPLIST has answered. The rows are then awaited separately
        // because the list binds them after that.
        waitUntil(() -> form.findViewById(R.id.registrautente_llbody).getVisibility() == View.VISIBLE);
        RecyclerView rv = form.findViewById(R.id.registrautente_rvForm);
        waitUntil(() -> rv.getChildCount() > 0);
        return form;
    }

    /** Types the required fields (an empty one is left empty) and ticks the privacy consent. */
    private static void fill(RegistraUtenteActivity form, String name, String surname, String email, String pwd) {
        RecyclerView rv = form.findViewById(R.id.registrautente_rvForm);
        // Each required field is found by its row's label, including the " *" suffix.
        type(rv, "Nome *", name);
        type(rv, "Cognome *", surname);
        type(rv, "E-mail *", email);
        type(rv, "Password *", pwd);
        ((CheckBox) find(rowWithText(rv, "Acconsento al trattamento dei dati *"), CheckBox.class)).setChecked(true);
    }

    /**
     * Sets the first EditText found inside the row that shows the label.
     */
    private static void type(RecyclerView rv, String label, String value) {
        ((EditText) find(rowWithText(rv, label), EditText.class)).setText(value);
    }

    /** The innermost view with a click listener that shows the text (a login screen's row). */
    private static View clickableWithText(View view, String text) {
        // Children are searched before the view itself, so the innermost clickable view showing
        // the text wins. A parent is returned only when no descendant qualifies.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return view.hasOnClickListeners() && texts(view).contains(text) ? view : null;
    }

    /**
     * Depth-first, pre-order search: the view itself is returned if it matches, otherwise the
     * first matching descendant, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
