/*
 * Drives the home and event screens under Robolectric against StandInServer, whose PlacesOps
 * handlers answer NEWSLIST, NEWSGET, NEWSREAD, EVENTLIST and EVENTGET from its data. Each test
 * opens a screen through a menu entry for the same user, waits for the server's rows to reach the
 * list, and then taps, searches or switches tabs. It then checks what the list or the detail
 * screen shows. Every step waits on visible text, because that is how the test knows a reply has
 * arrived.
 */
package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jalvoro.model.BookingForm;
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
        // Resetting before every test stops read marks recorded by one test from reaching the
        // next, since tests can run in any order.
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void homeListsTheNewsOfTheChosenTabAndOpensOne() {
        HomeActivity home = open(HomeActivity.class, entry("HOME"));
        // Waiting for a known row means the first NEWSLIST reply has filled the list before
        // anything is tapped.
        waitUntil(() -> texts(list(home)).contains("Orari estivi"));

        // the third tab, "Eventi" (key 03), lists N03 and N05 only
        tap(list(home), "Eventi");
        // The old row disappearing shows that the new tab's NEWSLIST reply has replaced the rows;
        // NEWSLIST keeps news whose filtri words contain the tab key. Reading the list right after
        // the tap would still see the old rows.
        waitUntil(() -> !texts(list(home)).contains("Orari estivi"));
        List<String> texts = texts(list(home));
        assertTrue(texts.toString(), texts.contains("Serata degustazione") && texts.contains("Corso di cucina"));
        assertFalse(texts.toString(), texts.contains("Orari estivi"));

        NewsDetailActivity detail = openNews(home, "Serata degustazione");
        // Subtitle, date and action title come from the NEWSGET reply for that news.
        assertEquals("Vini del territorio", text(detail, R.id.newsdetail_txtSottotitolo));
        assertEquals("25/04/2024", text(detail, R.id.newsdetail_txtData));
        assertEquals("Prenota", text(detail, R.id.newsdetail_txtAction));
        assertEquals(View.GONE, detail.findViewById(R.id.newsdetail_llIsNewsRead).getVisibility());
    }

    @Test
    public void readMarkIsKeptOnTheNextNewsList() {
        HomeActivity home = open(HomeActivity.class, entry("HOME"));
        waitUntil(() -> texts(list(home)).contains("Nuova raccolta punti"));
        NewsDetailActivity detail = openNews(home, "Nuova raccolta punti");
        assertEquals("Ho letto il regolamento", text(detail, R.id.newsdetail_tvCheckBox));
        detail.findViewById(R.id.newsdetail_checkBox).performClick();
        // The checkbox sends NEWSREAD, and the check waits until it is disabled; the read row then
        // shows the reply's message, which carries the date the server stored.
        waitUntil(() -> !detail.findViewById(R.id.newsdetail_checkBox).isEnabled());
        assertTrue(text(detail, R.id.newsdetail_tvCheckBox).startsWith("Letta il "));

        // a new NEWSLIST (the tab changed), then the same news again: read, with the server's date
        tap(list(home), "Novità");
        waitUntil(() -> !texts(list(home)).contains("Serata degustazione"));
        NewsDetailActivity again = openNews(home, "Nuova raccolta punti");
        // NEWSGET now finds the stored read mark, answers letto S and builds the read text from
        // the same stored date, so both detail screens show the same words.
        assertEquals(text(detail, R.id.newsdetail_tvCheckBox), text(again, R.id.newsdetail_tvCheckBox));
        assertEquals(View.GONE, again.findViewById(R.id.newsdetail_checkBox).getVisibility());
    }

    @Test
    public void searchedEventListAndTheDetailOfOne() {
        EventListActivity events = open(EventListActivity.class, entry("EVENTLIST"));
        waitUntil(() -> texts(list(events)).contains("Corso di cucina"));

        // EVENTLIST matches the search text, ignoring case, against each event's title, place and
        // description, so only events mentioning Milano remain.
        search(events, "Milano");
        waitUntil(() -> !texts(list(events)).contains("Corso di cucina"));
        List<String> texts = texts(list(events));
        assertTrue(texts.toString(), texts.contains("Serata degustazione") && texts.contains("Festa d'estate")
                && texts.contains("Degustazione formaggi"));
        assertFalse(texts.toString(), texts.contains("Mercatino dei produttori") || texts.contains("Cena sotto le stelle"));

        tap(list(events), "Serata degustazione");
        EventDetailActivity detail = next(events, EventDetailActivity.class);
        assertEquals("07/06/2024", text(detail, R.id.date));
        assertEquals("Bottega di Milano", text(detail, R.id.location));
        assertEquals("20", text(detail, R.id.seats));
        assertEquals("Vini del territorio con il sommelier.", text(detail, R.id.desc));
    }

    @Test
    public void filterTabListsOnlyItsEvents() {
        EventListActivity events = open(EventListActivity.class, entry("EVENTLIST"));
        waitUntil(() -> texts(list(events)).contains("Serata degustazione"));

        // the "Corsi" tab (key 03) keeps the courses only
        tap(list(events), "Corsi");
        // The Corsi tab sends its key as S, and EVENTLIST keeps only events whose filtri list that
        // key.
        waitUntil(() -> !texts(list(events)).contains("Serata degustazione"));
        assertTrue(texts(list(events)).contains("Corso di cucina"));
    }

    @Test
    public void searchMatchingNothingShowsTheNoDataRow() {
        EventListActivity events = open(EventListActivity.class, entry("EVENTLIST"));
        waitUntil(() -> texts(list(events)).contains("Corso di cucina"));

        search(events, "nessuno");
        String noData = events.getString(R.string.lbl_nessundatopresente);
        // A search matching nothing makes EVENTLIST fail with its noevents message, and the list
        // shows the app's no-data row. That row's text is read from the app's resources rather
        // than written out here.
        waitUntil(() -> texts(list(events)).contains(noData));
        assertFalse(texts(list(events)).contains("Corso di cucina"));
        // the server's message comes as a dialog
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nessun evento trovato"));
    }

    // ---- helpers ----

    /** mario's menu entry [code]. */
    private static BookingForm entry(String code) {
        return menuEntry("mario.rossi@example.com", "mario123", code);
    }

    /** Taps the news row with that title (NEWSGET) and opens the detail it starts. */
    private static NewsDetailActivity openNews(HomeActivity home, String title) {
        tap(list(home), title);
        return next(home, NewsDetailActivity.class);
    }

    /** Types the text in the search bar and presses the keyboard's search key. */
    private static void search(Activity activity, String text) {
        // The search field is looked up inside the list, so it is part of the list's rows rather
        // than a separate view of the screen.
        EditText field = list(activity).findViewById(R.id.text);
        field.setText(text);
        // The test relies on this editor action, not on the text change, to start the new search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The screen's list, laid out tall enough to hold every row. */
    private static RecyclerView list(Activity activity) {
        // HomeActivity keeps its list under home_rv; the event list screen uses rv.
        return laidOut(activity.findViewById(activity instanceof HomeActivity ? R.id.home_rv : R.id.rv));
    }
}
