/*
 * Exercises the screens that take a code, either read by BarcodeScanActivity or typed, against
 * StandInServer under Robolectric. CameraDevice.showCode puts a code in front of the scanner, and
 * takeCodeAway clears it after each test. setUp also clears the preferences and grants the camera
 * permission. Most tests go through open, which logs a user in via MainActivity and opens a menu
 * entry by its code, then build each result screen from the intent the previous screen started.
 * The game screen is tapped only after a second of main-looper time, since it drops quicker taps.
 */
package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.game.EsitoGameActivity;
import it.nbf.jalvoro.view.game.GameActivity;
import it.nbf.jalvoro.view.login.LoginActivity;
import it.nbf.jalvoro.view.opepers.OpePersActivity;
import it.nbf.jalvoro.view.opepers.OpePersEsitoActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.CameraDevice;
import standin.StandInServer;

/** Codes read by the scanner or typed: QR login, the game and personal operations, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CodeScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // Empty preferences mean MainActivity finds no saved login, so the QR test reaches the
        // login screen. Every other test logs in afresh.
        prefs().edit().clear().commit();
        // Granted before any screen opens, so the scanner can use the camera without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void takeCodeAway() {
        // Clears the shown code, so a later test's scanner starts with nothing in front of it.
        CameraDevice.showCode(null);
    }

    @Test
    public void scannedCardCodeOnTheLoginScreenLogsItsUserIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity without saved credentials starts LoginActivity, and the login screen is
        // built from that started intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();

        login.findViewById(R.id.loginaccediconqr_mainLayout).performClick();
        // The QR row starts the scanner for a result. The request is kept so the scanner's answer
        // can be handed back to the login screen.
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BarcodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // anna's second card, in front of the camera
        CameraDevice.showCode("13900123000000103125");
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class, scan.intent).setup().get();
        // 300 ms of looper time lets the scanner read the shown code and finish.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to the login screen the way
        // onActivityResult would.
        shadowOf(login).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A QR login reaches MainActivity with login code 03, while the typed login in
        // StartAndLoginTest carries 00.
        assertEquals("03", main.getStringExtra("STARTUP_LOGINCODE_INTENT_KEY"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The wait ends once pref_idmenu is non-empty. By then pref_login holds the address of the
        // card's owner.
        waitUntil(() -> !pref("pref_idmenu").isEmpty());
        assertEquals("anna.bianchi@example.com", prefs().getString("pref_login", ""));
    }

    @Test
    public void typedWinningGameCodeShowsTheWinAndIsRefusedTheSecondTime() throws Exception {
        GameActivity game = open(GameActivity.class, "GAME");
        typeAndPlay(game, "VINCI001");
        EsitoGameActivity win = Robolectric.buildActivity(EsitoGameActivity.class, nextStarted()).setup().get();
        assertEquals("Hai vinto un buono da 5 euro!", text(win, R.id.esitogame_txtDescrEsito));
        assertEquals("", text(win, R.id.esitogame_txtErrors));

        // Prosegui returns to the same GameActivity. The same code is played again, and the
        // server's refusal shows in the result screen's error field.
        win.findViewById(R.id.esitogame_btnProsegui).performClick();
        typeAndPlay(game, "VINCI001");
        EsitoGameActivity again = Robolectric.buildActivity(EsitoGameActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.esitogame_txtErrors).getVisibility());
        assertEquals("Codice già giocato", text(again, R.id.esitogame_txtErrors));
    }

    @Test
    public void emptyGameCodeIsStoppedByTheScreen() throws Exception {
        GameActivity game = open(GameActivity.class, "GAME");
        // Keeps the latest dialog from before the tap. An unchanged latest dialog afterwards means
        // no loading dialog, so no request.
        Dialog before = ShadowDialog.getLatestDialog();
        typeAndPlay(game, "   ");

        // no request: a request would show the loading dialog
        assertSame(before, ShadowDialog.getLatestDialog());
        // No screen started from the application either, and the error field stays empty, so the
        // blank code is dropped without a message.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", text(game, R.id.game_txtErrors));
    }

    @Test
    public void annasGameHandsHerCodesOnAScratchCardUntilNoneIsLeft() throws Exception {
        // her GAME entry (the stand-in's LOGIN) is the automatic mode with the scratch-card display
        GameActivity game = open(GameActivity.class, "GAME", "anna.bianchi@example.com", "anna123");
        // The play button shows only after the server's code has arrived.
        waitUntil(() -> game.findViewById(R.id.game_btnAvanti).getVisibility() == View.VISIBLE);
        assertEquals("Ecco la tua giocata: premi Gioca per scoprire se hai vinto", text(game, R.id.game_descrAuto));
        assertEquals(View.GONE, game.findViewById(R.id.game_llInserimentoManuale).getVisibility());
        EsitoGameActivity win = play(game);
        assertEquals("Hai vinto un caffè!", text(win, R.id.esitogame_txtDescrEsito));
        assertEquals(View.VISIBLE, win.findViewById(R.id.esitogame_scratchImage).getVisibility());
        // The scratch image shows, and Prosegui is INVISIBLE at first.
        assertEquals(View.INVISIBLE, win.findViewById(R.id.esitogame_btnProsegui).getVisibility());

        // Each open logs anna in again on a new GameActivity, and the server hands out her next
        // code.
        GameActivity second = open(GameActivity.class, "GAME", "anna.bianchi@example.com", "anna123");
        waitUntil(() -> second.findViewById(R.id.game_btnAvanti).getVisibility() == View.VISIBLE);
        assertEquals("Non hai vinto, ritenta domani!", text(play(second), R.id.esitogame_txtDescrEsito));

        // no play left: no code, so no Gioca to tap (a tap sent the null code: NullPointerException)
        GameActivity none = open(GameActivity.class, "GAME", "anna.bianchi@example.com", "anna123");
        waitUntil(() -> text(none, R.id.game_descrAuto).equals("Nessuna giocata disponibile"));
        // The play button stays GONE when the server has no code left.
        assertEquals(View.GONE, none.findViewById(R.id.game_btnAvanti).getVisibility());
    }

    @Test
    public void personalOperationCodeIsRegisteredAndShowsItsResult() throws Exception {
        OpePersActivity opePers = open(OpePersActivity.class, "OPEPERS");
        ((EditText) opePers.findViewById(R.id.opepers_txtCodice)).setText("OP100002");
        opePers.findViewById(R.id.opepers_btnAvanti).performClick();

        OpePersEsitoActivity result = Robolectric.buildActivity(OpePersEsitoActivity.class, nextStarted()).setup().get();
        assertEquals("Codice registrato", text(result, R.id.opepersesito_txtDescrEsito1));
        assertEquals("Grazie per aver registrato il tuo acquisto", text(result, R.id.opepersesito_txtDescrEsito2));
        assertEquals("Conserva lo scontrino fino alla fine del concorso", text(result, R.id.opepersesito_txtDescrEsito3));
        assertEquals(View.GONE, result.findViewById(R.id.opepersesito_txtErrors).getVisibility());
    }

    // ---- the way through the screens ----

    /** Logs mario in with his saved login, then opens the menu entry as the slide menu does (by its code). */
    private static <T extends Activity> T open(Class<T> screen, String code) {
        return open(screen, code, "mario.rossi@example.com", "mario123");
    }

    private static <T extends Activity> T open(Class<T> screen, String code, String user, String pwd) {
        MainActivity main = loginThroughMain(user, pwd);
        // Drops the intents queued while logging in, so next returns the entry's screen and not a
        // screen started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.openActivityByCode(code);
        return next(main, screen);
    }

    /** Types the code in the game's field and taps the play button (a second apart: the screen drops quicker taps). */
    private static void typeAndPlay(GameActivity game, String code) {
        // The idle before typing provides the one second the screen requires between taps. The
        // idle after the click runs the work the tap posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // findEditText looks for the EditText inside the game_etCodice view.
        findEditText(game.findViewById(R.id.game_etCodice)).setText(code);
        game.findViewById(R.id.game_btnAvanti).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the play button (a second after the screen opened) on the code the server handed out; the result screen. */
    private static EsitoGameActivity play(GameActivity game) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.findViewById(R.id.game_btnAvanti).performClick();
        // Builds the result screen from the intent the tap started.
        return Robolectric.buildActivity(EsitoGameActivity.class, nextStarted()).setup().get();
    }
}
