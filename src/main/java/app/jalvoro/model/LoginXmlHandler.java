/*
 * Handles the application-data element of a sign-in reply. A reply whose operation is SIGNUPLIST
 * only sets a flag and keeps the service id. Any other reply is copied field by field into one
 * key/value map: service, user, card, company, graphics, numbered extra parameters and settings
 * read from menu entries. Image URLs from the menu are prefetched with Picasso. Each menu entry
 * also becomes a BookingForm in the sections list, with a header entry before each new section.
 * The map is written to the view's PrefStore in one batch at the end, and the getters return what
 * the parse collected.
 */
package app.jalvoro.model;

import app.api.XmlParser;
import app.api.XmlResponse;
import app.connection.PrefStore;
import app.jalvoro.menu.MenuCode;
import app.util.CrashLog;
import app.util.IconCache;
import app.util.Utility;
import com.squareup.picasso.Picasso;
import it.nbf.jalvoro.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XmlResponse implementation for the login (sign-in) endpoint.
 *
 * <p>The received service, user, card, company and graphic settings are stored in the
 * {@link PrefStore}; the entries of the menu list are collected as sections.
 */
public class LoginXmlHandler extends XmlResponse {

    /**
     * Menu rows built during parsing, in document order: header rows (last constructor argument
     * "S") mixed with item rows ("N"). It is never cleared, so a second parse on the same handler
     * appends to the rows already there.
     */
    private final ArrayList sections = new ArrayList<>();
    /**
     * Section code of the last item row added. It is a field, not a local, so the header check
     * still works across repeated parses. It starts empty, so the first entry with a non-empty
     * section code always gets a header.
     */
    private String lastSectionCode = "";
    /**
     * Set only by the SIGNUPLIST branch and never reset to false, so after one such reply it stays
     * true for this handler instance.
     */
    private boolean signupList = false;
    /**
     * Service id from a SIGNUPLIST reply; it stays empty after a normal login reply.
     */
    private String idServ = "";

    /**
     * The view passed here also supplies the PrefStore (its config field) and the resources used
     * for the currency fallback.
     */
    public LoginXmlHandler(BaseActivity view) {
        super(view);
    }

    /**
     * Returns the live list, not a copy, so callers see rows appended by any later parse.
     */
    public ArrayList getSections() { return sections; }

    public boolean isSignupList() { return signupList; }

