/*
 * Exercises the point-of-sale screens under Robolectric against StandInServer's PlacesOps
 * handlers: category choice, search, map markers, favourites, a single-shop company's detail and
 * the gallery. Where a tap starts another screen, the test takes the started intent, checks its
 * target class, and builds that activity from it with Robolectric. The favourites test keeps the
 * list's ActivityController so it can pause and resume the same screen. The list's location
 * listener is checked through the shadow LocationManager. Favourites added through PDVPREF are
 * server state, which setUp clears.
 */
package it.nbf.jalvoro.view.pdv;

import static it.nbf.jalvoro.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.GalleriaActivity;
import standin.StandInServer;

/** Points of sale: categories (STORECATEGORYLIST), list and favourites (PDVLIST, PDVPREF), map. */
@RunWith(RobolectricTestRunner.class)
public class PdvScreensTest {

    private static final String USER = "mario.rossi@example.com";
    private static final String PWD = "mario123";

    @Before
    public void setUp() {
        StandInServer.start();
        // Favourites are kept under the user in the server's data until reset, so every test
        // starts from the same favourites and stock.
        StandInServer.reset();
    }

    @Test
    public void choosingACategoryListsOnlyItsPointsOfSale() {
        PdvCategoryActivity categories = open(PdvCategoryActivity.class, menuEntry(USER, PWD, "PDVCATEGORY"));
        waitUntil(() -> texts(list(categories)).contains("Enoteche"));
        tap(list(categories), "Enoteche");
        // The tap only starts an intent, so the test checks its target and builds the list screen
        // from it, carrying the chosen category along.
        Intent next = nextStarted(categories);
        assertEquals(PdvListActivity.class.getName(), next.getComponent().getClassName());

        PdvListActivity pdvs = Robolectric.buildActivity(PdvListActivity.class, next).setup().get();
        waitUntil(() -> texts(list(pdvs)).contains("Enoteca Brera"));
        List<String> texts = texts(list(pdvs));
        assertTrue(texts.toString(), texts.contains("Enoteca Monza"));
        // PDVLIST drops every shop whose categoria differs from the requested one, so no Bottega
        // or Sede row may appear.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Bottega") || t.startsWith("Sede")));
    }

    @Test
    public void searchMatchingNothingShowsTheNoDataRow() {
        PdvListActivity pdvs = open(PdvListActivity.class, menuEntry(USER, PWD, "PDVLIST"));
        waitUntil(() -> texts(list(pdvs)).contains("Bottega Torino"));

        EditText field = list(pdvs).findViewById(R.id.text);
        field.setText("nessuno");
        // No shop's sign, company name, address or city contains this text, so PDVLIST fails with
        // nopdvs and the list shows its no-data row.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String noData = pdvs.getString(R.string.lbl_nessundatopresente);
        waitUntil(() -> texts(list(pdvs)).contains(noData));
        assertFalse(texts(list(pdvs)).contains("Bottega Torino"));
    }

