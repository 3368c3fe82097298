/*
 * Lists the rewards for a menu entry, fetched from the server one block at a time with a filter
 * chosen from a tab bar. onCreate builds the state, the tab controller and the adapter, then calls
 * loadList, which sends a PREMIOLIST request. The reply arrives in onServerResponseWithProgress,
 * which parses it into premiList and rebinds the adapter. The loading flag is set before each
 * request and cleared after each reply, so tab changes are ignored while one is pending. Tapping
 * an item either loads the next block or opens the next step, chosen from the state and the
 * reward.
 */
package it.nbf.jalvoro.premi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.model.ListModel;
import it.nbf.jalvoro.model.MenuItemParam;
import it.nbf.jalvoro.model.PremioItem;
import it.nbf.jalvoro.model.PremioListData;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class PremioListActivity extends BaseActivity {

    // Parametri
    PremioState state;

    // Caricamento in corso
    private Boolean loading = false;

    // Adapter RecyclerView
    PremioAdapter adapter;

    // Oggetti visibili
    private TextView emptyView;

    /**
     * Holds the parsed list across requests; its next block number is sent with each request, and
     * it is cleared on a full reload.
     */
    private PremioListData premiList;

    /**
     * The tab controller whose selected value chooses the filter parameter; it is assigned in
     * onCreate before the first loadList.
     */
    private CouponTabController menuPicker;

    /**
     * With clear true, the list, the adapter and the empty label are reset and the request starts
     * over. With false, the next block is requested without clearing anything, as the load-more
     * row does.
     */
    public void loadList(boolean clear) {
        hideKeyboard();

        // Without a connection nothing is sent and loading is left unchanged; checkConnection runs
        // again so a later call can go through.
        if (!connected) {
            AlertHelper.showNoConnection(this);
            checkConnection();
            return;
        }

        if (clear) {
            emptyView.setVisibility(View.GONE);
            if (premiList != null) {
                premiList.clear();
            }
            adapter.setData(null);
            adapter.refresh();
        }

        // Set before the request is built; it is reset only at the end of the response handler.
        loading = true;

        try {
            List<RequestParam> params = new ArrayList<RequestParam>();
            // If premiList cannot supply a next block number, the request falls back to block "1".
            try {
                params.add(new RequestParam("nbloc", premiList.getNextBlock().toString()));
            } catch (Exception e) {
                LogHelper.logError("SP_PremioListActivity", "2-", e);
                params.add(new RequestParam("nbloc", "1"));
            }

            // Filtro scelto nella bottoniera
            switch (menuPicker.getSelectedValue()) {
                case "01":
                    params.add(new RequestParam("v01", "S"));
                    // The reply comes back to onServerResponseWithProgress with type "PREMIOLIST".
                    new ServerTask(this, "PREMIOLIST", params, false).execute();
                    break;

                case "02":
                    params.add(new RequestParam("v02", "S"));
                    new ServerTask(this, "PREMIOLIST", params, false).execute();
                    break;

                case "03":
                    params.add(new RequestParam("v03", "S"));
                    new ServerTask(this, "PREMIOLIST", params, false).execute();
                    break;

                case "04":
                    params.add(new RequestParam("v04", "S"));
                    new ServerTask(this, "PREMIOLIST", params, false).execute();
                    break;

                case "05":
                    params.add(new RequestParam("v05", "S"));
                    new ServerTask(this, "PREMIOLIST", params, false).execute();
                    break;
            }
        } catch (Exception e) {
            LogHelper.logError("SP_PremioListActivity", "3-", e);
        }
    }

    /**
     * Handler for received response
     */
    @Override
    public void onServerResponseWithProgress(Boolean success, Document doc, String tipoChiamata, String errore,
                                             ProgressDialog progressBox) {
        try {
            if (success) {
                // Choose which kind of process evaluation you need
                if (tipoChiamata.equals("PREMIOLIST")) {
                    // The document is parsed into the same premiList object that loadList reads
                    // the next block number from.
                    premiList.setDocument(doc);
                    premiList.parse();

                    if (premiList.isSuccess()) {
                        // The empty label follows the item count after every successful parse.
                        if (premiList.getItems().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(premiList);
                        adapter.setListOptions(state.getListOptions());
                        // The click and touch listeners are attached again on every successful
                        // reply.
                        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                hideKeyboard();

                                PremioItem premio = (PremioItem) item;

                                // The load-more row fetches the next block with clear false, so
                                // the current rows are not emptied first.
                                if (premio.isLoadMore()) {
                                    loadList(false);
                                } else {

                                    // Decido dove andare in base allo stato
                                    Intent nextIntent;
                                    // The order matters: when the state enables the detail screen
                                    // every reward goes there first, and that screen repeats the
                                    // remaining checks. A reward matching no branch is ignored.
                                    if (state.showsDettaglio()) {
                                        // dettaglio del premio
                                        nextIntent = new Intent(PremioListActivity.this, PremioDettaglioActivity.class);
                                    } else if (state.hasNoteList(premio)) {
                                        // note pre elencate
                                        nextIntent = new Intent(PremioListActivity.this, PremioNoteListActivity.class);
                                    } else if (state.requiresNota(premio)) {
                                        // richiedo nota
                                        nextIntent = new Intent(PremioListActivity.this, PremioNotaActivity.class);
                                    } else if (premio.getSelezionabile().equals("S")) {
                                        // richiedo conferma
                                        nextIntent = new Intent(PremioListActivity.this, PremioRiepilogoActivity.class);
                                    } else {
                                        return;
                                    }

                                    // Approfitto per aggiornare il premio nello stato
                                    state.setPremio(premio);
                                    nextIntent.putExtra(PremioState.EXTRA_STATE, state);
                                    startActivity(nextIntent);
                                }
                            }
                        });
                        adapter.setItemTouchListener(new BaseListAdapter.ItemTouchListener() {
                            @Override
                            public void onItemTouch(View itemView, int position, int maxItems, int idx, int currentPage, int pages, int start, int end, int total) {
                                // Dismisses the dialog captured from the reply that attached this
                                // listener.
                                progressBox.dismiss();
                            }
                        });

                        // Notifico modifica ad adapter
                        adapter.refresh();
                    }
                    // Dismissed for every PREMIOLIST reply, whether or not parsing reported
                    // success.
                    progressBox.dismiss();
                }
            } else {
                progressBox.dismiss();
                AlertHelper.showError(this, errore);
            }
        } catch (Exception e) {
            // Errori xml
            LogHelper.logError("SP_PremioListActivity", "1-", e);
            // Covers XML and parsing errors; the dialog is closed before the generic alert
            // appears.
            progressBox.dismiss();
            AlertHelper.showGenericError(this);
        }

        // Reached after every path, errors included, so tab changes can trigger a new load again.
        loading = false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premi_layout);

        // init variabili
        emptyView = findViewById(R.id.premi_lblEmpty);
        LinearLayout ll = findViewById(R.id.premi_Layout);
        RecyclerView rv = findViewById(R.id.premi_rv);

        checkConnection();
        // With no menu entry, the state comes from the intent and is reset; this is the case when
        // the result screen restarts the list.
        MenuItemParam menuItem = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
        if (menuItem == null) {
            // Nessuna voce di menu: riparto dallo stato corrente
            state = PremioState.fromActivity(this);
            state.reset();
        } else {
            // Stato costruito dalla voce di menu
            state = new PremioState(menuItem, this);
        }

        // Created before the first loadList, which reads its next block number.
        premiList = new PremioListData(this);

        setHeaderTitle(state.getListTitle());
        applyBackground(ll);
        showMainHeader();
        showTabBar(true);

        // Init menupicker
        String[] listFilterValues = state.getFilterValues();
        String[] listFilterDescriptions = state.getFilterDescriptions();

        CouponTabController tc = new CouponTabController(this) {
            @Override
            public void onTabSelected(int i, String filtro, String desc) {
                // A tab change while a request is pending is dropped rather than queued.
                if (!loading) {
                    loadList(true);
                }
            }
        };
        tc.setDescriptions(listFilterDescriptions);
        tc.setValues(listFilterValues);

        menuPicker = tc;

        // Init rv con nullo
        rv.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);

        PremioAdapter my_adapter = new PremioAdapter(this);
        my_adapter.setTextColor(getTextColor());
        my_adapter.setButtonColor(getButtonColor());
        // The adapter field is assigned here; loadList and the response handler both use it.
        rv.setAdapter(adapter = my_adapter);

        // Load list
        loadList(true);
    }

}