    /**
     * Reads every value through response.getText on this element or on one of its menu children.
     * Values are buffered in a map and handed to the PrefStore only at the end, so keys written
     * twice keep their last value.
     */
    @Override
    protected void parseApplicationData(XmlParser response, Element item) {
        final String op = response.getText(item, "AD_ope");
        // The SIGNUPLIST branch returns before anything is buffered or stored, so earlier
        // preferences and the sections list stay untouched.
        if (op.equals("SIGNUPLIST")) {
            signupList = true;
            idServ = response.getText(item, "AD_idserv");
            return;
        }

        // Several preference keys come from this cache's entries (splash logo, menu, back, action
        // and refresh icons, menu logo, company and info logos) rather than from string literals.
        final IconCache iconCache = new IconCache(getView());
        // A HashMap, so when the same key is put twice, for example pref_pdvtitledett by two
        // different menu entries, the later put wins.
        final Map<String, String> editor = new HashMap<>();

        final PrefStore preferences = getView().config;
        //servizio
        editor.put("pref_servtipo", response.getText(item, "AD_SERV_tiposerv"));
        // Stays 0 if AD_SERV_numpdv is empty or not numeric. It is only read by the PDVDetail menu
        // case, which acts only when this equals exactly 1.
        int point_of_sale_services = 0;
        try {
            // An empty or non-numeric value throws NumberFormatException, which is logged. The raw
            // text is still stored unparsed on the next line.
            point_of_sale_services = Integer.parseInt(response.getText(item, "AD_SERV_numpdv"));
        } catch (Exception ex) {
            CrashLog.error("LoginClass", "1a-", ex);
        }
        editor.put("pref_servnumpdv", response.getText(item, "AD_SERV_numpdv"));
        // If the currency field is empty, the value comes from the string resource named lbl_euro,
        // looked up by name through getIdentifier in the application package. Otherwise the
        // received text is kept as is.
        editor.put("pref_servimportovaluta", response.getText(item, "AD_SERV_importovaluta").equals("") ? getView().getString(getView().getApplicationContext().getResources().getIdentifier("lbl_euro", "string", getView().getApplicationContext().getPackageName())) : response.getText(item, "AD_SERV_importovaluta"));
        editor.put("pref_servformatpdvdescr", response.getText(item, "AD_SERV_formatpdvdescr"));
        //utente
        editor.put("pref_login", response.getText(item, "AD_UTE_login"));
        editor.put("pref_password", response.getText(item, "AD_UTE_pwd"));
        editor.put("pref_utentedatalastacc", response.getText(item, "AD_UTE_datalastacc"));
        editor.put("pref_clientemostra", response.getText(item, "AD_CLI_mostra"));
        editor.put("pref_clientedescr", response.getText(item, "AD_CLI_clientedescr"));
        editor.put("pref_clienteindirizzo", response.getText(item, "AD_CLI_indirizzo"));
        editor.put("pref_clientecap", response.getText(item, "AD_CLI_cap"));
        editor.put("pref_clientecitta", response.getText(item, "AD_CLI_citta"));
        editor.put("pref_clienteprov", response.getText(item, "AD_CLI_prov"));
        editor.put("pref_clientemail", response.getText(item, "AD_CLI_email"));
        editor.put("pref_clientetel", response.getText(item, "AD_CLI_tel"));
        editor.put("pref_clientefax", response.getText(item, "AD_CLI_fax"));
        editor.put("pref_clientecell", response.getText(item, "AD_CLI_cell"));
        editor.put("pref_clientenazione", response.getText(item, "AD_CLI_nazione"));
        editor.put("pref_clientemodificaprofilo", response.getText(item, "AD_CLI_update"));
        // Card handling depends on AD_CRD_num. An empty count takes the else branch with
        // unsuffixed keys. A count of 1 or less stores a single card under suffix 00. A larger
        // count stores numbered cards. A non-numeric count falls to the catch, which uses
        // unsuffixed keys.
        if (!response.getText(item, "AD_CRD_num").equals("")) {
            try {
                // Stored before any parse, so the raw count text is kept even when it turns out
                // not to be a number.
                editor.put("pref_clientecardnum", response.getText(item, "AD_CRD_num"));
                // Covers 1, 0 and negative counts. The values are read from the unsuffixed tags
                // (AD_CRD_idcard) but written under keys ending in 00.
                if (Integer.parseInt(response.getText(item, "AD_CRD_num")) <= 1) {
                    editor.put("pref_clienteidcard00", response.getText(item, "AD_CRD_idcard"));
                    editor.put("pref_clientecardpwd00", response.getText(item, "AD_CRD_pwd"));
                    editor.put("pref_clienteblacklist00", response.getText(item, "AD_CRD_blacklist"));
                    editor.put("pref_clientesaldor00", response.getText(item, "AD_CRD_saldor"));
                    editor.put("pref_clientesaldop00", response.getText(item, "AD_CRD_saldop"));
                    editor.put("pref_clientedatalastr00", response.getText(item, "AD_CRD_datalastr"));
                    editor.put("pref_clientedatalastp00", response.getText(item, "AD_CRD_datalastp"));
                    editor.put("pref_clientestato00", response.getText(item, "AD_CRD_statocard"));
                } else {
                    // The count is parsed again on each pass of the condition. With count "3", i
                    // runs 0..2 and "%02d" gives 00, 01, 02. Each key pref_clienteidcardNN is read
                    // from tag AD_CRD_idcardNN, and the same goes for the other seven fields.
                    for (int i = 0; i < Integer.parseInt(response.getText(item, "AD_CRD_num")); i++) {
                        try {
                            editor.put("pref_clienteidcard" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_idcard" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientecardpwd" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_pwd" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clienteblacklist" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_blacklist" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientesaldor" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_saldor" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientesaldop" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_saldop" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientedatalastr" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_datalastr" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientedatalastp" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_datalastp" + String.format(Locale.ITALY, "%02d", i)));
                            editor.put("pref_clientestato" + String.format(Locale.ITALY, "%02d", i), response.getText(item, "AD_CRD_statocard" + String.format(Locale.ITALY, "%02d", i)));
                        } catch (Exception ex) {
                            CrashLog.error("LoginClass", "2-", ex);
                            editor.put("pref_clienteidcard" + "00", response.getText(item, "AD_CRD_idcard" + "00"));
                            editor.put("pref_clientecardpwd" + "00", response.getText(item, "AD_CRD_pwd" + "00"));
                            editor.put("pref_clienteblacklist" + "00", response.getText(item, "AD_CRD_blacklist" + "00"));
                            editor.put("pref_clientesaldor" + "00", response.getText(item, "AD_CRD_saldor" + "00"));
                            editor.put("pref_clientesaldop" + "00", response.getText(item, "AD_CRD_saldop" + "00"));
                            editor.put("pref_clientedatalastr" + "00", response.getText(item, "AD_CRD_datalastr" + "00"));
                            editor.put("pref_clientedatalastp" + "00", response.getText(item, "AD_CRD_datalastp" + "00"));
                            editor.put("pref_clientestato" + "00", response.getText(item, "AD_CRD_statocard" + "00"));
                        }
                    }
                }
            } catch (Exception ex) {
                // Reached when AD_CRD_num is not a number, for example "x". All eight card values
                // are stored without a suffix, read from the unsuffixed tags.
                CrashLog.error("LoginClass", "3-", ex);
                editor.put("pref_clienteidcard", response.getText(item, "AD_CRD_idcard"));
                editor.put("pref_clientecardpwd", response.getText(item, "AD_CRD_pwd"));
                editor.put("pref_clienteblacklist", response.getText(item, "AD_CRD_blacklist"));
                editor.put("pref_clientesaldor", response.getText(item, "AD_CRD_saldor"));
                editor.put("pref_clientesaldop", response.getText(item, "AD_CRD_saldop"));
                editor.put("pref_clientedatalastr", response.getText(item, "AD_CRD_datalastr"));
                editor.put("pref_clientedatalastp", response.getText(item, "AD_CRD_datalastp"));
                editor.put("pref_clientestato", response.getText(item, "AD_CRD_statocard"));
            }
            // These card-add settings, up to the pin parameter below, are stored only when
            // AD_CRD_num is non-empty. The else branch never writes them.
            editor.put("pref_clientecardadd", response.getText(item, "AD_CRD_add"));
            editor.put("pref_clientecardvirtadd", response.getText(item, "AD_CRD_add_virt"));
            editor.put("pref_clientecardvirtaddmessaggio01", response.getText(item, "AD_CRD_add_virt_messaggio01"));
            editor.put("pref_clientecardvirtaddmessaggio02", response.getText(item, "AD_CRD_add_virt_messaggio02"));
            editor.put("pref_clientecardphysadd", response.getText(item, "AD_CRD_add_phys"));
            editor.put("pref_clientecardphysaddmessaggio01", response.getText(item, "AD_CRD_add_phys_messaggio01"));
            editor.put("pref_clientecardphysaddmessaggio02", response.getText(item, "AD_CRD_add_phys_messaggio02"));
            editor.put("pref_clientecardphysaddparam", response.getText(item, "AD_CRD_add_phys_param"));
            if (!response.getText(item, "AD_CRD_add_phys_param").equals("")) {
                try {
                    // Split on a literal pipe with limit -1 so empty fields, trailing ones
                    // included, keep their positions. "A|B||" gives four parts, and
                    // pref_minlencardadd stays unset because there is no index 4.
                    String[] splittedString = response.getText(item, "AD_CRD_add_phys_param").split("\\|", -1);
                    if (splittedString.length > 0) {
                        // Each position maps to its own key, from index 0 (pref_supportocardadd)
                        // to 8 (pref_messaggiohelpcardadd). Parts past index 8 are ignored, and a
                        // shorter list leaves the later keys unwritten rather than empty.
                        for (int i = 0; i < splittedString.length; i++) {
                            if (i == 0) {
                                editor.put("pref_supportocardadd", splittedString[i]);
                            } else if (i == 1) {
                                editor.put("pref_tipoopecardadd", splittedString[i]);
                            } else if (i == 2) {
                                editor.put("pref_tipoformatocardadd", splittedString[i]);
                            } else if (i == 3) {
                                editor.put("pref_formatocardadd", splittedString[i]);
                            } else if (i == 4) {
                                editor.put("pref_minlencardadd", splittedString[i]);
                            } else if (i == 5) {
                                editor.put("pref_maxlencardadd", splittedString[i]);
                            } else if (i == 6) {
                                editor.put("pref_messaggio01cardadd", splittedString[i]);
                            } else if (i == 7) {
                                editor.put("pref_messaggio02cardadd", splittedString[i]);
                            } else if (i == 8) {
                                editor.put("pref_messaggiohelpcardadd", splittedString[i]);
                            }
                        }
                    }
                } catch (Exception ex) {
                    CrashLog.error("LoginClass", "4-", ex);
                }
            }
            editor.put("pref_clientecardphysaddpinparam", response.getText(item, "AD_CRD_add_phys_pin_param"));

        } else {
            // Empty card count: a single card is stored under unsuffixed keys. The virtual flag is
            // read from AD_CRD_virtuale here, and the menu Card case below may overwrite it.
            editor.put("pref_clienteidcard", response.getText(item, "AD_CRD_idcard"));
            editor.put("pref_clientecardpwd", response.getText(item, "AD_CRD_pwd"));
            editor.put("pref_clientestato", response.getText(item, "AD_CRD_statocard"));
            editor.put("pref_clienteblacklist", response.getText(item, "AD_CRD_blacklist"));
            editor.put("pref_clientesaldor", response.getText(item, "AD_CRD_saldor"));
            editor.put("pref_clientesaldop", response.getText(item, "AD_CRD_saldop"));
            editor.put("pref_clientedatalastr", response.getText(item, "AD_CRD_datalastr"));
            editor.put("pref_clientedatalastp", response.getText(item, "AD_CRD_datalastp"));
            editor.put("pref_clientevirtuale", response.getText(item, "AD_CRD_virtuale"));
            // pref_clientepin receives the same AD_CRD_pwd value as pref_clientecardpwd.
            editor.put("pref_clientepin", response.getText(item, "AD_CRD_pwd"));
        }

        //azienda
        editor.put("pref_aziendamostra", response.getText(item, "AD_AZI_anag"));
        editor.put("pref_aziendaragsoc", response.getText(item, "AD_AZI_ragsoc"));
        editor.put("pref_aziendaindirizzo", response.getText(item, "AD_AZI_indirizzo"));
        editor.put("pref_aziendacap", response.getText(item, "AD_AZI_cap"));
        editor.put("pref_aziendacitta", response.getText(item, "AD_AZI_citta"));
        editor.put("pref_aziendaprov", response.getText(item, "AD_AZI_prov"));
        editor.put("pref_aziendanazione", response.getText(item, "AD_AZI_nazione"));
        editor.put("pref_aziendaemail", response.getText(item, "AD_AZI_email"));
        // Slashes in phone and fax numbers become dashes, so "02/123" is stored as "02-123".
        editor.put("pref_aziendatel", response.getText(item, "AD_AZI_tel").replace("/", "-"));
        editor.put("pref_aziendafax", response.getText(item, "AD_AZI_fax").replace("/", "-"));
        editor.put("pref_aziendadescr1", response.getText(item, "AD_AZI_descr1"));
        editor.put("pref_aziendadescr2", response.getText(item, "AD_AZI_descr2"));
        //grafica
        editor.put(iconCache.aziendaLogoSplash.getKey(), response.getText(item, "AD_GRAF_bg04"));
        // Written on every non-SIGNUPLIST parse, whatever the reply contains.
        editor.put("pref_frommain", "S");
        editor.put("pref_digit0", response.getText(item, "AD_GRAF_digit_0"));
        editor.put("pref_digit1", response.getText(item, "AD_GRAF_digit_1"));
        editor.put("pref_digit2", response.getText(item, "AD_GRAF_digit_2"));
        editor.put("pref_digit3", response.getText(item, "AD_GRAF_digit_3"));
        editor.put("pref_digit4", response.getText(item, "AD_GRAF_digit_4"));
        editor.put("pref_digit5", response.getText(item, "AD_GRAF_digit_5"));
        editor.put("pref_digit6", response.getText(item, "AD_GRAF_digit_6"));
        editor.put("pref_digit7", response.getText(item, "AD_GRAF_digit_7"));
        editor.put("pref_digit8", response.getText(item, "AD_GRAF_digit_8"));
        editor.put("pref_digit9", response.getText(item, "AD_GRAF_digit_9"));
        editor.put("pref_digitcomma", response.getText(item, "AD_GRAF_digit_comma"));
        editor.put("pref_digiteuro", response.getText(item, "AD_GRAF_digit_euro"));
        editor.put("pref_digitminus", response.getText(item, "AD_GRAF_digit_minussign"));
        editor.put("pref_digitpoint", response.getText(item, "AD_GRAF_digit_point"));
        editor.put(iconCache.menuIcon.getKey(), response.getText(item, "AD_GRAF_bgb06"));
        editor.put(iconCache.backIcon.getKey(), response.getText(item, "AD_GRAF_bgb07"));
        editor.put(iconCache.actionIcon.getKey(), response.getText(item, "AD_GRAF_bgb08"));
        editor.put(iconCache.refreshIcon.getKey(), response.getText(item, "AD_GRAF_bgb09"));
        editor.put(iconCache.menuLogo.getKey(), response.getText(item, "AD_GRAF_hbg03"));
        editor.put("pref_c01", response.getText(item, "AD_GRAF_c01"));
        editor.put("pref_fc01", response.getText(item, "AD_GRAF_fc01"));
        editor.put("pref_bc01", response.getText(item, "AD_GRAF_bc01"));
        editor.put("pref_c02", response.getText(item, "AD_GRAF_c02"));
        editor.put("pref_fc02", response.getText(item, "AD_GRAF_fc02"));
        editor.put("pref_bc02", response.getText(item, "AD_GRAF_bc02"));
        editor.put("pref_c03", response.getText(item, "AD_GRAF_c03"));
        editor.put("pref_fc03", response.getText(item, "AD_GRAF_fc03"));
        editor.put("pref_cc03", response.getText(item, "AD_GRAF_cc03"));
        editor.put("pref_cfc03", response.getText(item, "AD_GRAF_cfc03"));
        editor.put("pref_cbc03", response.getText(item, "AD_GRAF_cbc03"));
        editor.put("pref_sc03", response.getText(item, "AD_GRAF_sc03"));
        editor.put("pref_tb06", response.getText(item, "AD_GRAF_tb06"));
        editor.put("pref_cb06", response.getText(item, "AD_GRAF_cb06"));
        editor.put("pref_tb07", response.getText(item, "AD_GRAF_tb07"));
        editor.put("pref_cb07", response.getText(item, "AD_GRAF_cb07"));
        editor.put("pref_tb08", response.getText(item, "AD_GRAF_tb08"));
        editor.put("pref_cb08", response.getText(item, "AD_GRAF_cb08"));
        editor.put("pref_cb09", response.getText(item, "AD_GRAF_cb09"));
        editor.put("pref_tb09", response.getText(item, "AD_GRAF_tb09"));
        editor.put("pref_aic10", response.getText(item, "AD_GRAF_aic10"));
        editor.put("pref_ais10", response.getText(item, "AD_GRAF_ais10"));
        editor.put("pref_c04", response.getText(item, "AD_GRAF_c04"));
        editor.put("pref_c11", response.getText(item, "AD_GRAF_c11"));
        editor.put("pref_fc11", response.getText(item, "AD_GRAF_fc11"));
        editor.put("pref_ca03", response.getText(item, "AD_GRAF_ca03"));
        editor.put("pref_lv03", response.getText(item, "AD_GRAF_lv03"));
        editor.put("pref_lvc03", response.getText(item, "AD_GRAF_lvc03"));
        editor.put("pref_lva03", response.getText(item, "AD_GRAF_lva03"));
        editor.put("pref_tad03", response.getText(item, "AD_GRAF_tad03"));
        editor.put("pref_scc03", response.getText(item, "AD_GRAF_scc03"));

        // These five table settings use plain keys without the pref_ prefix.
        editor.put("tableColor", response.getText(item, "AD_GRAF_tc02"));
        editor.put("tableSeparatorColor", response.getText(item, "AD_GRAF_tsc02"));
        editor.put("tableCellType", response.getText(item, "AD_GRAF_tct02"));
        editor.put("tableCellBorderColor", response.getText(item, "AD_GRAF_tcbc02"));
        editor.put("tableCellColor", response.getText(item, "AD_GRAF_tcc02"));
        //parametri extra
        try {
            // The raw count is stored first. For count "2", the loop uses i + 1, so it writes
            // pref_extraparam01 and 02 from AD_PARAM_extra01 and 02 (numbering starts at 01,
            // unlike cards).
            editor.put("pref_extranumparam", response.getText(item, "AD_PARAM_num"));
            for (int i = 0; i < Integer.parseInt(response.getText(item, "AD_PARAM_num")); i++) {
                try {
                    editor.put("pref_extraparam" + String.format(Locale.ITALY, "%02d", i + 1), response.getText(item, "AD_PARAM_extra" + String.format(Locale.ITALY, "%02d", i + 1)));
                } catch (Exception ex) {
                    CrashLog.error("LoginClass", "5-", ex);
                }
            }
        } catch (Exception ex) {
            // An empty or non-numeric AD_PARAM_num ends here: only pref_extranumparam is stored
            // and no extra parameters are written.
            CrashLog.error("LoginClass", "6-", ex);
        }
        //menu
        try {
            // getElementsByTagName searches all descendants and returns an empty list, not null,
            // when nothing matches. In that case item(0) is null, the call below throws, and the
            // catch at the end of this block skips the whole menu: no sections and no
            // pref_menupers.
            NodeList listaBeacon = item.getElementsByTagName("AD_ArrayOf_menulist");
            if(listaBeacon != null) {
                if(listaBeacon.item(0).hasChildNodes()) {
                    Node child = listaBeacon.item(0).getFirstChild();
                    while(child != null) {
                        // Only element children are read. Whitespace text nodes between menu
                        // entries are skipped, and the walk still advances through getNextSibling.
                        if(child.getNodeType() == child.ELEMENT_NODE) {
                            final Element ael = (Element)child;
                            final String code = response.getText(ael, "AD_codice");
                            // Entries with an empty AD_codice add no row and cannot open a
                            // section, so lastSectionCode is not updated for them.
                            if (!code.equals("")) {
                                if (code.equals(MenuCode.Card.code)) {
                                    // Only an empty count or the exact text "1" takes the
                                    // single-card path. Any other text, including "0" or "01",
                                    // goes to the multi-card branch.
                                    if (response.getText(item, "AD_CRD_num").equals("") || response.getText(item, "AD_CRD_num").equals("1")) {
                                        // Front and rear URLs are written both with the 00 suffix
                                        // and without a suffix, so readers of either key form find
                                        // the same card.
                                        editor.put("pref_urlf00", response.getText(ael, "AD_param01"));
                                        editor.put("pref_urlr00", response.getText(ael, "AD_param02"));
                                        editor.put("pref_urlf", response.getText(ael, "AD_param01"));
                                        editor.put("pref_urlr", response.getText(ael, "AD_param02"));
                                        try {
                                            if (!response.getText(ael, "AD_param01").equals("")) {
                                                // fetch() only warms Picasso's cache, without a
                                                // target. Any exception from these two loads is
                                                // logged, and the URL keys above are already
                                                // buffered.
                                                Picasso.get().load(response.getText(ael, "AD_param01")).fetch();
                                            }
                                            if (!response.getText(ael, "AD_param02").equals("")) {
                                                Picasso.get().load(response.getText(ael, "AD_param02")).fetch();
                                            }
                                        } catch (Exception ex) {
                                            CrashLog.error("LoginClass", "16-", ex);
                                        }
                                        // An empty AD_param03 sets the retro and virtual flags to
                                        // "S" for both key forms. The display-id and code keys
                                        // stay unwritten.
                                        if (response.getText(ael, "AD_param03").equals("")) {
                                            editor.put("pref_cardretro00", "S");
                                            editor.put("pref_clientevirtuale00", "S");
                                            editor.put("pref_cardretro", "S");
                                            editor.put("pref_clientevirtuale", "S");
                                        } else {
                                            // AD_param03 is pipe-separated: field 0 is the
                                            // retro/virtual flag, 1 the show-id flag, 2 and 3 the
                                            // code type and values. Example "N|S|A|B" stores
                                            // cardretro N, cardmostraid S, cardtipocod A,
                                            // cardvaloricod B.
                                            String[] splitted = response.getText(ael, "AD_param03").split("\\|", -1);
                                            try {
                                                // Field 0 maps to "S" when it is "S" or empty and to
                                                // "N" otherwise, so "X" gives "N". The same result
                                                // goes to all four keys.
                                                editor.put("pref_cardretro00", splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                                editor.put("pref_clientevirtuale00", splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                                editor.put("pref_cardretro", splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                                editor.put("pref_clientevirtuale", splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                            } catch (Exception ex) {
                                                CrashLog.error("LoginClass", "17-", ex);
                                                editor.put("pref_cardretro00", "S");
                                                editor.put("pref_clientevirtuale00", "S");
                                                editor.put("pref_cardretro", "S");
                                                editor.put("pref_clientevirtuale", "S");
                                            }
                                            try {
                                                // Only an exact "S" gives "S". With a one-field
                                                // value such as "N", splitted[1] is out of range,
                                                // and the catch stores "N".
                                                editor.put("pref_cardmostraid00", splitted[1].equals("S") ? "S" : "N");
                                                editor.put("pref_cardmostraid", splitted[1].equals("S") ? "S" : "N");
                                            } catch (Exception ex) {
                                                CrashLog.error("LoginClass", "18-", ex);
                                                editor.put("pref_cardmostraid00", "N");
                                                editor.put("pref_cardmostraid", "N");
                                            }
                                            try {
                                                // A value with fewer than four fields throws on
                                                // splitted[2] or splitted[3]. The catch then blanks
                                                // all four code keys, even a type that was present.
                                                editor.put("pref_cardtipocod00", splitted[2]);
                                                editor.put("pref_cardvaloricod00", splitted[3]);
                                                editor.put("pref_cardtipocod", splitted[2]);
                                                editor.put("pref_cardvaloricod", splitted[3]);
                                            } catch (Exception ex) {
                                                CrashLog.error("LoginClass", "19-", ex);
                                                editor.put("pref_cardtipocod00", "");
                                                editor.put("pref_cardvaloricod00", "");
                                                editor.put("pref_cardtipocod", "");
                                                editor.put("pref_cardvaloricod", "");
                                            }
                                        }
                                    } else {
                                        try {
                                            String urlFront = response.getText(ael, "AD_param01");
                                            String urlRear = response.getText(ael, "AD_param02");
                                            String cardParams = response.getText(ael, "AD_param03");
                                            int cardCount;
                                            try {
                                                // A non-numeric count falls back to one card. The
                                                // path is reachable with "0", which gives cardCount
                                                // 0 and leaves both loops below without a single
                                                // pass.
                                                cardCount = Integer.parseInt(response.getText(item, "AD_CRD_num"));
                                            } catch (Exception ex) {
                                                CrashLog.error("LoginClass", "7-", ex);
                                                cardCount = 1;
                                            }
                                            // Front and rear URL lists are separated by '#', one
                                            // position per card. Each index is read inside its own
                                            // try, so a missing position only logs and skips that
                                            // card's key.
                                            String[] splittedString1 = Utility.splitPadded(urlFront, "\\#", cardCount);
                                            String[] splittedString2 = Utility.splitPadded(urlRear, "\\#", cardCount);
                                            // For each index i, writes pref_urlfNN and pref_urlrNN
                                            // with NN = "%02d" of i, then prefetches any non-empty
                                            // URL. An out-of-range or failed entry is caught per
                                            // step.
                                            for (int i = 0; i < cardCount; i++) {
                                                try {
                                                    editor.put("pref_urlf" + String.format(Locale.ITALY, "%02d", i), splittedString1[i]);
                                                } catch (Exception ex) {
                                                    CrashLog.error("LoginClass", "8-", ex);
                                                }
                                                try {
                                                    editor.put("pref_urlr" + String.format(Locale.ITALY, "%02d", i), splittedString2[i]);
                                                } catch (Exception ex) {
                                                    CrashLog.error("LoginClass", "9-", ex);
                                                }
                                                try {
                                                    if (!splittedString1[i].equals("")) {
                                                        Picasso.get().load(splittedString1[i]).fetch();
                                                    }
                                                    if (!splittedString2[i].equals("")) {
                                                        Picasso.get().load(splittedString2[i]).fetch();
                                                    }
                                                } catch (Exception ex) {
                                                    CrashLog.error("LoginClass", "10-", ex);
                                                }
                                            }
                                            for (int i = 0; i < cardCount; i++) {
                                                try {
                                                    // The card parameter string is split again on each
                                                    // pass, with limit -1 to keep empty slots.
                                                    // "S|S|A|B#" with two cards gives card 00 the full
                                                    // settings, and card 01 an empty slot.
                                                    String[] splittedString3 = cardParams.split("#", -1);
                                                    // An empty slot gets retro and virtual "S" but no
                                                    // show-id or code keys. An index beyond the parts
                                                    // list throws and is logged under 14-, writing
                                                    // nothing for that card.
                                                    if (!splittedString3[i].equals("")) {
                                                        String[] splitted = splittedString3[i].split("\\|", -1);
                                                        try {
                                                            editor.put("pref_cardretro" + String.format(Locale.ITALY, "%02d", i), splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                                            editor.put("pref_clientevirtuale" + String.format(Locale.ITALY, "%02d", i), splitted[0].equals("S") || splitted[0].equals("") ? "S" : "N");
                                                        } catch (Exception ex) {
                                                            CrashLog.error("LoginClass", "11-", ex);
                                                            editor.put("pref_cardretro" + String.format(Locale.ITALY, "%02d", i), "S");
                                                            editor.put("pref_clientevirtuale" + String.format(Locale.ITALY, "%02d", i), "S");
                                                        }
                                                        try {
                                                            editor.put("pref_cardmostraid" + String.format(Locale.ITALY, "%02d", i), splitted[1].equals("S") ? "S" : "N");
                                                        } catch (Exception ex) {
                                                            CrashLog.error("LoginClass", "12-", ex);
                                                            editor.put("pref_cardmostraid" + String.format(Locale.ITALY, "%02d", i), "N");
                                                        }
                                                        try {
                                                            editor.put("pref_cardtipocod" + String.format(Locale.ITALY, "%02d", i), splitted[2]);
                                                            editor.put("pref_cardvaloricod" + String.format(Locale.ITALY, "%02d", i), splitted[3]);
                                                        } catch (Exception ex) {
                                                            CrashLog.error("LoginClass", "13-", ex);
                                                            editor.put("pref_cardtipocod" + String.format(Locale.ITALY, "%02d", i), "");
                                                            editor.put("pref_cardvaloricod" + String.format(Locale.ITALY, "%02d", i), "");
                                                        }
                                                    } else {
                                                        editor.put("pref_cardretro" + String.format(Locale.ITALY, "%02d", i), "S");
                                                        editor.put("pref_clientevirtuale" + String.format(Locale.ITALY, "%02d", i), "S");
                                                    }
                                                } catch (Exception ex) {
                                                    CrashLog.error("LoginClass", "14-", ex);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            CrashLog.error("LoginClass", "15-", ex);
                                        }
                                    }
                                } else if (code.equals(MenuCode.Contacts.code)) {
                                    // Logo URL, descriptions and the image prefetch come from this
                                    // entry's params 01..05. A failed prefetch is logged after the
                                    // logo key is already buffered.
                                    editor.put(iconCache.aziendaLogo.getKey(), response.getText(ael, "AD_param01"));
                                    try {
                                        if (!response.getText(ael, "AD_param01").equals("")) {
                                            Picasso.get().load(response.getText(ael, "AD_param01")).fetch();
                                        }
                                    } catch (Exception ex) {
                                        CrashLog.error("LoginClass", "20-", ex);
                                    }
                                    editor.put("pref_contactsdescr1", response.getText(ael, "AD_param02"));
                                    editor.put("pref_contactsdescr2", response.getText(ael, "AD_param03"));
                                    editor.put("pref_contactsdescr3", response.getText(ael, "AD_param04"));
                                    editor.put("pref_contactsdescr4", response.getText(ael, "AD_param05"));
                                } else if (code.equals(MenuCode.Credits.code)) {
                                    // Info logo and three description keys come from params
                                    // 01..04. Unlike the contacts case, no prefetch is done.
                                    editor.put(iconCache.infoLogo.getKey(), response.getText(ael, "AD_param01"));
                                    editor.put("pref_infodescr1", response.getText(ael, "AD_param02"));
                                    editor.put("pref_infodescr2", response.getText(ael, "AD_param03"));
                                    editor.put("pref_infodescr3", response.getText(ael, "AD_param04"));
                                } else if (code.equals(MenuCode.PDVDetail.code)) {
                                    // The numpdv value parsed earlier decides this case: the
                                    // detail title is stored only when it equals 1, otherwise the
                                    // entry adds a row but no preference.
                                    if (point_of_sale_services == 1) {
                                        editor.put("pref_pdvtitledett", response.getText(ael, "AD_titolo2"));
                                    }
                                } else if (code.equals(MenuCode.PDVList.code)) {
                                    // Writes the same pref_pdvtitledett key as the PDVDetail case,
                                    // so whichever of the two comes later in the menu decides the
                                    // stored value.
                                    editor.put("pref_pdvtitledett", response.getText(ael, "AD_param01"));
                                    editor.put("pref_pdvlistparam04", response.getText(ael, "AD_param04"));
                                    editor.put("pref_pdvlistparam05", response.getText(ael, "AD_param05"));
                                } else if (code.equals(MenuCode.PDVList1.code)) {
                                    editor.put("pref_pdvtitledett01", response.getText(ael, "AD_param01"));
                                } else if (code.equals(MenuCode.PDVList2.code)) {
                                    editor.put("pref_pdvtitledett02", response.getText(ael, "AD_param01"));
                                } else if (code.equals(MenuCode.Home.code)) {
                                    String durationSlide = "";
                                    try {
                                        String[] splittedString = response.getText(ael, "AD_param01").split("\\|", -1);
                                        // Takes the third pipe field of AD_param01 when it is
                                        // present and non-empty: "a|b|5" gives "5". Fewer fields,
                                        // or an empty third field, leave it empty.
                                        if (splittedString.length > 2 && !splittedString[2].equals("")) {
                                            durationSlide = splittedString[2];
                                        }
                                    } catch (Exception ex) {
                                        CrashLog.error("LoginClass", "21-", ex);
                                    }
                                    // Always written for a Home entry, even as an empty string
                                    // when no duration was found.
                                    editor.put("pref_durationslide", durationSlide);
                                }

                                // a header entry opens every new section
                                if (!lastSectionCode.equals(response.getText(ael, "AD_sezcodice"))) {
                                    // Header row for a new section code. Only the section code,
                                    // section title and offline flag are filled in; the other
                                    // fields are empty and the last argument is "S". Entries in
                                    // the order A, A, B give header A, A row, A row, header B, B
                                    // row.
                                    final BookingForm ref = new BookingForm(
                                            response.getText(ael, "AD_sezcodice"),
                                            response.getText(ael, "AD_seztitolo"),
                                            "",
                                            "", "","", "",
                                            response.getText(ael, "AD_offline"),
                                            "", "", "", "", "", "",
                                            "S");
                                    sections.add(ref);
                                }
                                // Item row for every entry with a non-empty code, added after the
                                // menu-specific handling above. The seventh argument is the icon
                                // value after its last '/': "img/a.png" gives "a.png", and a value
                                // without '/' is kept whole because lastIndexOf returns -1.
                                final BookingForm def = new BookingForm(
                                     response.getText(ael, "AD_sezcodice"),
                                     response.getText(ael, "AD_seztitolo"),
                                     response.getText(ael, "AD_codice"),
                                     response.getText(ael, "AD_titolo1"),
                                     response.getText(ael, "AD_titolo2"),
                                     response.getText(ael, "AD_icona"),
                                     response.getText(ael, "AD_icona").substring(response.getText(ael, "AD_icona").lastIndexOf('/') + 1),
                                     response.getText(ael, "AD_offline"),
                                     response.getText(ael, "AD_param01"),
                                     response.getText(ael, "AD_param02"),
                                     response.getText(ael, "AD_param03"),
                                     response.getText(ael, "AD_param04"),
                                     response.getText(ael, "AD_param05"),
                                     response.getText(ael, "AD_param06"),
                                     "N");
                                sections.add(def);
                                // Updated only after an item row is added, so consecutive entries
                                // with the same section code share one header.
                                lastSectionCode = response.getText(ael, "AD_sezcodice");
                            }
                        }
                        // Advancing here, outside the element check, lets the walk pass
                        // non-element nodes without looping on them.
                        child = child.getNextSibling();
                    }
                    // Set only when the menu list element exists and has children, even if none of
                    // them produced a row.
                    editor.put("pref_menupers", "S");
                }
            }
        } catch (Exception ex) {
            // A failure anywhere in the menu walk stops it here. Rows already appended to sections
            // stay in the list, and the preference values buffered so far are still stored below.
            CrashLog.error("LoginClass", "22-", ex);
        }

        // The whole map is passed to the PrefStore in one call and then applied. A SIGNUPLIST
        // reply never reaches this point.
        preferences.store(editor);
        preferences.apply();
    }

    /**
     * Empty unless a SIGNUPLIST reply has been parsed by this handler.
     */
    public String getIdServ() {
        return idServ;
    }
}
