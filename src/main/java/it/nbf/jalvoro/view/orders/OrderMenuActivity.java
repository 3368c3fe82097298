/*
 * Lists the items that can be ordered and keeps a quantity and price footer up to date. onCreate
 * builds an OrderParam from the "PARAM_MENUITEM" extra and requests the item list. The reply
 * becomes the adapter's source, and each item click recomputes the totals from it. Next works only
 * when the total quantity is above zero. It stores item codes, quantities and sub-item codes in
 * orderParams and opens the shipping screen.
 */
package it.nbf.jalvoro.view.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequest;
import databinding.MenuBinding;
import app.jalvoro.model.ActionList;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.OrderItemList;
import app.orders.OrderParam;
import app.orders.OrderVariantAdapter;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

public class OrderMenuActivity extends BaseHeaderActivity {

    MenuBinding binding;
    OrderParam orderParams;
    OrderVariantAdapter menuAdapter;
    /**
     * Set by the first successful item-list reply; refreshTotals and onAvantiClick both read from
     * it.
     */
    private OrderItemList menuResponse;

    /**
     * Totals come straight from menuResponse. The quantity and price rows go INVISIBLE at zero,
     * for example when no item has a quantity yet, and become visible from 1 upward.
     */
    private void refreshTotals() {
        LinearLayout llquantity = findViewById(R.id.ordermenu_llquantity);
        LinearLayout llprice = findViewById(R.id.ordermenu_llprice);
        binding.priceText.setText(menuResponse.totalAmount());
        binding.quantityText.setText(Integer.toString(menuResponse.totalQuantity()));

        int visibility = menuResponse.totalQuantity() > 0 ? View.VISIBLE : View.INVISIBLE;

        llquantity.setVisibility(visibility);
        llprice.setVisibility(visibility);
    }

    /**
     * The clicked item and position are not used; the totals are simply recomputed from
     * menuResponse, which the adapter was given as its source.
     */
    private void onItemSelected(ActionList.Action item, int pos) {
        refreshTotals();
    }

    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest ioRequest, String message) {
        try {
            if (success) {
                if (ioRequest instanceof ApiRequest.OrderItemListRequest) {
                    menuResponse = (OrderItemList) new OrderItemList(this)
                            .setDocument(document)
                            .parse();

                    if (menuResponse.isOk()) {
                        refreshTotals();
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        menuAdapter.setSource(menuResponse).setOnItemClickListener((item, pos) -> onItemSelected(item, pos)).refresh();    //solo per totali
                    }
                }
            } else {
                DialogUtils.showMessage(this, message);
            }
        } catch (Exception e) {
            CrashLog.error("OrderMenuAct", "1-", e);
            DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the adapter so activities started by its rows get their
        // answers.
        menuAdapter.onActivityResult(requestCode, resultCode, data);
    }

    public void onAvantiClick(View view) {
        // With a total quantity of zero, the click does nothing.
        if (menuResponse.totalQuantity() > 0) {
            Intent intent = new Intent(this, OrderShippingActivity.class);
            // The item codes, quantities and sub-item codes go into the customerCode, sessionId
            // and outcome slots, which the later screens send as their first three request
            // arguments.
            orderParams.setCustomerCode(menuResponse.itemCodes());
            orderParams.setSessionId(menuResponse.itemQuantities());
            orderParams.setOutcome(menuResponse.subItemCodes());

            intent.putExtra("ORDINI_PARAM", orderParams);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingForm menuItemParam = getIntent().getParcelableExtra("PARAM_MENUITEM");

        // Without the extra, the activity logs the problem and returns before any layout is set.
        if (menuItemParam == null) {
            CrashLog.warn("OrderMenuAct", "111- menuItemParam null");
            return;
        }

        orderParams = new OrderParam(menuItemParam);

        binding = MenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setHeaderTitle(orderParams.getOrdiniTitle(this));
        binding.rootLayout.setBackgroundColor(getPalette().getBackgroundColor());
        setupMenuButton();
        binding.footerLayout.setVisibility(View.GONE);
        binding.headerLayout.setBackgroundColor(getPalette().getPanelColor());
        // The currency label comes from preferences, with a string resource as the default.
        binding.currencyText.setText(preferences.getString("pref_servimportovaluta", getString(R.string.lbl_euro)));

        binding.currencyText.setTextColor(getPalette().getAccentTextColor());
        binding.quantityText.setTextColor(getPalette().getAccentTextColor());
        binding.priceText.setTextColor(getPalette().getAccentTextColor());
        binding.titleText.setTextColor(getPalette().getSecondaryTextColor());

        // An empty summary text keeps the title that the layout defines.
        if (!orderParams.getSummaryText().equals(""))
            binding.titleText.setText(orderParams.getSummaryText());

        binding.itemsRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.itemsRecyclerView.setLayoutManager(layoutManager);

        menuAdapter = (OrderVariantAdapter) new OrderVariantAdapter(this)
                .setTextColor(getPalette().getTextColor())
                .setBackgroundColor(getPalette().getButtonColor());

        binding.itemsRecyclerView.setAdapter(menuAdapter);

        updateConnectionState();

        if (getConnected()) {
            // The item list request takes no arguments, so a single shared instance is sent.
            fetchDocument(ApiRequest.OrderItemListRequest.INSTANCE);
        } else {
            DialogUtils.showParamError(this);
        }
    }
}
