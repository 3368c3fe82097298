package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import event.EventParam;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.pelrevex.FormSelectActivity;
import it.nbf.jalvoro.view.booking.BookingEsitoActivity;
import it.nbf.jalvoro.view.booking.BookingFormActivity;
import it.nbf.jalvoro.view.booking.BookingListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Booking an event: its form (BOOKINGFORMLIST), the date choice (BOOKINGDATELIST), the request and the list, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingScreensTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        prefs().edit().clear()
                .putString("pref_login", "mario.rossi@example.com").putString("pref_password", "mario123").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !prefs().getString("pref_idmenu", "").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void bookingAnEventEndsOnTheResultAndTheListShowsIt() throws Exception {
        BookingFormActivity form = openForm("EV01");
        chooseDate(form, "18:00 - posti liberi: 10");
        form.findViewById(R.id.bookingform_btnConferma).performClick();

        Intent next = nextStarted();
        assertEquals(BookingEsitoActivity.class.getName(), next.getComponent().getClassName());
        BookingEsitoActivity result = Robolectric.buildActivity(BookingEsitoActivity.class, next).setup().get();
        assertEquals("Prenotazione confermata", text(result, R.id.bookingesito_txtDescrEsito));
        assertEquals("Ti aspettiamo alla degustazione di vini", text(result, R.id.bookingesito_txtMessaggio));
        assertEquals("Prenota un altro evento", text(result, R.id.bookingesito_btnNuovo));

        main.openActivityByCode("BOOKINGLIST");
        Intent listIntent = nextStarted();
        assertEquals(BookingListActivity.class.getName(), listIntent.getComponent().getClassName());
        BookingListActivity list = Robolectric.buildActivity(BookingListActivity.class, listIntent).setup().get();
        // the row shows the event's lines under its section (mario had no bookings before)
        waitFor(() -> texts(list.findViewById(R.id.bookinglist_rv)).contains("Bottega Demo Centro"));
        List<String> rows = texts(list.findViewById(R.id.bookinglist_rv));
        assertTrue(rows.contains("EVENTI") && rows.contains("Durata 2 ore"));
    }

    @Test
    public void requiredDateLeftEmptyIsStoppedByTheForm() throws Exception {
        BookingFormActivity form = openForm("EV01");
        form.findViewById(R.id.bookingform_btnConferma).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Data e ora")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fullDateShowsTheServersMessage() throws Exception {
        BookingFormActivity form = openForm("EV01");
        chooseDate(form, "18:00 - completo");
        form.findViewById(R.id.bookingform_btnConferma).performClick();

        // the result screen shows the operation's error with the server's message, and no "new" button
        Intent esito = nextStarted();
        assertEquals(BookingEsitoActivity.class.getName(), esito.getComponent().getClassName());
        BookingEsitoActivity result = Robolectric.buildActivity(BookingEsitoActivity.class, esito).setup().get();
        assertEquals(result.getString(R.string.lbl_erroreope), text(result, R.id.bookingesito_txtDescrEsito));
        assertEquals("La data scelta è al completo", text(result, R.id.bookingesito_txtMessaggio));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.bookingesito_btnNuovo).getVisibility());
    }

    // ---- the way through the screens ----

    /** Opens the form as the event detail does: an EventParam with the event's code as its action param. */
    private BookingFormActivity openForm(String eventCode) throws Exception {
        EventParam param = new EventParam(main);
        param.setActionParam(eventCode);
        param.setTitle("Degustazione di vini");
        Intent intent = new Intent(main, BookingFormActivity.class).putExtra(EventParam.INTENT_KEY, param);
        BookingFormActivity form = Robolectric.buildActivity(BookingFormActivity.class, intent).setup().get();
        waitFor(() -> form.findViewById(R.id.bookingform_btnConferma).getVisibility() == View.VISIBLE
                && ((RecyclerView) form.findViewById(R.id.bookingform_rvForm)).getChildCount() > 0);
        return form;
    }

    /** Taps the date row, picks the slot showing that text on the chooser, and hands its result back to the form. */
    private static void chooseDate(BookingFormActivity form, String slot) throws Exception {
        RecyclerView rows = form.findViewById(R.id.bookingform_rvForm);
        rows.findViewById(R.id.pelrevex_select_ll_button).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(FormSelectActivity.class.getName(), open.intent.getComponent().getClassName());

        FormSelectActivity chooser = Robolectric.buildActivity(FormSelectActivity.class, open.intent).setup().get();
        RecyclerView slots = chooser.findViewById(R.id.select_rv);
        waitFor(() -> texts(slots).contains(slot));
        View row = rowWithText(slots, slot);
        row.findViewById(R.id.simplerow_mainlayout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        // the chooser's start is also queued on the application: drop it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds: the replies come from Dispatchers.IO, then Main. */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for the server's reply");
    }

    private interface Condition {
        boolean holds();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
