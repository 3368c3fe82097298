package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.orders.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Orders through the stand-in server: the item menu, variants, shipping, date, payment, form, result. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        prefs().edit().clear().commit();
    }

    @Test
    public void twoItemsOneWithAVariantEndOnTheResultWithTheServerTotal() throws Exception {
        OrderMenuActivity menu = open();
        RecyclerView items = menu.findViewById(R.id.ordermenu_productlist);
        waitFor(() -> items.getAdapter().getItemCount() > 0);
        layout(items);

        // Marinara: no options, the plus button adds one
        rowWith(items, "Marinara").findViewById(R.id.orderrow_btnplus).performClick();
        // Margherita: the plus button opens the variant screen
        rowWith(items, "Margherita").findViewById(R.id.orderrow_btnplus).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        VariantSelectActivity variants = Robolectric.buildActivity(VariantSelectActivity.class, pick.intent).setup().get();
        RecyclerView options = variants.findViewById(R.id.variantselect_rv);
        layout(options);
        rowWith(options, "Normale").performClick();
        variants.findViewById(R.id.variantselect_btnConferma).performClick();
        shadowOf(menu).receiveResult(pick.intent, shadowOf(variants).getResultCode(), shadowOf(variants).getResultIntent());
        assertEquals("2", ((TextView) menu.findViewById(R.id.ordermenu_totquantity)).getText().toString());

        menu.onAvantiClick(null);
        Activity shipping = next(OrderShippingActivity.class);
        pick(shipping, R.id.ordershipping_rv, "Ritiro in negozio", R.id.rowtitledescriptioncheck_mainlayout);
        Activity date = next(OrderDateListActivity.class);
        pick(date, R.id.orderdatelist_rv, "12:00 - 12:30", R.id.simplerow_mainlayout);
        Activity payment = next(OrderPaymentListActivity.class);
        pick(payment, R.id.orderpaymentlist_rv, "Alla consegna", R.id.rowtitledescriptioncheck_mainlayout);
        OrderFormActivity form = next(OrderFormActivity.class);
        RecyclerView fields = form.findViewById(R.id.orderform_rvForm);
        waitFor(() -> fields.getAdapter().getItemCount() > 0);
        layout(fields);
        java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
        collectInputs(fields, inputs);
        inputs.get(0).setText("Mario Rossi");
        inputs.get(1).setText("3331234567");
        form.orderform_onConfermaClick(null);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        OrderRequestEsitoActivity result = next(OrderRequestEsitoActivity.class);
        // Marinara 5,00 + Margherita 6,50, collected in the shop
        String total = ((TextView) result.findViewById(R.id.orderrequestesito_txtDescrEsito)).getText().toString();
        assertTrue(total, total.startsWith("Totale 11,50"));
    }

    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen's list, then taps the clickable part of the row that shows text. */
    private static void pick(Activity screen, int listId, String text, int clickId) throws Exception {
        RecyclerView rv = screen.findViewById(listId);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rowWith(rv, text).findViewById(clickId).performClick();
    }

    private static void collectInputs(View v, java.util.List<android.widget.EditText> found) {
        if (v instanceof android.widget.EditText) found.add((android.widget.EditText) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectInputs(((android.view.ViewGroup) v).getChildAt(i), found);
        }
    }

    // ---- helpers ----

    private static OrderMenuActivity open() throws Exception {
        prefs().edit().putString("pref_login", "mario.rossi@example.com").putString("pref_password", "mario123").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !prefs().getString("pref_idmenu", "").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.openActivityByCode("ORDER");
        return Robolectric.buildActivity(OrderMenuActivity.class, nextStarted()).setup().get();
    }

    private static void layout(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
    }

    /** The row (child of the list) that shows the given text somewhere inside it. */
    private static View rowWith(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) seen.append(texts(rv.getChildAt(i))).append(" | ");
        throw new AssertionError("no row shows " + text + " among " + rv.getAdapter().getItemCount() + ": " + seen);
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + ",";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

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
}
