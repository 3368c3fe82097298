/*
 * Drives the card screens in Robolectric against StandInServer. Each test logs mario in through
 * MainActivity, then either opens CardActivity by its menu code or builds CardAddActivity from a
 * hand-made intent. The add flow passes from screen to screen, CardAddActivity to
 * RiepilogoCardAddActivity to EsitoCardAddActivity and back to MainActivity, and each next screen
 * is built from the intent the previous one started. Balances are checked through label texts and
 * through the width of the digit bitmaps. Stored card data is checked through PrefStore and the
 * offline_data file.
 */
package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connection.PrefStore;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.cardadd.CardAddActivity;
import it.nbf.jalvoro.view.cardadd.EsitoCardAddActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    /**
     * Runs before every test. Reset comes after start, so each test begins from the server's reset
     * state, which the card counts asserted below depend on.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void cardScreenShowsTheBalancesOfTheData() {
        // openCard idles the main looper, so the balances are drawn before the asserts read them.
        CardActivity card = openCard(loginThroughMain("mario.rossi@example.com", "mario123"));

        // param04 rows: [SALDOR]*Punti*Aggiornati al [DATALASTR]*INT, [SALDOP]*Credito*...*CUR
        assertEquals("Punti", text(card, R.id.carddetail_lblSaldo1));
        assertEquals("Aggiornati al 2024-05-01", text(card, R.id.carddetail_lblDescrSaldo1));
        assertEquals("Credito", text(card, R.id.carddetail_lblSaldo2));
        // short euro values are drawn with the digit images: "1250" and "€ 34,50" (space skipped)
        int glyph = BitmapFactory.decodeResource(card.getResources(), R.drawable.digit_euro).getWidth();
        // Both widths assume every digit image is as wide as the euro glyph. With glyph width w,
        // "1250" gives 4w, and "€ 34,50" gives 6w for €, 3, 4, the comma, 5 and 0.
        assertEquals(4 * glyph, imageWidth(card, R.id.carddetail_imgSaldo1));
        assertEquals(6 * glyph, imageWidth(card, R.id.carddetail_imgSaldo2));
        // With one card there is nothing to page between, so the bottom layout stays GONE. The add
        // test expects VISIBLE once a second card exists.
        assertEquals(View.GONE, card.findViewById(R.id.carddetail_bottomLayout).getVisibility());
    }

    @Test
    public void physicalCardWithAValidCodeIsAddedAndShownAfterTheResult() {
        loginThroughMain("mario.rossi@example.com", "mario123");
        // The logged-in session must exist before this screen is built, and the intent carries the
        // extras that cardAddIntent sets.
        CardAddActivity add = Robolectric.buildActivity(CardAddActivity.class, cardAddIntent()).setup().get();
        ((EditText) add.findViewById(R.id.cardadd_txtCodice)).setText("12900123000000105568");
        add.findViewById(R.id.cardadd_btnAvanti).performClick();

        // The typed code reaches the summary screen as the CODICECARD extra, and the summary is
        // built from that same intent.
        Intent summaryIntent = shadowOf(add).getNextStartedActivity();
        assertEquals("12900123000000105568", summaryIntent.getStringExtra("CODICECARD"));
        RiepilogoCardAddActivity summary = Robolectric.buildActivity(RiepilogoCardAddActivity.class, summaryIntent).setup().get();
        summary.findViewById(R.id.riepilogocardadd_btnAvanti).performClick();

        // The result screen shows the app's registered-operation label as its message.
        EsitoCardAddActivity result = next(summary, EsitoCardAddActivity.class);
        assertEquals(result.getString(R.string.lbl_operazioneregistrata), text(result, R.id.esitocardadd_txtErrors));
        result.findViewById(R.id.esitocardadd_btnProsegui).performClick();
        // Prosegui starts MainActivity, which logs in again and reloads the cards.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // MainActivity logs in again: the card screen now pages between two cards
        CardActivity card = openCard(loginThroughMain("mario.rossi@example.com", "mario123"));
        // The preferences now count two cards and hold the new code under the 01 key.
        assertEquals("2", PrefStore.instance.getString("pref_clientecardnum", ""));
        assertEquals("12900123000000105568", PrefStore.instance.getString("pref_clienteidcard01", ""));
        assertEquals(View.VISIBLE, card.findViewById(R.id.carddetail_bottomLayout).getVisibility());
    }

    @Test
    public void codeFailingTheAppCheckIsStoppedBeforeAnyRequest() {
        loginThroughMain("mario.rossi@example.com", "mario123");
        CardAddActivity add = Robolectric.buildActivity(CardAddActivity.class, cardAddIntent()).setup().get();
        // last digit changed: the Luhn check fails
        ((EditText) add.findViewById(R.id.cardadd_txtCodice)).setText("12900123000000105569");
        add.findViewById(R.id.cardadd_btnAvanti).performClick();

        // The app's own invalid-code label shows, and no next screen starts, so nothing reaches
        // the server.
        assertEquals(add.getString(R.string.lbl_codicenonvalido), text(add, R.id.cardadd_txtErrors));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void offlineTheCardScreenShowsTheSavedCopy() throws Exception {
        MainActivity menu = loginThroughMain("mario.rossi@example.com", "mario123");
        // The first open runs online, so the card data is saved before the connection goes.
        openCard(menu);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when the card screen opens again.
        shadowOf(cm).setActiveNetworkInfo(null);
        CardActivity card = openCard(menu);

        assertEquals("Punti", text(card, R.id.carddetail_lblSaldo1));
        // the saved copy is mario's virtual card, so its faces can still be turned
        assertTrue(card.findViewById(R.id.carddetail_easyFlipView).isEnabled());
        // The first line of the offline_data file is the saved card's code.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(card.openFileInput("offline_data")))) {
            assertEquals("13500123000000101630", reader.readLine());
        }
    }

    // ---- helpers ----

    /** Opens the card screen from its slide-menu entry (code CARD). */
    private static CardActivity openCard(MainActivity menu) {
        // Opens the entry the way the slide menu does. Idling the main looper lets work posted to
        // the main thread run before the caller asserts.
        menu.openActivityByCode("CARD");
        CardActivity card = next(menu, CardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private static Intent cardAddIntent() {
        // Gives the extras the add screen reads: a title, an empty PARAM04 and card-add type 02 as
        // it stands.
        return new Intent(RuntimeEnvironment.getApplication(), CardAddActivity.class)
                .putExtra("TITOLO", "La mia card")
                .putExtra("PARAM04", "")
                .putExtra("TIPOCARDADD", "02");
    }

    private static int imageWidth(android.app.Activity activity, int id) {
        // Returns the pixel width of the shown bitmap. The cast throws ClassCastException if the
        // ImageView holds any drawable other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }
}
