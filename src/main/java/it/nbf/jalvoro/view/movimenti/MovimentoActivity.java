/*
 * Shows the user's movements in a list, with a row of filter tabs above them when there is more
 * than one code. onCreate takes the tab codes and labels from the PARAM03 and PARAM02 extras, or
 * from pref_servtipo when those are unusable, selects the first code and calls loadMovimenti.
 * loadMovimenti asks the view model for that code's movements. Every list that the view model's
 * results flow emits goes through showItems into the adapter. Choosing another tab changes
 * selectedCode and loads again, and the binding and view model are created on first access.
 */
package it.nbf.jalvoro.view.movimenti;

import android.os.Bundle;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.BookingAdapter;
import app.binding.MovimentoLayoutBinding;
import app.events.ViewModelActivity;
import app.feed.MovimentiViewModel;
import app.ui.items.FeedItem;
import app.ui.items.FilterTabsItem;
import app.util.CrashLog;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's movements (MOVLIST), one tab per filter code. The old version's Facebook/Twitter
 * share and its MOVSHARE request are not part of the main version.
 */
public class MovimentoActivity extends ViewModelActivity {

    private MovimentoLayoutBinding binding;
    private MovimentiViewModel viewModel;
    private BookingAdapter adapter;
    /**
     * The tab row. It stays null when there is only one code, so no tabs are shown.
     */
    private FilterTabsItem requestController;
    private List<FeedItem> movimenti = new ArrayList<>();
    /**
     * The code of the current tab. It is empty until onCreate sets the first code, and after that
     * only the tab observer changes it.
     */
    private String selectedCode = "";

    @Override
    protected MovimentoLayoutBinding getBinding() {
        // Read by ViewModelActivity.onCreate before this class's onCreate body runs.
        if (binding == null) {
            binding = MovimentoLayoutBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    /**
     * Created on first call and then cached. ViewModelProvider returns the same view model from
     * this activity's store, so it survives a rotation.
     */
    @Override
    protected MovimentiViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(MovimentiViewModel.class);
        }
        return viewModel;
    }

