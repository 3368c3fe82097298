package it.nbf.jalvoro.view.premi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;

import app.api.ApiRequest;
import app.api.RequestClient;
import app.connection.PrefStore;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.LoginXmlHandler;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.PreferenceActivity;
import standin.StandInServer;

/** The prize screens against the stand-in server, logged in as mario.rossi (1250 points). */
@RunWith(RobolectricTestRunner.class)
public class PremioScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        assertTrue(login("mario.rossi@example.com", "mario123"));
    }

    @Test
    public void catalogueListsTheDataPrizesPageByPage() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        assertEquals(List.of("Tazza mug", "Borraccia termica", "Buono spesa 10 euro", "Zaino da viaggio",
                "Buono spesa 25 euro"), prizeNames(list));

        textOf(list, screen.getString(R.string.load_more_data)).performClick();
        waitUntil(() -> prizeNames(list).size() == 6);
        assertEquals("Bicicletta da città", prizeNames(list).get(5));
    }

    @Test
    public void requestThroughNoteAddressAndSummaryTakesThePoints() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        rowOf(list, "Zaino da viaggio").performClick();

        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        detail.findViewById(R.id.premiodettaglio_llAction).performClick();

        PremioNoteListActivity notes = next(detail, PremioNoteListActivity.class);
        ListView choices = notes.findViewById(R.id.lst_notelist);
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(null, 1, 1);

        PremioIndirizzoActivity address = next(notes, PremioIndirizzoActivity.class);
        assertEquals("Via Verdi 3", field(address, "Indirizzo *").getText().toString());
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();

        PremioRiepilogoActivity summary = next(address, PremioRiepilogoActivity.class);
        String shown = ((TextView) summary.findViewById(R.id.premioriepilogo_txtDomicilio)).getText().toString();
        assertTrue(shown, shown.contains("Via Verdi 3") && shown.contains("20121 Milano (MI)"));
        assertTrue(((TextView) summary.findViewById(R.id.premioriepilogo_txtNote)).getText().toString().endsWith("Blu"));
        summary.findViewById(R.id.premioriepilogo_btnAvanti).performClick();

        PremioEsitoActivity result = next(summary, PremioEsitoActivity.class);
        assertEquals(result.getString(R.string.lbl_operegistrata), text(result, R.id.premioesito_txtDescrEsito));
        assertEquals("Il tuo nuovo saldo è di 50 punti", text(result, R.id.premioesito_txtMessaggio02));
        assertEquals(result.getString(R.string.lbl_nuovosaldo) + ": 50", text(result, R.id.premioesito_txtSaldo));
        assertEquals("50", PrefStore.instance.getString("pref_clientesaldor00", ""));
    }

    @Test
    public void prizeAboveTheBalanceShowsTheServersMessageInsteadOfTheRequest() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        textOf(list, screen.getString(R.string.load_more_data)).performClick();
        waitUntil(() -> prizeNames(list).size() == 6);
        rowOf(list, "Bicicletta da città").performClick();

        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.premiodettaglio_llAction).getVisibility());
        assertEquals("Punti insufficienti per questo premio", text(detail, R.id.premiodettaglio_txtRichiediMessaggio));
    }

    @Test
    public void pointsSpentMeanwhileAreRefusedWithTheServersMessage() throws Exception {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        rowOf(list, "Buono spesa 10 euro").performClick();
        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        detail.findViewById(R.id.premiodettaglio_llAction).performClick();
        PremioIndirizzoActivity address = next(detail, PremioIndirizzoActivity.class);
        assertEquals("mario.rossi@example.com", field(address, "Email *").getText().toString());
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();
        PremioRiepilogoActivity summary = next(address, PremioRiepilogoActivity.class);

        // meanwhile 1200 of the 1250 points go to another prize
        String body = "ope=RICHIEDIPREMIO&user=" + URLEncoder.encode("mario.rossi@example.com", StandardCharsets.UTF_8)
                + "&pwd=mario123&v01=PR04&v02=Nero&v03=&v04=";
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("jalvoro.server.url")))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());

        summary.findViewById(R.id.premioriepilogo_btnAvanti).performClick();
        PremioEsitoActivity result = next(summary, PremioEsitoActivity.class);
        assertEquals(result.getString(R.string.lbl_erroreope), text(result, R.id.premioesito_txtDescrEsito));
        assertEquals("Punti insufficienti per questo premio", text(result, R.id.premioesito_txtDescrPremio));
        assertEquals(View.GONE, result.findViewById(R.id.premioesito_txtSaldo).getVisibility());
    }

    @Test
    public void emptyRequiredAddressFieldIsStoppedByTheScreen() {
        PremioListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitUntil(() -> prizeNames(list).size() == 5);
        rowOf(list, "Zaino da viaggio").performClick();
        PremioDettaglioActivity detail = next(screen, PremioDettaglioActivity.class);
        detail.findViewById(R.id.premiodettaglio_llAction).performClick();
        PremioNoteListActivity notes = next(detail, PremioNoteListActivity.class);
        ((ListView) notes.findViewById(R.id.lst_notelist)).performItemClick(null, 0, 0);
        PremioIndirizzoActivity address = next(notes, PremioIndirizzoActivity.class);

        field(address, "Indirizzo *").setText("");
        address.findViewById(R.id.premioindirizzo_btnAvanti).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(String.format(address.getString(R.string.lbl_campo_obbligatorio), "Indirizzo"),
                message.getText().toString().trim());
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The list as the PREMIOLIST menu entry opens it (BaseHeaderActivity.launchMenuItem). */
    private static PremioListActivity openList() {
        BookingForm entry = new BookingForm("", "Catalogo premi", "PREMIOLIST", "", "Premi", "", "N",
                "", "", "Tutti|Per te|Casa|Buoni", "01|02|03|04", "", "", "", "");
        Intent intent = new Intent().putExtra("PARAM_MENUITEM", entry).putExtra("TITOLO", "Premi");
        return Robolectric.buildActivity(PremioListActivity.class, intent).setup().get();
    }

    /** Logs in as MainActivity does (LOGIN, LoginXmlHandler stores the client and card data). */
    private static boolean login(String user, String pwd) {
        PrefStore.instance.putString("pref_login", user);
        PrefStore.instance.putString("pref_password", pwd);
        PreferenceActivity host = Robolectric.buildActivity(PreferenceActivity.class).create().get();
        AtomicReference<Document> reply = new AtomicReference<>();
        RequestClient.sendWithLifecycle(host.getLifecycle(), new ApiRequest.LoginRequest(), reply::set);
        waitUntil(() -> reply.get() != null);
        LoginXmlHandler login = new LoginXmlHandler(host);
        login.setDocument(reply.get());
        login.parse();
        return login.isOk();
    }

    /** The screen the activity starts next, created from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    /** Every row of the list, bound as the RecyclerView would bind it. */
    private static List<View> rows(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The prize rows' names (premioitem's text1). */
    private static List<String> prizeNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.text1);
            if (name != null && row.findViewById(R.id.text2) != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View rowOf(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (hasText(row, text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The text view itself (where the load-more row listens). */
    private static View textOf(RecyclerView list, String text) {
        for (View row : rows(list)) {
            View found = findText(row, text);
            if (found != null) return found;
        }
        throw new AssertionError("no text " + text);
    }

    private static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The address form's input whose label is [label]. */
    private static EditText field(Activity activity, String label) {
        ViewGroup form = activity.findViewById(R.id.premioindirizzo_rv);
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        form.layout(0, 0, 1080, form.getMeasuredHeight());
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            TextView title = row.findViewById(R.id.pelrevex_inputtext_txt);
            if (title != null && title.getText().toString().equals(label)) {
                return row.findViewById(R.id.pelrevex_inputtext_et);
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
