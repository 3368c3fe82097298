package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;

import app.api.ApiRequest;
import app.api.RequestClient;
import app.connection.PrefStore;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.LoginXmlHandler;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.events.EventDetailActivity;
import it.nbf.jalvoro.view.events.EventListActivity;
import it.nbf.jalvoro.view.homenews.HomeActivity;
import it.nbf.jalvoro.view.homenews.NewsDetailActivity;
import standin.StandInServer;

/** The home news (NEWSLIST, NEWSGET, NEWSREAD) and the events (EVENTLIST, EVENTGET) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndEventsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void homeListsTheNewsOfTheChosenTabAndOpensOne() {
        HomeActivity home = open(HomeActivity.class, login("HOME"));
        waitUntil(() -> texts(list(home)).contains("Orari estivi"));

        // the third tab, "Eventi" (key 03), lists N03 and N05 only
        tap(home, "Eventi");
        waitUntil(() -> !texts(list(home)).contains("Orari estivi"));
        List<String> texts = texts(list(home));
        assertTrue(texts.toString(), texts.contains("Serata degustazione") && texts.contains("Corso di cucina"));
        assertFalse(texts.toString(), texts.contains("Orari estivi"));

        NewsDetailActivity detail = openNews(home, "Serata degustazione");
        assertEquals("Vini del territorio", text(detail, R.id.newsdetail_txtSottotitolo));
        assertEquals("25/04/2024", text(detail, R.id.newsdetail_txtData));
        assertEquals("Prenota", text(detail, R.id.newsdetail_txtAction));
        assertEquals(View.GONE, detail.findViewById(R.id.newsdetail_llIsNewsRead).getVisibility());
    }

    @Test
    public void readMarkIsKeptOnTheNextNewsList() {
        HomeActivity home = open(HomeActivity.class, login("HOME"));
        waitUntil(() -> texts(list(home)).contains("Nuova raccolta punti"));
        NewsDetailActivity detail = openNews(home, "Nuova raccolta punti");
        assertEquals("Ho letto il regolamento", text(detail, R.id.newsdetail_tvCheckBox));
        detail.findViewById(R.id.newsdetail_checkBox).performClick();
        waitUntil(() -> !detail.findViewById(R.id.newsdetail_checkBox).isEnabled());
        assertTrue(text(detail, R.id.newsdetail_tvCheckBox).startsWith("Letta il "));

        // a new NEWSLIST (the tab changed), then the same news again: read, with the server's date
        tap(home, "Novità");
        waitUntil(() -> !texts(list(home)).contains("Serata degustazione"));
        NewsDetailActivity again = openNews(home, "Nuova raccolta punti");
        assertEquals(text(detail, R.id.newsdetail_tvCheckBox), text(again, R.id.newsdetail_tvCheckBox));
        assertEquals(View.GONE, again.findViewById(R.id.newsdetail_checkBox).getVisibility());
    }

    @Test
    public void searchedEventListAndTheDetailOfOne() {
        EventListActivity events = open(EventListActivity.class, login("EVENTLIST"));
        waitUntil(() -> texts(list(events)).contains("Corso di cucina"));

        search(events, "Milano");
        waitUntil(() -> !texts(list(events)).contains("Corso di cucina"));
        List<String> texts = texts(list(events));
        assertTrue(texts.toString(), texts.contains("Serata degustazione") && texts.contains("Festa d'estate")
                && texts.contains("Degustazione formaggi"));
        assertFalse(texts.toString(), texts.contains("Mercatino dei produttori") || texts.contains("Cena sotto le stelle"));

        tap(events, "Serata degustazione");
        Intent next = waitForNextActivity(events);
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, next).setup().get();
        assertEquals("07/06/2024", text(detail, R.id.date));
        assertEquals("Bottega di Milano", text(detail, R.id.location));
        assertEquals("20", text(detail, R.id.seats));
    }

    @Test
    public void searchMatchingNothingShowsTheNoDataRow() {
        EventListActivity events = open(EventListActivity.class, login("EVENTLIST"));
        waitUntil(() -> texts(list(events)).contains("Corso di cucina"));

        search(events, "nessuno");
        String noData = events.getString(R.string.lbl_nessundatopresente);
        waitUntil(() -> texts(list(events)).contains(noData));
        assertFalse(texts(list(events)).contains("Corso di cucina"));
        // the server's message comes as a dialog
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nessun evento trovato"));
    }

    // ---- helpers ----

    /** Logs in as MainActivity does (pref_login/pref_password, LOGIN, LoginXmlHandler); returns the menu entry [code]. */
    private static BookingForm login(String code) {
        PrefStore.instance.putString("pref_login", "mario.rossi@example.com");
        PrefStore.instance.putString("pref_password", "mario123");
        PreferenceActivity host = Robolectric.buildActivity(PreferenceActivity.class).create().get();
        AtomicReference<Document> reply = new AtomicReference<>();
        RequestClient.sendWithLifecycle(host.getLifecycle(), new ApiRequest.LoginRequest(), reply::set);
        waitUntil(() -> reply.get() != null);
        LoginXmlHandler login = new LoginXmlHandler(host);
        login.setDocument(reply.get());
        login.parse();
        for (Object item : login.getSections()) {
            if (code.equals(((BookingForm) item).getTypeCode())) return (BookingForm) item;
        }
        throw new AssertionError("no " + code + " menu entry");
    }

    /** Opens the screen as its menu entry does (BaseHeaderActivity.launchMenuItem's extras). */
    private static <T extends Activity> T open(Class<T> screen, BookingForm item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("PARAM_MENUITEM", item)
                .putExtra("TITOLO", item.getSubtitle());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the news row with that title (NEWSGET) and opens the detail it starts. */
    private static NewsDetailActivity openNews(HomeActivity home, String title) {
        tap(home, title);
        Intent next = waitForNextActivity(home);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
    }

    /** Types the text in the search bar and presses the keyboard's search key. */
    private static void search(Activity activity, String text) {
        EditText field = list(activity).findViewById(R.id.text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Clicks the list's view showing [text], or its nearest clickable parent. */
    private static void tap(Activity activity, String text) {
        View view = find(list(activity), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen's list, laid out tall enough to hold every row. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(activity instanceof HomeActivity ? R.id.home_rv : R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent waitForNextActivity(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
