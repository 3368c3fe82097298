package it.nbf.jalvoro.view;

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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;
import java.util.Map;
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
import it.nbf.jalvoro.util.ScalableImageView;
import it.nbf.jalvoro.view.contactform.ContactFormActivity;
import it.nbf.jalvoro.view.contactform.ContactFormEsitoActivity;
import standin.StandInData;
import standin.StandInServer;

/** The contact form, the company's contacts, the info screen and the catalogue, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoCatalogueTest {

    private static final String USER = "mario.rossi@example.com";

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void filledContactFormEndsOnTheResultAndTheServerHoldsTheMessage() {
        ContactFormActivity form = open(ContactFormActivity.class, login("CONTACTFORM"));
        waitUntil(() -> field(form, "Messaggio") != null);
        field(form, "Nome").setText("Mario Rossi");
        field(form, "E-mail").setText(USER);
        field(form, "Oggetto").setText("Orari");
        field(form, "Messaggio").setText("Siete aperti la domenica?");
        form.findViewById(R.id.contactform_btnConferma).performClick();
        Intent result = waitForNextActivity(form);

        assertEquals(ContactFormEsitoActivity.class.getName(), result.getComponent().getClassName());
        ContactFormEsitoActivity esito = Robolectric.buildActivity(ContactFormEsitoActivity.class, result).setup().get();
        assertEquals("Messaggio inviato", text(esito, R.id.contactformesito_txtDescrEsito));
        assertEquals("Ti risponderemo al più presto.", text(esito, R.id.contactformesito_txtMessaggio));
        TextView again = esito.findViewById(R.id.contactformesito_btnNuovo);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals("Scrivi un altro messaggio", again.getText().toString());

        List<Map<String, String>> messages = StandInData.messages(USER);
        assertEquals(1, messages.size());
        assertEquals("Orari", messages.get(0).get("oggetto"));
        assertEquals("Siete aperti la domenica?", messages.get(0).get("messaggio"));
    }

    @Test
    public void emptyRequiredFieldIsStoppedByTheForm() {
        ContactFormActivity form = open(ContactFormActivity.class, login("CONTACTFORM"));
        waitUntil(() -> field(form, "Messaggio") != null);
        field(form, "Nome").setText("Mario Rossi");
        field(form, "E-mail").setText(USER);
        field(form, "Oggetto").setText("");
        field(form, "Messaggio").setText("Siete aperti la domenica?");
        form.findViewById(R.id.contactform_btnConferma).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(String.format(form.getString(R.string.lbl_campo_obbligatorio), "Oggetto"), message.getText().toString().trim());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(StandInData.messages(USER).isEmpty());
    }

    @Test
    public void contactsShowTheCompanyAndTheEntrysTexts() {
        ContattiActivity contacts = open(ContattiActivity.class, login("CONTACTS"));

        assertEquals("Bottega Demo S.r.l.", text(contacts, R.id.contatti_lblRiga1));
        assertEquals("Via Roma 1\n20100 Milano (MI)\nItalia\nTelefono 02-1234567  Fax 02-7654321 \ninfo@bottega.example",
                text(contacts, R.id.contatti_lblRiga2));
        assertEquals("Aperti dal lunedì al sabato", text(contacts, R.id.contatti_lblRiga3));
        // the menu entry's own text replaces the company's second description
        assertEquals("Scrivici dal menu Scrivici", text(contacts, R.id.contatti_lblRiga4));
    }

    @Test
    public void infoShowsTheCreditsEntrysTexts() {
        InfoActivity info = open(InfoActivity.class, login("CREDITS"));

        assertEquals("Bottega Demo, versione dimostrativa", text(info, R.id.info_lblDescr));
        assertEquals("assistenza@bottega.example", text(info, R.id.info_lblEmail));
    }

    @Test
    public void cataloguePagesThroughItsImages() {
        CatalogoActivity catalogue = open(CatalogoActivity.class, login("CATALOGO"));
        ViewPager pager = catalogue.findViewById(R.id.catalogo_viewPager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.catalogo_indicator).getVisibility());
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pager.getChildAt(i) instanceof ScalableImageView);
        }
    }

    // ---- helpers ----

    /** Logs in as MainActivity does (pref_login/pref_password, LOGIN, LoginXmlHandler); returns the menu entry of that code. */
    private static BookingForm login(String code) {
        PrefStore.instance.putString("pref_login", USER);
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

    /** Opens the screen as its menu entry does. */
    private static <T extends Activity> T open(Class<T> screen, BookingForm item) {
        Intent intent = new Intent()
                .putExtra("PARAM_MENUITEM", item)
                .putExtra("TITOLO", item.getSubtitle());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The form row's input whose label is [label], or null while the form has no such row. */
    private static EditText field(Activity activity, String label) {
        ViewGroup list = activity.findViewById(R.id.contactform_rvForm);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.pelrevex_inputtext_txt);
            EditText input = row.findViewById(R.id.pelrevex_inputtext_et);
            if (title == null) {
                title = row.findViewById(R.id.pelrevex_inputtextarea_txt);
                input = row.findViewById(R.id.pelrevex_inputtextarea_et);
            }
            if (title != null && title.getText().toString().equals(label)) return input;
        }
        return null;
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
