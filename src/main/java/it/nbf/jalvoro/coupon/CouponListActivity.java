/*
 * Shows a paged list of coupons, split into tabs. onCreate builds the tabs from the PARAM05 and
 * PARAM06 extras, and each tab selection calls loadCoupons. loadCoupons clears couponItems and
 * sends a COUPONLIST request for block 1, with a filter chosen by the selected tab. onResponse
 * parses the reply into that same shared list, binds it to the ListView and installs a click
 * handler. That handler either fetches the next block, when the row is a load-more row, or opens
 * CouponDetailActivity with the coupon's data and ends this activity. The loading flag keeps
 * loadCoupons from starting a second request until onResponse has run.
 */
package it.nbf.jalvoro.coupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.parser.CouponItem;
import it.nbf.jalvoro.parser.CouponListParser;
import it.nbf.jalvoro.parser.ResponseParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class CouponListActivity extends BaseActivity {
    /**
     * Passed to each CouponListParser as its output list and cleared on every fresh load. This way
     * the first block and later blocks accumulate in a single list.
     */
    private final List<CouponItem> couponItems = new LinkedList<CouponItem>();
    private CouponItem selectedCoupon;
    /**
     * Kept after parsing because the click handler later needs its next block number and its
     * coupon list.
     */
    private CouponListParser couponListParser;

    /**
     * Passed to each row adapter. It is set at the end of onCreate from "PARAM04", and stays null
     * when that extra is present but empty.
     */
    private String listCode;
    private TextView emptyLabel;
    private CouponTabController tabController;
    private ListView couponList;
    private ServerTask requestTask;

    /**
     * Set true by loadCoupons and reset at the end of every onResponse, whether parsing succeeded,
     * failed or threw. Only loadCoupons checks it.
     */
    private Boolean loading = false;

    /**
     * Metodo chiamato quando il server risponde a una request.
     * Viene distribuito in base al tipo di richiesta
     *
     * @param i_Status      Lo stato della richiesta effettuata
     * @param i_Xml         Il documento XML ritornato dal server
     * @param i_Request     La richiesta effettuata
     * @param i_Error       Messaggio d'errore ritornato dal server
     * @param progressDialog Riferimento al ProgressDialog da chiudere
     */
    @Override
    public void onResponse(Boolean i_Status, Document i_Xml, String i_Request, String i_Error, ProgressDialog progressDialog) {
        // The progress dialog is dismissed here on every path; the catch dismisses it again in
        // case the exception came before this point.
        try {
            // Chiude il progress dialog
            progressDialog.dismiss();
            if (i_Status) {
                // Tratta il risultato in base alla richiesta effettuata
                if (i_Request.equals("COUPONLIST")) {
                    ResponseParser parser = new CouponListParser(this, couponItems);
                    parser.setDocument(i_Xml);
                    parser.parse();
                    couponListParser = (CouponListParser) parser;
                    if (couponListParser.isSuccessful()) {
                        // A new adapter is built on each reply, so after a load-more reply the
                        // list shows the accumulated items again from the top.
                        CouponRowAdapter adapter = new CouponRowAdapter(this, R.layout.couponrow_layout, couponListParser.getCoupons(), listCode);
                        couponList.setAdapter(adapter);
                        // Rows exist, so a click handler is installed; an empty result shows the
                        // empty label instead.
                        if (couponListParser.getCoupons().size() > 0) {
                            AdapterView.OnItemClickListener l_Click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    selectedCoupon = (CouponItem) parent.getItemAtPosition(position);
                                    // A load-more row is removed from the list at its position
                                    // before the next block is requested, so it does not remain
                                    // among the coupons. The request asks for the block number the
                                    // parser reported as next.
                                    if (selectedCoupon.isLoadMore()) {
                                        List<RequestParam> params = new ArrayList<RequestParam>();
                                        params.add(new RequestParam("nbloc", couponListParser.getNextBlock().toString()));
                                        couponListParser.getCoupons().remove(position);

                                        try {
                                            requestTask = new ServerTask(CouponListActivity.this, "COUPONLIST", params);
                                        } catch (Exception ex) {
                                            requestTask = new ServerTask(CouponListActivity.this, "COUPONLIST", params);
                                        }

                                        requestTask.prepare();
                                        // This path does not go through loadCoupons, so it neither
                                        // checks nor sets the loading flag.
                                        runningTask = requestTask.execute();
                                    } else {
                                        // Every field of the tapped coupon and extras PARAM01 to
                                        // PARAM06 are forwarded. LASTSEARCHEDTAB carries the
                                        // current tab, which onCreate reselects when it receives
                                        // that extra.
                                        Intent l_BannerIntent = new Intent(CouponListActivity.this, CouponDetailActivity.class);
                                        l_BannerIntent.putExtra("TITLE", getTitleText());
                                        l_BannerIntent.putExtra("CODICE", selectedCoupon.getCode());
                                        l_BannerIntent.putExtra("TITOLO", selectedCoupon.getTitle());
                                        l_BannerIntent.putExtra("SOTTOTITOLO", selectedCoupon.getSubtitle());
                                        l_BannerIntent.putExtra("BARCODE", selectedCoupon.getBarcode());
                                        l_BannerIntent.putExtra("TIPO", selectedCoupon.getType());
                                        l_BannerIntent.putExtra("PREZZOINTERO", selectedCoupon.getFullPrice());
                                        l_BannerIntent.putExtra("PREZZOSCONTATO", selectedCoupon.getDiscountedPrice());
                                        l_BannerIntent.putExtra("PUBBLICITA", selectedCoupon.getAdvertising());
                                        l_BannerIntent.putExtra("PERCSCONTO", selectedCoupon.getDiscountPercent());
                                        l_BannerIntent.putExtra("VALIDITA", selectedCoupon.getValidity());
                                        l_BannerIntent.putExtra("CAP", selectedCoupon.getCap());
                                        l_BannerIntent.putExtra("CITTA", selectedCoupon.getCity());
                                        l_BannerIntent.putExtra("PROV", selectedCoupon.getProvince());
                                        l_BannerIntent.putExtra("IMMAGINE", selectedCoupon.getImage());
                                        l_BannerIntent.putExtra("IMMAGINI", selectedCoupon.getImages());
                                        l_BannerIntent.putExtra("DESCR", selectedCoupon.getDescription());
                                        l_BannerIntent.putExtra("PDV", selectedCoupon.getPdv());
                                        l_BannerIntent.putExtra("URL", selectedCoupon.getUrl());
                                        l_BannerIntent.putExtra("STATOCOUPON", selectedCoupon.getStatus());
                                        l_BannerIntent.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
                                        l_BannerIntent.putExtra("PARAM02", getIntent().getStringExtra("PARAM02"));
                                        l_BannerIntent.putExtra("PARAM03", getIntent().getStringExtra("PARAM03"));
                                        l_BannerIntent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                                        l_BannerIntent.putExtra("PARAM05", getIntent().getStringExtra("PARAM05"));
                                        l_BannerIntent.putExtra("PARAM06", getIntent().getStringExtra("PARAM06"));
                                        l_BannerIntent.putExtra("PREVACT", "C");
                                        l_BannerIntent.putExtra("LASTSEARCHEDTAB", tabController.getSelectedTab());

                                        startActivity(l_BannerIntent);
                                        // The list closes after opening the detail screen.
                                        finish();
                                    }
                                }
                            };

                            couponList.setOnItemClickListener(l_Click);
                        } else {
                            emptyLabel.setVisibility(View.VISIBLE);
                            couponList.setEmptyView(emptyLabel);
                        }
                    }
                }
            } else {
                AlertHelper.showError(this, i_Error);
            }
        } catch (Exception ex) {
            progressDialog.dismiss();
            AlertHelper.showGenericError(this);
        }

        // Runs after both the normal and the exception path, so a failed reply does not block
        // later loads.
        loading = false;
    }

    // Recupera e visualizza la lista dei Coupon
    public void loadCoupons() {
        // When offline, the alert is shown and the connection is rechecked, but nothing is loaded
        // on this call; a later call sees the refreshed flag.
        if (!connected) {
            AlertHelper.showNoConnection(this);
            checkConnection();
            return;
        }

        if (loading) {
            return;
        }

        loading = true;

        // Clearing the shared list and removing the adapter drops the previous tab's rows before
        // the new request starts.
        couponItems.clear();
        couponList.setAdapter(null);
        List<RequestParam> params = new ArrayList<RequestParam>();
        // A fresh load always starts from block 1. Later blocks come only through a load-more row.
        params.add(new RequestParam("nbloc", Integer.toString(1)));
        emptyLabel.setVisibility(View.GONE);
        prepareLoading();

        // Tab "01" sends filter "U" and any other tab code sends "R".
        if ("01".equals(tabController.getSelectedTab())) {
            params.add(new RequestParam("v01", "U"));
        } else {
            params.add(new RequestParam("v01", "R"));
        }

        try {
            requestTask = new ServerTask(this, "COUPONLIST", params);
        } catch (Exception ex) {
            requestTask = new ServerTask(this, "COUPONLIST", params);
        }

        requestTask.prepare();
        requestTask.execute();
    }

    // Viene chiamato alla creazione dell'activity dall'intent
    // Inizializza i campi della view e carica la lista dei Coupon
    @Override
    public void onCreate(Bundle i_SavedInstanceState) {
        super.onCreate(i_SavedInstanceState);
        setContentView(R.layout.coupon_layout);
        checkConnection();
        couponList = (ListView) findViewById(R.id.lst_coupon);
        emptyLabel = (TextView) findViewById(R.id.coupon_lblEmpty);

        final LinearLayout content = (LinearLayout) findViewById(R.id.coupon_Layout);

        // Pulisco la lista
        couponItems.clear();
        // The "TITOLO" extra is the title, with the default coupon title as a fallback.
        setupTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_def_coupon));
        styleContent(content);
        initCommonViews();
        styleList(couponList, getPrefs().getString("pref_cbc03", getString(R.string.lbl_cbc03)), 1);
        // Every tab selection triggers loadCoupons, and the loading flag drops a reselection made
        // while a request is still pending.
        tabController = new CouponTabController(this) {
            @Override
            public void onTabSelected(int position, String id, String name) {
                loadCoupons();
            }
        };

        // If either tab extra is missing or empty, a single unlabeled tab "01" is used, and
        // loading starts explicitly.
        if (getIntent().getStringExtra("PARAM05") == null || getIntent().getStringExtra("PARAM05").equals("")
                || getIntent().getStringExtra("PARAM06") == null || getIntent().getStringExtra("PARAM06").equals("")) {
            tabController.setTabCodes(new String[]{"01"});
            tabController.setTabLabels(new String[]{""});
            tabController.selectTab("01");
            loadCoupons();
        } else {
            try {
                // The -1 limit keeps trailing empty fields, so "X|Y|" gives three entries. Labels
                // come from PARAM05 and tab codes from PARAM06, paired by position.
                String[] l_Tabs = getIntent().getStringExtra("PARAM05").split("\\|", -1);
                String[] l_nbloc = getIntent().getStringExtra("PARAM06").split("\\|", -1);
                tabController.setTabCodes(l_nbloc);
                tabController.setTabLabels(l_Tabs);
                // When returning with LASTSEARCHEDTAB there is no explicit loadCoupons call here,
                // so loading is left to the tab selection.
                if (getIntent().hasExtra("LASTSEARCHEDTAB")) {
                    tabController.selectTab(getIntent().getStringExtra("LASTSEARCHEDTAB"));
                } else {
                    loadCoupons();
                }
            } catch (Exception ex) {
                // A failure while building the tabs is only logged, and no list is loaded.
                LogHelper.logError("SP_CouponListActivity", ex);
            }
        }

        try {
            // A missing "PARAM04" gives null, which makes equals throw, and the catch then sets
            // "21". An empty value leaves listCode unchanged.
            if (!getIntent().getStringExtra("PARAM04").equals("")) {
                listCode = getIntent().getStringExtra("PARAM04");
            }
        } catch (Exception ex) {
            listCode = "21";
        }
    }
}
