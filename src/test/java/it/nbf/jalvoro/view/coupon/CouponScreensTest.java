/*
 * Drives the coupon list, detail and barcode screens under Robolectric against the StandInServer.
 * Each test starts from a reset server, with credentials stored in PrefStore by login(). Screens
 * are opened and read through the shared Screens helpers (open, menuEntry, waitUntil, rows,
 * textOf, rowOf). Tests wait for the asynchronous pages to render, then assert on row titles,
 * started intents, toasts and dialogs. One test changes server state first with a direct
 * form-encoded POST, so the list then shows that state.
 */
package it.nbf.jalvoro.view.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.connection.PrefStore;
import it.nbf.jalvoro.R;
import standin.StandInServer;

/** The coupon screens against the stand-in server, logged in as mario.rossi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponScreensTest {

    @Before
    public void login() {
        // start comes before reset. Resetting gives every test the server's initial data, so a
        // coupon issued by one test cannot change the tabs or the refusal seen by another.
        StandInServer.start();
        StandInServer.reset();
        // Credentials go into PrefStore before any activity is built, and match the user and
        // password that openList passes to menuEntry.
        PrefStore.instance.putString("pref_login", "mario.rossi@example.com");
        PrefStore.instance.putString("pref_password", "mario123");
    }

    /** The list as mario's COUPONLIST menu entry opens it. */
    private static CouponListActivity openList() {
        return open(CouponListActivity.class, menuEntry("mario.rossi@example.com", "mario123", "COUPONLIST"));
    }

    /**
     * Only rows holding both text1 and imageNote count. Rows without imageNote, such as the one
     * showing the load-more text, are left out, and the sizes the tests wait for depend on this.
     */
    private static List<String> couponTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            TextView title = row.findViewById(R.id.text1);
            if (title != null && row.findViewById(R.id.imageNote) != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void listShowsTheCouponsAndLoadsTheNextPage() throws Exception {
        CouponListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv);
        // The first page arrives asynchronously, so the test polls until all five coupon rows are
        // rendered instead of asserting at once.
        waitUntil(() -> couponTitles(list).size() == 5);
        assertEquals(List.of("Pane fresco -20%", "Caffè in grani", "Frutta di stagione", "Detersivi -30%",
                "Set di pentole"), couponTitles(list));

        // Tapping the load-more row appends the next page: 5 + 2 = 7 rows, so the new coupons sit
        // at indexes 5 and 6.
        textOf(list, activity.getString(R.string.load_more_data)).performClick();
        waitUntil(() -> couponTitles(list).size() == 7);
        assertEquals(List.of("Cinema 2x1", "Palestra: prova gratuita"), couponTitles(list).subList(5, 7));
    }

    @Test
    public void theSecondTabShowsOnlyTheUsersCoupons() throws Exception {
        // CP04 issued to mario beforehand, as the app's request would
        String body = "ope=COUPONIMMEDIATE&user=" + URLEncoder.encode("mario.rossi@example.com", StandardCharsets.UTF_8)
                + "&pwd=mario123&v01=CP04";
        // URI.create fails if the jalvoro.server.url system property is unset. The response is not
        // checked, so only the list below shows whether the coupon was issued.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("jalvoro.server.url")))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());

        CouponListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> couponTitles(list).size() == 5);

        textOf(list, "I miei").performClick();
        waitUntil(() -> couponTitles(list).size() == 1);
        assertEquals(List.of("Detersivi -30%"), couponTitles(list));
    }

    @Test
    public void requestingACouponIssuesItOnce() throws Exception {
        CouponListActivity listActivity = openList();
        RecyclerView list = listActivity.findViewById(R.id.rv);
        waitUntil(() -> couponTitles(list).size() == 5);
        rowOf(list, "Caffè in grani").performClick();
        // peekNextStartedActivity does not consume the intent, so polling with it leaves the
        // intent for getNextStartedActivity on the next line.
        waitUntil(() -> Shadows.shadowOf(listActivity).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(listActivity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());

        // first request: issued, the app goes back to the list
        Activity first = request(detail);
        // Success is seen as the detail starting CouponListActivity. Nothing is consumed until the
        // wait sees the intent.
        waitUntil(() -> Shadows.shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(CouponListActivity.class.getName(),
                Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // the same coupon again: refused with the server's message
        Activity second = request(detail);
        // The server has not been reset since the first request, so this second request for the
        // same coupon is refused and the refusal text arrives as a toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Hai già richiesto questo coupon", ShadowToast.getTextOfLatestToast());
        // A refusal starts no screen, so the second detail has no pending intent.
        assertEquals(null, Shadows.shadowOf(second).getNextStartedActivity());
    }

    /** Opens the detail and confirms the request dialog. */
    private static Activity request(Intent detail) {
        // A fresh detail activity is built from the same intent on each call, so both requests go
        // through a newly created screen.
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
        View request = activity.findViewById(R.id.coupondettaglio_llRichiediCoupon);
        assertEquals(View.VISIBLE, request.getVisibility());
        // The click handler is called directly with the request view rather than through
        // performClick.
        activity.coupondettaglio_onRichiediCouponClick(request);
        // Runs the queued main-looper tasks so that the confirmation dialog is showing before
        // getLatestDialog looks for it.
        shadowIdle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so that work posted by the positive button runs before the activity is
        // returned to the caller.
        shadowIdle();
        return activity;
    }

    /**
     * Runs only the main-looper tasks due now and does not wait for background threads, which is
     * why callers follow it with waitUntil.
     */
    private static void shadowIdle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarcodeScreenShowsTheCouponsCode() throws Exception {
        // The screen is built directly with code CP01 and its title as extras, without passing
        // through the list.
        Intent intent = new Intent().putExtra("CODICE", "CP01").putExtra("TITOLO", "Pane fresco -20%");
        CouponBarcodeActivity activity = Robolectric.buildActivity(CouponBarcodeActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.barcodecoupon_imgBarcode);
        // The barcode image is set asynchronously, so the test waits for a drawable first.
        waitUntil(() -> image.getDrawable() != null);

        // the bars run across the upright image: read one row of it turned back
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        android.graphics.Matrix back = new android.graphics.Matrix();
        back.postRotate(90);
        // Rotating by 90 degrees turns a shown image W wide and H tall into one H wide and W tall.
        // The bars then run across rows, which is what a one-dimensional reader scans.
        Bitmap bars = Bitmap.createBitmap(shown, 0, 0, shown.getWidth(), shown.getHeight(), back, true);
        // One ARGB int per pixel, with a stride equal to the rotated width.
        int[] pixels = new int[bars.getWidth() * bars.getHeight()];
        bars.getPixels(pixels, 0, bars.getWidth(), 0, 0, bars.getWidth(), bars.getHeight());
        // HybridBinarizer reduces luminance to black and white. Code128Reader.decode throws
        // NotFoundException if no row decodes, which fails the test.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bars.getWidth(), bars.getHeight(), pixels)));
        assertEquals("CP01", new Code128Reader().decode(binary).getText());
    }
}
