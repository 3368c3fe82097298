/*
 * Tests the prize catalogue and the prize request flow under Robolectric against the
 * StandInServer, after setUp logs the test user in through Screens.login. A request goes from list
 * to detail, then to an optional note choice, the address form, the summary and the result. Each
 * step is built from the intent the previous screen started after a tap (next). One test changes
 * the balance on the server mid-flow with a direct POST, to check that the app reports the
 * server's refusal.
 */
package it.nbf.jalvoro.view.premi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.connection.PrefStore;
import it.nbf.jalvoro.R;
import standin.StandInServer;

/** The prize screens against the stand-in server, logged in as mario.rossi (1250 points). */
@RunWith(RobolectricTestRunner.class)
public class PremioScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // Failing to log in stops the test before any screen is opened.
        assertTrue(login("mario.rossi@example.com", "mario123").isOk());
    }

    @Test
    public void catalogueListsTheDataPrizesPageByPage() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        // The first page has five prizes. Load-more adds one more as the sixth row, at index 5.
        waitUntil(() -> prizeNames(list).size() == 5);
        assertEquals(List.of("Tazza mug", "Borraccia termica", "Buono spesa 10 euro", "Zaino da viaggio",
                "Buono spesa 25 euro"), prizeNames(list));

        textOf(list, screen.getString(R.string.load_more_data)).performClick();
        waitUntil(() -> prizeNames(list).size() == 6);
        assertEquals("Bicicletta da città", prizeNames(list).get(5));
    }

    @Test
    public void requestThroughNoteAddressAndSummaryTakesThePoints() {
        // This prize has notes, so the request goes through a note list with three choices before
        // the address form.
        PremioDettaglioActivity detail = request("Zaino da viaggio");
        PremioNoteListActivity notes = next(detail, PremioNoteListActivity.class);
        ListView choices = notes.findViewById(R.id.lst_notelist);
        assertEquals(3, choices.getAdapter().getCount());
        // Position 1 selects the second choice, which the summary later shows as "Blu".
        choices.performItemClick(null, 1, 1);

        PremioIndirizzoActivity address = next(notes, PremioIndirizzoActivity.class);
        // The address form arrives already filled with the user's street.
        assertEquals("Via Verdi 3", input(address, "Indirizzo *").getText().toString());
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();

        PremioRiepilogoActivity summary = next(address, PremioRiepilogoActivity.class);
        String shown = ((TextView) summary.findViewById(R.id.premioriepilogo_txtDomicilio)).getText().toString();
        // The summary's home line joins street, postal code, city and province.
        assertTrue(shown, shown.contains("Via Verdi 3") && shown.contains("20121 Milano (MI)"));
        assertTrue(((TextView) summary.findViewById(R.id.premioriepilogo_txtNote)).getText().toString().endsWith("Blu"));
        summary.findViewById(R.id.premioriepilogo_btnAvanti).performClick();

        PremioEsitoActivity result = next(summary, PremioEsitoActivity.class);
        assertEquals(result.getString(R.string.lbl_operegistrata), text(result, R.id.premioesito_txtDescrEsito));
        // A new balance of 50 from 1250 means 1200 points taken. The result screen shows the same
        // number twice.
        assertEquals("Il tuo nuovo saldo è di 50 punti", text(result, R.id.premioesito_txtMessaggio02));
        assertEquals(result.getString(R.string.lbl_nuovosaldo) + ": 50", text(result, R.id.premioesito_txtSaldo));
        // The new balance is also written to PrefStore under pref_clientesaldor00.
        assertEquals("50", PrefStore.instance.getString("pref_clientesaldor00", ""));
    }

    @Test
    public void prizeAboveTheBalanceShowsTheServersMessageInsteadOfTheRequest() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        textOf(list, screen.getString(R.string.load_more_data)).performClick();
        waitUntil(() -> prizeNames(list).size() == 6);
        // The prize is on the second page, so the list loads it first.
        rowOf(list, "Bicicletta da città").performClick();

        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        // Above the balance, the detail hides the request action and shows the server's text
        // instead.
        assertEquals(View.GONE, detail.findViewById(R.id.premiodettaglio_llAction).getVisibility());
        assertEquals("Punti insufficienti per questo premio", text(detail, R.id.premiodettaglio_txtRichiediMessaggio));
    }

    @Test
    public void pointsSpentMeanwhileAreRefusedWithTheServersMessage() throws Exception {
        // This prize has no notes, so the detail leads straight to the address form.
        PremioDettaglioActivity detail = request("Buono spesa 10 euro");
        PremioIndirizzoActivity address = next(detail, PremioIndirizzoActivity.class);
        assertEquals("mario.rossi@example.com", input(address, "Email *").getText().toString());
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();
        PremioRiepilogoActivity summary = next(address, PremioRiepilogoActivity.class);

        // meanwhile 1200 of the 1250 points go to another prize
        String body = "ope=RICHIEDIPREMIO&user=" + URLEncoder.encode("mario.rossi@example.com", StandardCharsets.UTF_8)
                + "&pwd=mario123&v01=PR04&v02=Nero&v03=&v04=";
        // The summary is built before this POST and confirmed after it. The server's check at
        // confirmation therefore finds only 50 of the 1250 points left.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("jalvoro.server.url")))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());

        summary.findViewById(R.id.premioriepilogo_btnAvanti).performClick();
        PremioEsitoActivity result = next(summary, PremioEsitoActivity.class);
        assertEquals(result.getString(R.string.lbl_erroreope), text(result, R.id.premioesito_txtDescrEsito));
        assertEquals("Punti insufficienti per questo premio", text(result, R.id.premioesito_txtDescrPremio));
        // On a refusal the result screen hides the balance line.
        assertEquals(View.GONE, result.findViewById(R.id.premioesito_txtSaldo).getVisibility());
    }

    @Test
    public void emptyRequiredAddressFieldIsStoppedByTheScreen() {
        PremioNoteListActivity notes = next(request("Zaino da viaggio"), PremioNoteListActivity.class);
        ((ListView) notes.findViewById(R.id.lst_notelist)).performItemClick(null, 0, 0);
        PremioIndirizzoActivity address = next(notes, PremioIndirizzoActivity.class);

        // Clearing the required street makes Avanti answer with a dialog instead of starting the
        // summary.
        input(address, "Indirizzo *").setText("");
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();
        // Idling runs the main-looper work so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected message is lbl_campo_obbligatorio formatted with the label without its " *"
        // suffix.
        assertEquals(String.format(address.getString(R.string.lbl_campo_obbligatorio), "Indirizzo"),
                message.getText().toString().trim());
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The list as mario's PREMIOLIST menu entry opens it (BaseHeaderActivity.launchMenuItem). */
    private static PremioListActivity openList() {
        return open(PremioListActivity.class, menuEntry("mario.rossi@example.com", "mario123", "PREMIOLIST"));
    }

    /** Taps the prize [name] on the list's first page and its detail's request button; the detail. */
    private static PremioDettaglioActivity request(String name) {
        // Only the first page is loaded, so the name must be one of its five prizes.
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        rowOf(list, name).performClick();
        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        // The action row starts the next screen. The caller reads it with next.
        detail.findViewById(R.id.premiodettaglio_llAction).performClick();
        return detail;
    }

    /** The prize rows' names (premioitem's text1). */
    private static List<String> prizeNames(RecyclerView list) {
        // Only rows holding both text1 and text2 count, so rows of another layout are left out.
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.text1);
            if (name != null && row.findViewById(R.id.text2) != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The address form's input whose label is [label]. */
    private static EditText input(Activity activity, String label) {
        return field(activity, R.id.premioindirizzo_rv, label);
    }
}
