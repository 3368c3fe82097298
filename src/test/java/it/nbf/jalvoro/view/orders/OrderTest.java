/*
 * Walks the ordering flow under Robolectric against the StandInServer: menu, variant pick,
 * shipping, time slot, payment, form, web payment page and result. Robolectric only records
 * started intents, so each step reads the next one and builds that activity from it (next).
 * Results of child screens are handed back with receiveResult. throughToForm, pick, confirm, row
 * and laidOut hold the shared path. Assertions compare the shown texts with the server's lines,
 * totals and messages.
 */
package it.nbf.jalvoro.view.orders;

import static it.nbf.jalvoro.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.webview.WebActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Orders through the stand-in server: the item menu, variants, shipping, date, payment, form, web payment, result. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // Clearing prefs and pending started intents means no value or intent left by an earlier
        // test can be taken for this test's next screen.
        prefs().edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void twoItemsOneWithAVariantEndOnTheResultWithTheServerTotal() {
        OrderMenuActivity menu = openMenu();
        add(menu, "Marinara");
        // Margherita has options: the plus button opens the variant screen, its result comes back to the menu
        row(menu.findViewById(R.id.ordermenu_productlist), "Margherita").findViewById(R.id.orderrow_btnplus).performClick();
        // For an item with options, the plus button starts VariantSelectActivity instead of adding
        // the item.
        Intent pick = nextStarted();
        assertEquals(VariantSelectActivity.class.getName(), pick.getComponent().getClassName());
        VariantSelectActivity variants = Robolectric.buildActivity(VariantSelectActivity.class, pick).setup().get();
        // Selecting the "Normale" row and tapping confirm leave a result code and intent on the
        // variant screen.
        row(variants.findViewById(R.id.variantselect_rv), "Normale").performClick();
        variants.findViewById(R.id.variantselect_btnConferma).performClick();
        // receiveResult delivers the variant screen's result to the menu as the reply to pick. The
        // menu then counts two items: Marinara plus Margherita.
        shadowOf(menu).receiveResult(pick, shadowOf(variants).getResultCode(), shadowOf(variants).getResultIntent());
        assertEquals("2", text(menu, R.id.ordermenu_totquantity));

        OrderFormActivity form = throughToForm(menu, "Alla consegna");
        // the form's summary carries the server's lines and total
        List<String> summary = texts(laidOut(form.findViewById(R.id.orderform_rvForm)));
        // Passing the summary as the message prints every line if the check fails. Marinara 5,00
        // plus Margherita 6,50 gives 11,50.
        assertTrue(summary.toString(), summary.contains("1 x Margherita (Normale) — 6,50 €") && summary.contains("Totale 11,50 €"));
        confirm(form);

        OrderRequestEsitoActivity result = next(OrderRequestEsitoActivity.class);
        // Marinara 5,00 + Margherita (Normale) 6,50, collected in the shop: the server's total
        assertEquals("Ordine ricevuto", text(result, R.id.orderrequestesito_txtMessaggio));
        String total = text(result, R.id.orderrequestesito_txtDescrEsito);
        // Only the start of the text is checked.
        assertTrue(total, total.startsWith("Totale 11,50"));
        // The order number is read from the text of the new-order button.
        assertEquals("Ordine n. 1001", text(result, R.id.orderrequestesito_btnNuovo));
    }

    @Test
    public void requiredFieldLeftEmptyIsStoppedByTheForm() {
        OrderMenuActivity menu = openMenu();
        add(menu, "Marinara");
        OrderFormActivity form = throughToForm(menu, "Alla consegna");
        // The required name field is emptied after the form has loaded, so it is the only failing
        // field.
        EditText name = findEditText(row(form.findViewById(R.id.orderform_rvForm), "Nome e cognome"));
        name.setText("");
        confirm(form);

        // the form's own check answers, with no request (a request would show the loading dialog after it)
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(form.getString(R.string.lbl_erroreoperazione)));
        assertTrue(texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Il campo Nome e cognome è obbligatorio")));
        // Idling after the check and finding the same dialog shows that no later dialog replaced
        // it.
        ShadowLooper.idleMainLooper();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void onlinePaymentGoesThroughTheWebPageAndBackToTheForm() throws Exception {
        OrderMenuActivity menu = openMenu();
        add(menu, "Marinara");
        OrderFormActivity form = throughToForm(menu, "Carta di credito online");
        confirm(form);

        // the server answers a payment address: the form opens it on the web screen
        Intent open = nextStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The WebView is taken as the first child of the content view. ShadowWebView records the
        // loaded URL without fetching it.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String address = shadowOf(page).getLastLoadedUrl();
        assertTrue(address, address.startsWith("http://127.0.0.1:") && address.contains("/pay?order=1001"));
        // The page is fetched over plain HTTP, and the pay link's href is taken from the raw HTML.
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(get(address));
        assertTrue(pay.find());

        // the user taps pay: the page redirects to /pay/fine, which ends the web screen with the page's answer
        HttpURLConnection paid = (HttpURLConnection) new URL(new URL(address), pay.group(1).replace("&amp;", "&")).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be handed to the
        // screen.
        paid.setInstanceFollowRedirects(false);
        assertEquals(302, paid.getResponseCode());
        // Calling onPageAddress with the redirect target takes the place of the navigation that
        // the shadow WebView does not perform. It returns true and finishes the screen.
        assertTrue(web.onPageAddress(paid.getHeaderField("Location")));
        assertTrue(web.isFinishing());
        // The form receives the web screen's result and goes on to the result screen.
        shadowOf(form).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        OrderRequestEsitoActivity result = next(OrderRequestEsitoActivity.class);
        assertEquals("Pagamento riuscito", text(result, R.id.orderrequestesito_txtMessaggio));
        // One Marinara only, so the total is 5,00.
        assertTrue(text(result, R.id.orderrequestesito_txtDescrEsito).startsWith("Totale 5,00"));
        assertEquals("Ordine n. 1001", text(result, R.id.orderrequestesito_btnNuovo));
    }

    @Test
    public void itemSoldOutMeanwhileShowsTheServersMessageOnTheForm() {
        OrderMenuActivity menu = openMenu();
        // two of the last two pieces, sent twice: the second request finds none left
        add(menu, "Pizza del giorno");
        add(menu, "Pizza del giorno");
        OrderFormActivity form = throughToForm(menu, "Alla consegna");
        // A second form is built from the same intent and waits for its own load, so two orders
        // for the same two pieces are ready at once.
        OrderFormActivity again = Robolectric.buildActivity(OrderFormActivity.class, form.getIntent()).setup().get();
        waitUntil(() -> again.findViewById(R.id.orderform_bodyLayout).getVisibility() == View.VISIBLE);
        // The first confirm takes the two pieces and reaches the result screen.
        confirm(form);
        assertEquals(OrderRequestEsitoActivity.class.getName(), nextStarted().getComponent().getClassName());

        confirm(again);
        // The second order is refused. The server's text is searched for in every shown dialog
        // until one matches.
        Dialog message = waitForDialog(d -> texts(d.getWindow().getDecorView()).contains("Pizza del giorno non è più disponibile"));
        assertNotNull(message);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- the way through the screens ----

    private static OrderMenuActivity openMenu() {
        OrderMenuActivity menu = open(OrderMenuActivity.class, menuEntry("mario.rossi@example.com", "mario123", "ORDER"));
        RecyclerView items = menu.findViewById(R.id.ordermenu_productlist);
        // The menu is ready once the product list has at least one item.
        waitUntil(() -> items.getAdapter().getItemCount() > 0);
        return menu;
    }

    /** Taps the plus button of an item without options. */
    private static void add(OrderMenuActivity menu, String item) {
        // Works only for items without options. An item with options starts the variant screen
        // instead, as the first test shows.
        row(menu.findViewById(R.id.ordermenu_productlist), item).findViewById(R.id.orderrow_btnplus).performClick();
    }

    /** From the menu's Avanti through shipping (in the shop), the first 12:00 slot and the payment, to the loaded form. */
    private static OrderFormActivity throughToForm(OrderMenuActivity menu, String payment) {
        // The total row acts as the menu's Avanti.
        menu.findViewById(R.id.ordermenu_lltotal).performClick();
        // Each pick waits for its list to load. The clickable view differs by row layout, so each
        // call names its own id.
        pick(next(OrderShippingActivity.class), R.id.ordershipping_rv, "Ritiro in negozio", R.id.rowtitledescriptioncheck_mainlayout);
        pick(next(OrderDateListActivity.class), R.id.orderdatelist_rv, "12:00 - 12:30", R.id.simplerow_mainlayout);
        pick(next(OrderPaymentListActivity.class), R.id.orderpaymentlist_rv, payment, R.id.rowtitledescriptioncheck_mainlayout);
        OrderFormActivity form = next(OrderFormActivity.class);
        // The form's body becomes visible only after its data is loaded.
        waitUntil(() -> form.findViewById(R.id.orderform_bodyLayout).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Confirm, then yes on the form's question. */
    private static void confirm(OrderFormActivity form) {
        form.findViewById(R.id.orderform_btnConferma).performClick();
        ((AlertDialog) waitForDialog(d -> d instanceof AlertDialog)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextStarted();
        // The intent's class is checked before setup drives the activity through creation to
        // resumed.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen's list, then taps the clickable part of the row that shows text. */
    private static void pick(Activity screen, int listId, String text, int clickId) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, text).findViewById(clickId).performClick();
    }

    /** The list laid out tall enough to hold every row. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Idling first applies pending adapter updates. The exact 1080 by 10000 pixel measure then
        // binds every row that fits in that height.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView list, String text) {
        // The first laid-out child whose tree shows the text wins. The error lists all texts to
        // help diagnose a miss.
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static String get(String address) throws Exception {
        // Reads the whole body as UTF-8. An error status makes getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (var in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
