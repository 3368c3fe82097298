package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.pelrevex.FormSelectActivity;
import it.nbf.jalvoro.view.booking.BookingEsitoActivity;
import it.nbf.jalvoro.view.booking.BookingFormActivity;
import it.nbf.jalvoro.view.booking.BookingListActivity;
import it.nbf.jalvoro.view.events.EventDetailActivity;
import it.nbf.jalvoro.view.events.EventListActivity;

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
        prefs().edit().clear().commit();
        main = loginThroughMain("mario.rossi@example.com", "mario123");
        // Dropping the activities started during login means the first next(main, ...) in a test
        // sees only what that test opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void bookingAnEventEndsOnTheResultAndTheListShowsIt() throws Exception {
        BookingFormActivity form = openForm("Serata degustazione");
        chooseDate(form, "18:00 - posti liberi: 10");
        form.findViewById(R.id.bookingform_btnConferma).performClick();

        // A booked free slot gives a result screen with the confirmation, the server's message and
        // a visible button for a new booking.
        BookingEsitoActivity result = next(form, BookingEsitoActivity.class);
        assertEquals("Prenotazione confermata", text(result, R.id.bookingesito_txtDescrEsito));
        assertEquals("Ti aspettiamo alla degustazione di vini", text(result, R.id.bookingesito_txtMessaggio));
        assertEquals("Prenota un altro evento", text(result, R.id.bookingesito_btnNuovo));

        // The booking list is read after the booking, so the date row can only come from this
        // test's request. The whole list's texts are checked for the section header, event, date
        // and state.
        main.openActivityByCode("BOOKINGLIST");
        BookingListActivity list = next(main, BookingListActivity.class);
        // the row shows the booking under its event's section: the event, the booked date and time, the state
        // (mario had no bookings before)
        waitUntil(() -> texts(list.findViewById(R.id.bookinglist_rv)).contains("11/06/2027 18:00"));
        List<String> rows = texts(list.findViewById(R.id.bookinglist_rv));
        assertTrue(rows.toString(), rows.contains("EVENTI") && rows.contains("Degustazione di vini") && rows.contains("Confermata"));
    }

    @Test
    public void requiredDateLeftEmptyIsStoppedByTheForm() throws Exception {
        BookingFormActivity form = openForm("Serata degustazione");
        // Confirming with no date chosen raises the form's alert. The alert names the required
        // "Data e ora" field, and no screen is started.
        form.findViewById(R.id.bookingform_btnConferma).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Data e ora")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fullDateShowsTheServersMessage() throws Exception {
        BookingFormActivity form = openForm("Serata degustazione");
        // Choosing the slot marked as full makes the server refuse the booking.
        chooseDate(form, "18:00 - completo");
        form.findViewById(R.id.bookingform_btnConferma).performClick();

        // the result screen shows the operation's error with the server's message, and no "new" button
        BookingEsitoActivity result = next(form, BookingEsitoActivity.class);
        // On refusal the description is the generic error label and the message is the server's.
        // The new-booking button is INVISIBLE, so it still keeps its space in the layout.
        assertEquals(result.getString(R.string.lbl_erroreope), text(result, R.id.bookingesito_txtDescrEsito));
        assertEquals("La data scelta è al completo", text(result, R.id.bookingesito_txtMessaggio));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.bookingesito_btnNuovo).getVisibility());
    }

    // ---- the way through the screens ----

    /** Opens the event list from the menu, the event's detail, then its "Prenota" action: the form of that event. */
    private BookingFormActivity openForm(String event) throws Exception {
        // Each step waits for the reply's content before tapping: first the event name among the
        // laid-out rows, then the Prenota action on the detail. Last come a visible confirm button
        // and at least one form row, which the later taps and lookups need.
        main.openActivityByCode("EVENTLIST");
        EventListActivity events = next(main, EventListActivity.class);
        waitUntil(() -> texts(laidOut(events.findViewById(R.id.rv))).contains(event));
        tap(events.findViewById(R.id.rv), event);
        EventDetailActivity detail = next(events, EventDetailActivity.class);
        waitUntil(() -> find(detail.getWindow().getDecorView(), "Prenota") != null);
        tap(detail.getWindow().getDecorView(), "Prenota");
        BookingFormActivity form = next(detail, BookingFormActivity.class);
        waitUntil(() -> form.findViewById(R.id.bookingform_btnConferma).getVisibility() == View.VISIBLE
                && ((RecyclerView) form.findViewById(R.id.bookingform_rvForm)).getChildCount() > 0);
        return form;
    }

    /** Taps the date row, picks the slot showing that text on the chooser, and hands its result back to the form. */
    private static void chooseDate(BookingFormActivity form, String slot) throws Exception {
        RecyclerView rows = form.findViewById(R.id.bookingform_rvForm);
        // findViewById on the RecyclerView returns the first select button among its rows, which
        // this form's layout makes the date row.
        rows.findViewById(R.id.pelrevex_select_ll_button).performClick();
        // The form opens the chooser for a result, so the intent is taken from the form's own
        // result queue. It must target FormSelectActivity.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(FormSelectActivity.class.getName(), open.intent.getComponent().getClassName());

        // Robolectric does not start the chooser by itself. It is built from that intent, a slot
        // is clicked, and its result code and intent go to receiveResult as if the chooser had
        // returned.
        FormSelectActivity chooser = Robolectric.buildActivity(FormSelectActivity.class, open.intent).setup().get();
        RecyclerView slots = chooser.findViewById(R.id.select_rv);
        waitUntil(() -> texts(slots).contains(slot));
        View row = rowWithText(slots, slot);
        row.findViewById(R.id.simplerow_mainlayout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Idling lets the form handle the result before the test goes on.
        ShadowLooper.idleMainLooper();
        // the chooser's start is also queued on the application: drop it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
