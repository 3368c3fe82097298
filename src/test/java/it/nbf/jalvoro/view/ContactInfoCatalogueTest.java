/*
 * Checks the contact form, contacts, info and catalogue screens under Robolectric against
 * StandInServer, each opened from one of mario's menu entries through open and entry. The contact
 * form builds its inputs from data, so the tests wait for the Messaggio field before typing, and
 * input finds each field by its label. After sending, StandInData.messages shows what the server
 * stored for the user. The catalogue test pages the ViewPager, then measures it so its pages exist
 * as children before each image is checked.
 */
package it.nbf.jalvoro.view;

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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jalvoro.model.BookingForm;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.ScalableImageView;
import it.nbf.jalvoro.view.contactform.ContactFormActivity;
import it.nbf.jalvoro.view.contactform.ContactFormEsitoActivity;
import standin.StandInData;
import standin.StandInServer;

/** The contact form, the company's contacts, the info screen and the catalogue, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoCatalogueTest {

    /**
     * Serves as the login, as the form's e-mail and as the key into StandInData.messages.
     */
    private static final String USER = "mario.rossi@example.com";

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void filledContactFormEndsOnTheResultAndTheServerHoldsTheMessage() {
        ContactFormActivity form = open(ContactFormActivity.class, entry("CONTACTFORM"));
        // input returns null until the form's fields are built, so this wait covers the form
        // loading.
        waitUntil(() -> input(form, "Messaggio") != null);
        input(form, "Nome").setText("Mario Rossi");
        input(form, "E-mail").setText(USER);
        input(form, "Oggetto").setText("Orari");
        input(form, "Messaggio").setText("Siete aperti la domenica?");
        form.findViewById(R.id.contactform_btnConferma).performClick();

        ContactFormEsitoActivity esito = next(form, ContactFormEsitoActivity.class);
        assertEquals("Messaggio inviato", text(esito, R.id.contactformesito_txtDescrEsito));
        assertEquals("Ti risponderemo al più presto.", text(esito, R.id.contactformesito_txtMessaggio));
        TextView again = esito.findViewById(R.id.contactformesito_btnNuovo);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals("Scrivi un altro messaggio", again.getText().toString());

        // Exactly one message is stored, with the subject and text that were typed.
        List<Map<String, String>> messages = StandInData.messages(USER);
        assertEquals(1, messages.size());
        assertEquals("Orari", messages.get(0).get("oggetto"));
        assertEquals("Siete aperti la domenica?", messages.get(0).get("messaggio"));
    }

    @Test
    public void emptyRequiredFieldIsStoppedByTheForm() {
        ContactFormActivity form = open(ContactFormActivity.class, entry("CONTACTFORM"));
        waitUntil(() -> input(form, "Messaggio") != null);
        input(form, "Nome").setText("Mario Rossi");
        input(form, "E-mail").setText(USER);
        input(form, "Oggetto").setText("");
        input(form, "Messaggio").setText("Siete aperti la domenica?");
        form.findViewById(R.id.contactform_btnConferma).performClick();
        // Idling lets the validation alert show before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected text is the required-field template with the empty field's label, Oggetto,
        // filled in. trim drops the whitespace around the shown text.
        assertEquals(String.format(form.getString(R.string.lbl_campo_obbligatorio), "Oggetto"), message.getText().toString().trim());
        // No result screen starts and the server stores nothing, so the form stops before sending.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(StandInData.messages(USER).isEmpty());
    }

    @Test
    public void contactsShowTheCompanyAndTheEntrysTexts() {
        ContattiActivity contacts = open(ContattiActivity.class, entry("CONTACTS"));

        assertEquals("Bottega Demo S.r.l.", text(contacts, R.id.contatti_lblRiga1));
        assertEquals("Via Roma 1\n20100 Milano (MI)\nItalia\nTelefono 02-1234567  Fax 02-7654321 \ninfo@bottega.example",
                text(contacts, R.id.contatti_lblRiga2));
        assertEquals("Aperti dal lunedì al sabato", text(contacts, R.id.contatti_lblRiga3));
        // the menu entry's own text replaces the company's second description
        assertEquals("Scrivici dal menu Scrivici", text(contacts, R.id.contatti_lblRiga4));
    }

    @Test
    public void infoShowsTheCreditsEntrysTexts() {
        InfoActivity info = open(InfoActivity.class, entry("CREDITS"));

        assertEquals("Bottega Demo, versione dimostrativa", text(info, R.id.info_lblDescr));
        assertEquals("assistenza@bottega.example", text(info, R.id.info_lblEmail));
    }

    @Test
    public void cataloguePagesThroughItsImages() {
        CatalogoActivity catalogue = open(CatalogoActivity.class, entry("CATALOGO"));
        ViewPager pager = catalogue.findViewById(R.id.catalogo_viewPager);

        // Three images in the catalogue, so the page indicator shows.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.catalogo_indicator).getVisibility());
        // Sets pages 1 and 2 without animation. Idling lets the pager settle before its current
        // item is read.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // ViewPager creates its page views while measuring, so an exact 1080 by 1600 size gives
        // the loop below children to inspect.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pager.getChildAt(i) instanceof ScalableImageView);
            // the page's image, which the stand-in serves, shows (a failed load clears the page and sets it GONE)
            ScalableImageView page = (ScalableImageView) pager.getChildAt(i);
            waitUntil(() -> page.getDrawable() != null || page.getVisibility() == View.GONE);
            // The wait ends on either outcome, and only VISIBLE with a drawable of positive width
            // passes.
            assertEquals(View.VISIBLE, page.getVisibility());
            assertTrue(page.getDrawable().getIntrinsicWidth() > 0);
        }
    }

    // ---- helpers ----

    /** mario's menu entry [code]. */
    private static BookingForm entry(String code) {
        // menuEntry takes mario's login, his password and the code.
        return menuEntry(USER, "mario123", code);
    }

    /** The contact form's input labelled [label]. */
    private static EditText input(Activity activity, String label) {
        // Looks the input up by its label inside contactform_rvForm. It returns null while the
        // form is not built yet, which the waits above depend on.
        return field(activity, R.id.contactform_rvForm, label);
    }
}