    /**
     * Requests the first block of movements for the selected tab; the list's "load more" row asks
     * the view model for the next ones.
     */
    public void loadMovimenti() {
        try {

            // Without a connection nothing is requested, and the rows already shown stay as they
            // are.
            if (!this.getConnected()) {
                DialogUtils.showConnectionError(this);
                this.updateConnectionState();
                return;
            }

            // Each tab code maps to exactly one filter parameter (MovListRequest). An unknown code
            // sends nothing.
            switch (this.selectedCode) {
                case "01":
                case "02":
                case "03":
                case "04":
                case "05":
                case "06":
                case "07":
                    getViewModel().setSearchText(this.selectedCode);
                    getViewModel().updateMovimentiList(false, "");
                    break;
                // Example: a pref_servtipo of "X" leaves selectedCode as "", which lands here, so
                // that screen never requests movements.
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception is logged under SP_MovimentoActivity and swallowed, and the screen
            // keeps its current rows.
            CrashLog.error("SP_MovimentoActivity", "27-", e);
        }
    }

    // The tab row, when there is more than one code, goes above the movements.
    private void showItems(List<FeedItem> items) {
        this.movimenti = items;
        List<FeedItem> rows = new ArrayList<>();
        if (this.requestController != null) {
            rows.add(this.requestController);
        }
        rows.addAll(items);
        // setData replaces every row, so each emission rebuilds the whole list with the tab row
        // first.
        this.adapter.setData(rows);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = this.getIntent().getStringExtra("TITOLO");
        // A null or blank TITOLO (only spaces, as isBlank checks) falls back to the
        // title_movimento string.
        setHeaderTitleFromBinding(getBinding().header, title != null && !title.isBlank() ? title : this.getResources().getString(R.string.title_movimento));
        initMenuButton(getBinding().header);
        setSlideMenu(getBinding().slideMenuLayout);
        getBinding().movimentoLayout.setBackgroundColor(getPalette().getBackgroundColor());

        // Starts empty; rows arrive only through showItems.
        this.adapter = new BookingAdapter(getLayoutInflater(), new ArrayList<>());
        getBinding().rvMovimento.setAdapter(this.adapter);
        // The palette is handed over before the first load at the end of onCreate.
        getViewModel().applyColorPalette(getPalette());

        String requestTypes = getIntent().getStringExtra("PARAM02");
        String requestDescr = getIntent().getStringExtra("PARAM03");

        // Start as one empty code with an empty label. Every branch below replaces both unless it
        // throws.
        String[] requestDescrs = {""};
        String[] requestTypes2 = {""};

        // PARAM02 empty but PARAM03 set: the codes come from PARAM03 and each label is derived
        // from its code. Example: "01|02|05" gives lbl_raccolta, lbl_prepagato and "" for 05. The
        // -1 limit keeps empty trailing parts, so "01|" yields a second, empty code.
        if ((requestTypes != null) && (requestTypes.equals("")) && (requestDescr != null) && (!requestDescr.equals(""))) {
            try {
                requestDescrs = requestDescr.split("\\|", -1);
                requestTypes2 = new String[requestDescrs.length];

                for (int i = 0; i < requestDescrs.length; i++) {
                    switch (requestDescrs[i]) {
                        case "01":
                            requestTypes2[i] = getString(R.string.lbl_raccolta);
                            break;
                        case "02":
                            requestTypes2[i] = getString(R.string.lbl_prepagato);
                            break;
                        default:
                            requestTypes2[i] = "";
                            break;
                    }
                }
            } catch (Exception e) {
                CrashLog.error("SP_MovimentoActivity", "1-", e);
            }
        } else if ((requestTypes != null) && (!requestTypes.equals("")) && (requestDescr != null) && (!requestDescr.equals(""))) {
            try {
                requestDescrs = requestDescr.split("\\|", -1);
                requestTypes2 = new String[requestDescrs.length];
                requestTypes2 = requestTypes.split("\\|", -1);
            } catch (Exception e) {
                CrashLog.error("SP_MovimentoActivity", "4-", e);
            }
        } else {
            // Neither extra is usable, so pref_servtipo decides. B or P gives the single code 02,
            // R gives 01, and any other value except T and E gives one empty code. T gives two
            // tabs, 01 then 02; E gives the same two in reverse order, each with its matching
            // label.
            if (!preferences.getString("pref_servtipo", "").equals("T") && !preferences.getString("pref_servtipo", "").equals("E")) {
                requestTypes2 = new String[]{""};
                if ((preferences.getString("pref_servtipo", "").equals("B")) || preferences.getString("pref_servtipo", "").equals("P")) {
                    requestDescrs = new String[]{"02"};
                } else if (preferences.getString("pref_servtipo", "").equals("R")) {
                    requestDescrs = new String[]{"01"};
                } else {
                    requestDescrs = new String[]{""};
                }
            } else {
                if (preferences.getString("pref_servtipo", "").equals("T")) {
                    requestTypes2 = new String[]{this.getString(R.string.lbl_raccolta), this.getString(R.string.lbl_prepagato)};
                    requestDescrs = new String[]{"01", "02"};
                } else if (preferences.getString("pref_servtipo", "").equals("E")) {
                    requestTypes2 = new String[]{this.getString(R.string.lbl_prepagato), this.getString(R.string.lbl_raccolta)};
                    requestDescrs = new String[]{"02", "01"};
                }
            }
        }

        // The first code is the tab selected at start and the one the first loadMovimenti uses.
        this.selectedCode = requestDescrs[0];

        // A single code gets no tab row, so requestController stays null.
        if (requestDescrs.length > 1) {
            FilterTabsItem movimentoController = new FilterTabsItem(0, requestDescrs, requestTypes2, getPalette());
            movimentoController.getSelection().observe(this, selection -> {
                // Switching tab starts the new filter again from block 1.
                if (!selection.getKey().equals(selectedCode)) {
                    selectedCode = selection.getKey();
                    MovimentoActivity.this.loadMovimenti();
                }
            });
            this.requestController = movimentoController;
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed.
        FlowLiveDataConversions.asLiveData(getViewModel().getResults()).observe(this, this::showItems);

        // The connection state is refreshed first; then the first request for the selected code is
        // made.
        this.updateConnectionState();
        this.loadMovimenti();
    }
}