    @Test
    public void mapShowsAMarkerForEachPointOfSale() {
        // The permission is granted before the screen opens, so it is already held when the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity screen = open(MapActivity.class, menuEntry(USER, PWD, "PDVMAP"));
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mappa_fragMap)).getMapAsync(map::set);
        waitUntil(() -> map.get() != null && !map.get().getMarkers().isEmpty());

        // PDVLIST's first page: PDV01..PDV05 of the data
        List<String> positions = new ArrayList<>();
        for (Marker marker : map.get().getMarkers()) {
            positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // Five positions make one page of PlacesOps.PAGE rows; the comparison is ordered, so
        // markers must appear in the order the shops came back.
        assertEquals(List.of("45.4642,9.19", "45.4516,9.1745", "45.6983,9.6773", "45.077,7.655", "45.472,9.188"), positions);
    }

    @Test
    public void reopenedListLeavesOneLocationListener() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // no fix yet: each opening asks for location updates to get one
        open(PdvListActivity.class, menuEntry(USER, PWD, "PDVLIST")).finish();
        open(PdvListActivity.class, menuEntry(USER, PWD, "PDVLIST"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener means the finished first screen removed its own request; two would
        // mean a listener outlived its screen.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void favouriteAddedFromTheDetailIsListedUnderTheFavouritesTabUntilRemoved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdvListActivity.class)
                .putExtra("PARAM_MENUITEM", menuEntry(USER, PWD, "PDVLIST"));
        // Unlike open, this keeps the controller, so the test can pause and resume this same
        // screen later.
        ActivityController<PdvListActivity> controller = Robolectric.buildActivity(PdvListActivity.class, intent).setup();
        PdvListActivity pdvs = controller.get();
        waitUntil(() -> texts(list(pdvs)).contains("Bottega Torino"));

        PdvDetailActivity detail = openDetail(pdvs, "Bottega Torino");
        // the opening hours open under the shop's data
        detail.findViewById(R.id.orarioBtn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orarioText).getVisibility());
        assertTrue(texts(detail.findViewById(R.id.scroll_view)).contains("Bottega Torino"));
        detail.findViewById(R.id.orarioBtn).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.orarioText).getVisibility());
        // Adding sends PDVPREF with A, which appends a favourite under the user only if that shop
        // has none yet.
        chooseAction(detail, R.string.lbl_aggiungipreferito, R.string.lbl_aggiuntopreferito);
        tap(list(pdvs), pdvs.getString(R.string.lbl_pdvpref));
        // The favourites tab asks PDVLIST for the user's favourites only, and Bottega Bergamo
        // leaving the list shows that reply has arrived.
        waitUntil(() -> !texts(list(pdvs)).contains("Bottega Bergamo"));
        assertTrue(texts(list(pdvs)).contains("Bottega Torino"));

        // Removing sends PDVPREF with D, which deletes the user's favourite element for that shop.
        chooseAction(openDetail(pdvs, "Bottega Torino"), R.string.lbl_toglipreferito, R.string.lbl_rimossopreferito);
        // back on the list, the favourites tab reloads
        controller.pause().resume();
        String noData = pdvs.getString(R.string.lbl_nessundatopresente);
        // With no favourite left, PDVLIST fails with nopdvs, which the list shows as its no-data
        // row.
        waitUntil(() -> texts(list(pdvs)).contains(noData));
        assertFalse(texts(list(pdvs)).contains("Bottega Torino"));
    }

    @Test
    public void singleShopCompanysEntryShowsItsShop() {
        // giulia's company has one point of sale: the menu's "Il negozio" asks PDVLIST for it
        PdvDetailActivity detail = open(PdvDetailActivity.class, menuEntry("giulia.ferri@example.com", "giulia123", "PDVDETAIL"));
        // PlacesOps.pdvs returns only the shop named by the user's pdv attribute, so PDVLIST
        // answers with that single shop and the detail fills in from it.
        waitUntil(() -> "Enoteca Brera".equals(text(detail, R.id.insegna)));
    }

    @Test
    public void galleryShowsItsPagesOnceItsImagesAreDownloaded() {
        PdvListActivity pdvs = open(PdvListActivity.class, menuEntry(USER, PWD, "PDVLIST"));
        waitUntil(() -> texts(list(pdvs)).contains("Bottega Milano Centro"));
        PdvDetailActivity detail = openDetail(pdvs, "Bottega Milano Centro");
        // the first open starts downloading the gallery's images; once they are stored, it shows them
        openGallery(detail).finish();
        // The wait ends when both images' preference entries are non-empty, which shows the
        // downloads started by the first open have finished.
        waitUntil(() -> !pref("galleria1.png_url").isEmpty() && !pref("galleria2.png_url").isEmpty());
        ViewPager pages = openGallery(detail).findViewById(R.id.galleria_viewPager);
        waitUntil(() -> pages.getAdapter() != null);
        // The assertion expects one page for each of the two downloaded images.
        assertEquals(2, pages.getAdapter().getCount());
    }

    // ---- helpers ----

    /** Chooses "Mostra galleria" and opens the gallery screen it starts. */
    private static GalleriaActivity openGallery(PdvDetailActivity detail) {
        pick(detail, R.string.lbl_mostragalleria);
        Intent next = nextStarted(detail);
        assertEquals(GalleriaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GalleriaActivity.class, next).setup().get();
    }

    /** Taps the row and opens the detail screen it starts. */
    private static PdvDetailActivity openDetail(PdvListActivity pdvs, String row) {
        tap(list(pdvs), row);
        Intent next = nextStarted(pdvs);
        assertEquals(PdvDetailActivity.class.getName(), next.getComponent().getClassName());
        PdvDetailActivity detail = Robolectric.buildActivity(PdvDetailActivity.class, next).setup().get();
        // Checking the sign shown confirms the detail opened for the tapped row and not another.
        assertEquals(row, text(detail, R.id.insegna));
        return detail;
    }

    /** Chooses the action of the detail's header menu, then waits for the message that it went through. */
    private static void chooseAction(PdvDetailActivity detail, int action, int done) {
        pick(detail, action);
        // The done text appears only after the server answers, so waiting for it keeps the next
        // step from running early.
        waitUntil(() -> find(detail.getWindow().getDecorView(), detail.getString(done)) != null);
    }

    /** Chooses the action of the detail's header menu. */
    private static void pick(PdvDetailActivity detail, int action) {
        detail.findViewById(R.id.intestazione_actionButton).performClick();
        // The dialog waited for is the first one that contains the action's label, which is the
        // header's action menu.
        AlertDialog menu = (AlertDialog) waitForDialog(d -> find(d.getWindow().getDecorView(), detail.getString(action)) != null);
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their label rather than by position; performItemClick runs the
            // list's item click listener for that row, and with no match nothing is clicked.
            if (detail.getString(action).equals(String.valueOf(items.getAdapter().getItem(i)))) items.performItemClick(null, i, i);
        }
    }

    /** The screen's list, laid out tall enough to hold every row. */
    private static RecyclerView list(Activity activity) {
        // The category screen has its own list id; the other screens here use rv.
        return laidOut(activity.findViewById(activity instanceof PdvCategoryActivity ? R.id.pdv_category_rv : R.id.rv));
    }
}
