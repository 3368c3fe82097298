package app.jalvoro.menu;

import android.app.Activity;

import it.nbf.jalvoro.view.CatalogoActivity;
import it.nbf.jalvoro.view.ContattiActivity;
import it.nbf.jalvoro.view.InfoActivity;
import it.nbf.jalvoro.view.PreferenceActivity;
import it.nbf.jalvoro.view.ProfileActivity;
import it.nbf.jalvoro.view.CardActivity;
import it.nbf.jalvoro.view.premi.PremioListActivity;
import it.nbf.jalvoro.view.contactform.ContactFormActivity;
import it.nbf.jalvoro.view.coupon.CouponListActivity;
import it.nbf.jalvoro.view.AmicoActivity;
import it.nbf.jalvoro.view.ReferenzeActivity;
import it.nbf.jalvoro.view.movimenti.MovimentoActivity;
import it.nbf.jalvoro.view.events.EventListActivity;
import it.nbf.jalvoro.view.homenews.HomeActivity;
import it.nbf.jalvoro.view.pdv.MapActivity;
import it.nbf.jalvoro.view.pdv.PdvCategoryActivity;
import it.nbf.jalvoro.view.pdv.PdvDetailActivity;
import it.nbf.jalvoro.view.pdv.PdvListActivity;

/**
 * The menu codes the server sends in AD_ArrayOf_menulist (AD_codice), each with the screen it
 * opens. Codes are upper case: BaseHeaderActivity upper-cases a code before looking it up.
 */
public enum MenuCode {
    // codes LoginXmlHandler reads into the preferences
    Home("HOME", HomeActivity.class),
    /**
     * PDVLIST, PDVLIST1 and PDVLIST2 all open PdvListActivity; this table does not decide which
     * list that screen shows.
     */
    Card("CARD", CardActivity.class),
    Contacts("CONTACTS", ContattiActivity.class),
    Credits("CREDITS", InfoActivity.class),
    PDVList("PDVLIST", PdvListActivity.class),
    PDVList1("PDVLIST1", PdvListActivity.class),
    PDVList2("PDVLIST2", PdvListActivity.class),
    PDVDetail("PDVDETAIL", PdvDetailActivity.class),
    // the other screens of the menu, and those named by code from inside screens (EventList, Order)
    Movimenti("MOVIMENTI", MovimentoActivity.class),
    Referenze("REFERENZE", ReferenzeActivity.class),
    CouponList("COUPONLIST", CouponListActivity.class),
    PremioList("PREMIOLIST", PremioListActivity.class),
    Catalogo("CATALOGO", CatalogoActivity.class),
    Game("GAME", it.nbf.jalvoro.view.game.GameActivity.class),
    OpePers("OPEPERS", it.nbf.jalvoro.view.opepers.OpePersActivity.class),
    Amico("AMICO", AmicoActivity.class),
    EventList("EVENTLIST", EventListActivity.class),
    BookingList("BOOKINGLIST", it.nbf.jalvoro.view.booking.BookingListActivity.class),
    Order("ORDER", it.nbf.jalvoro.view.orders.OrderMenuActivity.class),
    PDVCategory("PDVCATEGORY", PdvCategoryActivity.class),
    PDVMap("PDVMAP", MapActivity.class),
    ContactForm("CONTACTFORM", ContactFormActivity.class),
    Profile("PROFILE", ProfileActivity.class),
    Preference("PREFERENCE", PreferenceActivity.class);

    public final String code;
    public final Class<? extends Activity> activityClass;
    /** built-in icon when the entry has no icon file; null: no drawable for it yet */
    public final Integer iconRes;
    /** external entries open their subtitle (a web address) with ACTION_VIEW */
    public final boolean external;

    /**
     * Every entry uses this constructor, so none has a built-in icon and none is external.
     */
    MenuCode(String code, Class<? extends Activity> activityClass) {
        this(code, activityClass, null, false);
    }

    MenuCode(String code, Class<? extends Activity> activityClass, Integer iconRes, boolean external) {
        this.code = code;
        this.activityClass = activityClass;
        this.iconRes = iconRes;
        this.external = external;
    }

    /** The entry with this code, or null when the app has no screen for it */
    public static MenuCode find(String code) {
        // The match is exact and case-sensitive. A null code or a lower-case one finds nothing and
        // gives null.
        for (MenuCode menuCode : values()) {
            if (menuCode.code.equals(code)) {
                return menuCode;
            }
        }
        return null;
    }
}
