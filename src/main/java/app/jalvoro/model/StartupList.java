/*
 * Turns the startup XML response into a list of SectionItem entries. From the response's
 * application-data root, it also stores display and login settings in the activity's PrefStore.
 * Section changes add header entries, and item elements add entries only when they carry a code.
 * fetchNextBlock appends a hidden marker, which onFirstBlock looks for at the end of the list and
 * removes. parseApplicationData applies the preferences before handing the same root to the
 * superclass, and parcelling writes the superclass state and then the typed item list in the order
 * the Parcel constructor reads them.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.PagedXmlResponse;
import app.api.XmlParser;

import app.connection.PrefStore;

import app.util.CrashLog;
import app.util.IconCache;

import it.nbf.jalvoro.view.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class StartupList extends PagedXmlResponse implements Parcelable {

    public static final Parcelable.Creator<StartupList>
            CREATOR = new Parcelable.Creator() {
        @Override public StartupList createFromParcel(Parcel in) {
            return new StartupList(in);
        }

        @Override public StartupList[] newArray(int size) {
            return new StartupList[size];
        }
    };

    protected StartupList(Parcel in) {
        super(in);
        setItems(in.createTypedArrayList(SectionItem.CREATOR));
    }

    /**
     * Items with an empty code are skipped, so only headers and coded items reach the list.
     */
    @Override protected void parseItem(XmlParser xml, Element xPageItem) {
        SectionItem value = new SectionItem(getView(), xml, xPageItem);
        if (value.hasCode()) getItems().add(value);
    }

    @Override protected void onSectionChanged(XmlParser xml, Element xPageSection) {
        getItems().add(SectionItem.fromXml(xml, xPageSection));
    }

    @Override protected List createItems() {return new LinkedList<>();}

    @Override protected boolean isNewSection() {return true;}

    /**
     * Needs at least one item: on an empty list, lastPosition is -1 and get throws
     * IndexOutOfBoundsException. If the last entry is a hidden marker it is removed; any other
     * last entry stays in place, and an error with code "100" is logged instead.
     */
    @Override protected void onFirstBlock() {
        int lastPosition = getItems().size() - 1;
        SectionItem lastItem = (SectionItem) getItems().get(lastPosition);
        if (lastItem.isHidden())
            getItems().remove(lastPosition);
        else
            CrashLog.error(
                    "StartupResponseClass",
                    "100"
            );
    }

    /**
     * Copies XML text values into preference keys. Each AD_GRAF_ tag maps to a key with the prefix
     * pref_, so AD_GRAF_c01 becomes pref_c01. Each AD_LOG_ tag maps to pref_LOG_, so
     * AD_LOG_login_tipo becomes pref_LOG_login_tipo. The map is filled completely before a single
     * putAll and apply, so the store receives all values as one batch.
     */
    @Override protected void parseApplicationData(XmlParser xml, Element xmlRoot) {
        IconCache iconCache = new IconCache(getView());

        Map ap = new HashMap();
        PrefStore pref = getView().config;
        ap.put("pref_c01", xml.getText(xmlRoot, "AD_GRAF_c01"));
        ap.put("pref_fc01", xml.getText(xmlRoot, "AD_GRAF_fc01"));
        ap.put("pref_bc01", xml.getText(xmlRoot, "AD_GRAF_bc01"));
        ap.put("pref_sd01", xml.getText(xmlRoot, "AD_GRAF_sd01"));
        ap.put("pref_c02", xml.getText(xmlRoot, "AD_GRAF_c02"));
        ap.put("pref_fc02", xml.getText(xmlRoot, "AD_GRAF_fc02"));
        ap.put("pref_bc02", xml.getText(xmlRoot, "AD_GRAF_bc02"));
        ap.put("pref_c03", xml.getText(xmlRoot, "AD_GRAF_c03"));
        ap.put("pref_fc03", xml.getText(xmlRoot, "AD_GRAF_fc03"));
        ap.put("pref_cc03", xml.getText(xmlRoot, "AD_GRAF_cc03"));
        ap.put("pref_cfc03", xml.getText(xmlRoot, "AD_GRAF_cfc03"));
        ap.put("pref_cbc03", xml.getText(xmlRoot, "AD_GRAF_cbc03"));
        ap.put("pref_scc03", xml.getText(xmlRoot, "AD_GRAF_scc03"));
        ap.put("pref_sca03", xml.getText(xmlRoot, "AD_GRAF_sca03"));
        ap.put("pref_ca03", xml.getText(xmlRoot, "AD_GRAF_ca03"));
        ap.put("pref_hbg03", xml.getText(xmlRoot, "AD_GRAF_hbg03"));
        ap.put("pref_lv03", xml.getText(xmlRoot, "AD_GRAF_lv03"));
        ap.put("pref_lvc03", xml.getText(xmlRoot, "AD_GRAF_lvc03"));
        ap.put("pref_lva03", xml.getText(xmlRoot, "AD_GRAF_lva03"));
        ap.put("pref_ta03", xml.getText(xmlRoot, "AD_GRAF_ta03"));
        ap.put("pref_tad03", xml.getText(xmlRoot, "AD_GRAF_tad03"));
        ap.put("pref_c04", xml.getText(xmlRoot, "AD_GRAF_c04"));
        ap.put("pref_fc04", xml.getText(xmlRoot, "AD_GRAF_fc04"));
        // The splash logo value is stored under whatever key IconCache's aziendaLogoSplash entry
        // reports, not under a literal key.
        ap.put(iconCache.aziendaLogoSplash.getKey(), xml.getText(xmlRoot, "AD_GRAF_bg04"));
        ap.put("pref_sd04", xml.getText(xmlRoot, "AD_GRAF_sd04"));
        ap.put("pref_c05", xml.getText(xmlRoot, "AD_GRAF_c05"));
        ap.put("pref_fc05", xml.getText(xmlRoot, "AD_GRAF_fc05"));
        ap.put("pref_bc05", xml.getText(xmlRoot, "AD_GRAF_bc05"));
        ap.put("pref_cc05", xml.getText(xmlRoot, "AD_GRAF_cc05"));
        ap.put("pref_cfc05", xml.getText(xmlRoot, "AD_GRAF_cfc05"));
        ap.put("pref_cbc05", xml.getText(xmlRoot, "AD_GRAF_cbc05"));
        ap.put("pref_sd05", xml.getText(xmlRoot, "AD_GRAF_sd05"));
        ap.put("pref_bgb06", xml.getText(xmlRoot, "AD_GRAF_bgb06"));
        ap.put("pref_tb06", xml.getText(xmlRoot, "AD_GRAF_tb06"));
        ap.put("pref_cb06", xml.getText(xmlRoot, "AD_GRAF_cb06"));
        ap.put("pref_bgb07", xml.getText(xmlRoot, "AD_GRAF_bgb07"));
        ap.put("pref_tb07", xml.getText(xmlRoot, "AD_GRAF_tb07"));
        ap.put("pref_cb07", xml.getText(xmlRoot, "AD_GRAF_cb07"));
        ap.put("pref_bgb08", xml.getText(xmlRoot, "AD_GRAF_bgb08"));
        ap.put("pref_tb08", xml.getText(xmlRoot, "AD_GRAF_tb08"));
        ap.put("pref_cb08", xml.getText(xmlRoot, "AD_GRAF_cb08"));
        ap.put("pref_bgb09", xml.getText(xmlRoot, "AD_GRAF_bgb09"));
        ap.put("pref_tb09", xml.getText(xmlRoot, "AD_GRAF_tb09"));
        ap.put("pref_cb09", xml.getText(xmlRoot, "AD_GRAF_cb09"));
        ap.put("pref_aic10", xml.getText(xmlRoot, "AD_GRAF_aic10"));
        ap.put("pref_ais10", xml.getText(xmlRoot, "AD_GRAF_ais10"));
        ap.put("pref_c11", xml.getText(xmlRoot, "AD_GRAF_c11"));
        ap.put("pref_fc11", xml.getText(xmlRoot, "AD_GRAF_fc11"));

        ap.put("pref_LOG_login_tipo", xml.getText(xmlRoot, "AD_LOG_login_tipo"));
        ap.put("pref_LOG_login_placeholder",
                xml.getText(xmlRoot, "AD_LOG_login_placeholder")
        );
        ap.put("pref_LOG_password_tipo", xml.getText(xmlRoot, "AD_LOG_password_tipo"));
        ap.put("pref_LOG_password_placeholder",
                xml.getText(xmlRoot, "AD_LOG_password_placeholder")
        );
        ap.put("pref_LOG_accedi_titolo",
                xml.getText(xmlRoot, "AD_LOG_accedi_titolo")
        );
        ap.put("pref_LOG_forgotpwd_attivo",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_attivo")
        );
        ap.put("pref_LOG_forgotpwd_titolo",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_titolo")
        );
        ap.put("pref_LOG_forgotpwd_tipo",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_tipo")
        );
        ap.put("pref_LOG_forgotpwd_messaggio01",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_messaggio01")
        );
        ap.put("pref_LOG_forgotpwd_messaggio02",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_messaggio02")
        );
        ap.put("pref_LOG_forgotpwd_placeholder",
                xml.getText(xmlRoot, "AD_LOG_forgotpwd_placeholder")
        );

        // Table area
        ap.put("tableColor", xml.getText(xmlRoot, "AD_GRAF_tc02"));
        // Unlike the pref_ keys above, the table entries use descriptive names; for example,
        // AD_GRAF_tsc02 is stored as tableSeparatorColor.
        ap.put("tableSeparatorColor", xml.getText(xmlRoot, "AD_GRAF_tsc02"));
        ap.put("tableCellType", xml.getText(xmlRoot, "AD_GRAF_tct02"));
        ap.put("tableCellBorderColor", xml.getText(xmlRoot, "AD_GRAF_tcbc02"));
        ap.put("tableCellColor", xml.getText(xmlRoot, "AD_GRAF_tcc02"));

        pref.putAll(ap);
        pref.apply();

        // The superclass receives the same root only after the preferences have been applied.
        super.parseApplicationData(xml, xmlRoot);
    }

    public StartupList(BaseActivity activity) {super(activity, "AD_ArrayOf_loginlist");}
    @Override public int describeContents() {return 0;}

    /**
     * Appends a hidden SectionItem as the end marker that onFirstBlock checks for.
     */
    @Override protected void fetchNextBlock() {getItems().add(SectionItem.createHidden(getView()));}

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(getItems());
    }
}
