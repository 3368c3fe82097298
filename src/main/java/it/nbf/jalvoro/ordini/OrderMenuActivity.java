/*
 * Entry screen of the ordering flow: shows the product list with running quantity and price totals
 * and moves on to shipping once something is selected. onCreate builds OrderData either from a
 * MenuItemParam extra or by loading and resetting the saved one, styles the total bar and sends
 * ORDERITEMLIST without parameters. The parsed OrderItemsResponse is kept in menuResponse; its
 * items go to an OrderItemAdapter, and every item click recomputes the totals from menuResponse.
 * onAvantiClick copies order items and total from menuResponse into OrderData and starts
 * OrderShippingActivity.
 */
package it.nbf.jalvoro.ordini;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.ListModel;
import it.nbf.jalvoro.q.MenuItemParam;
import it.nbf.jalvoro.q.OrderItemsResponse;
import it.nbf.jalvoro.q.ResponseParser;

import org.w3c.dom.Document;

public class OrderMenuActivity extends BaseActivity {

    OrderData orderData;
    OrderItemAdapter itemAdapter;
    TextView totalQuantity;
    TextView totalPrice;
    private LinearLayout totalLayout;
    /**
     * Null until the first ORDERITEMLIST reply is parsed; updateTotals and onAvantiClick read
     * quantities and totals from it.
     */
    private OrderItemsResponse menuResponse;


    /**
     * Shows the price string and quantity from menuResponse; with a quantity of 0 both rows become
     * INVISIBLE, keeping their space, and with a quantity of 2 both become visible.
     */
    @SuppressLint("SetTextI18n")
    private void updateTotals() {
        LinearLayout quantityL;
        LinearLayout priceL;
        quantityL = findViewById(R.id.ordermenu_llquantity);
        priceL = findViewById(R.id.ordermenu_llprice);

        totalPrice.setText(menuResponse.getTotalPrice());
        totalQuantity.setText(Integer.toString(menuResponse.getTotalQuantity()));
        if (menuResponse.getTotalQuantity() > 0) {
            quantityL.setVisibility(View.VISIBLE);
            priceL.setVisibility(View.VISIBLE);
        } else {
            quantityL.setVisibility(View.INVISIBLE);
            priceL.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResponse(Boolean esitoResponse,
                           Document ds,
                           String responseType,
                           String error) {

        String d = "SP_OrderMenuAct";
        try {
            if (esitoResponse) {
                if (responseType.equals("ORDERITEMLIST")) {
                    ResponseParser pr = new OrderItemsResponse(this);
                    pr.parse(ds);
                    pr.evaluate();
                    // Assigned before the success check, so an unsuccessful reply also replaces
                    // the previous response seen by onAvantiClick.
                    menuResponse = (OrderItemsResponse) pr;

                    if (menuResponse.isSuccess()) {
                        // Totals are shown before the list so the bar is correct from the first
                        // frame.
                        updateTotals();
                        totalLayout.setVisibility(View.VISIBLE);
                        itemAdapter.setItemList(menuResponse.getItems());
                        // Each item click only recomputes the totals; the quantities themselves
                        // are read back from menuResponse.
                        itemAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                updateTotals();
                            }
                        });
                        itemAdapter.refresh();
                    }
                }

            } else {
                AlertHelper.showMessage(this, error);
            }

        }
        catch (Exception ex) {
            LogHelper.logException(d, "1-", ex);
            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordermenu_layout);

        MenuItemParam menuParam;
        LinearLayout pageLyt;
        LinearLayout totalBkg;
        TextView totalCurrency;
        TextView avantiTxt;
        RecyclerView productList;

        pageLyt = findViewById(R.id.ordermenu_Layout);
        productList = findViewById(R.id.ordermenu_productlist);
        avantiTxt = findViewById(R.id.ordermenu_txtAvanti);
        totalLayout = findViewById(R.id.ordermenu_lltotal);
        totalBkg = findViewById(R.id.ordermenu_lltotalBackground);
        totalQuantity = findViewById(R.id.ordermenu_totquantity);
        totalPrice = findViewById(R.id.ordermenu_totprice);
        totalCurrency = findViewById(R.id.ordermenu_totvaluta);

        // With a menu item extra a new order starts from it; without one the saved order is
        // reloaded and reset.
        menuParam = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
        if (menuParam == null) {
            orderData = OrderData.load(this);
            orderData.reset();
        } else {
            orderData = new OrderData(menuParam);
        }
        setHeaderTitle(orderData.getMenuTitle(this));

        setPageLayout(pageLyt);
        showMainHeader();
        setHeaderButtonVisible(false);

        // The total bar is removed from layout until a successful reply makes it visible.
        totalLayout.setVisibility(View.GONE);
        totalBkg.setBackgroundColor(getBarBackgroundColor());
        // Currency symbol comes from the app preference, falling back to the lbl_euro string when
        // it is not set.
        totalCurrency.setText(getAppPreferences().getString("pref_servimportovaluta", getString(R.string.lbl_euro)));
        totalCurrency.setTextColor(getBarTextColor());
        totalQuantity.setTextColor(getBarTextColor());
        totalPrice.setTextColor(getBarTextColor());
        avantiTxt.setTextColor(getActionTextColor());
        // An empty text keeps the button label defined in the layout.
        if (!orderData.getNextButtonText().equals("")) {
            avantiTxt.setText(orderData.getNextButtonText());
        }

        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(this));

        BaseListAdapter ad = new OrderItemAdapter();
        ad.setTextColor(getTextColor());
        ad.setAccentColor(getAccentColor());
        itemAdapter = (OrderItemAdapter) ad;
        productList.setAdapter(itemAdapter);

        checkNetwork();
        if (networkAvailable) {
            ServerRequest.send(this, "ORDERITEMLIST",
                    null, "SP_OrderMenuAct");

        } else {
            AlertHelper.showNoConnection(this);
        }

    }

    public void onAvantiClick(View v) {
        // Proceeding is blocked until the list has loaded and at least one item is counted.
        if (menuResponse != null && menuResponse.getTotalQuantity() > 0) {
            Intent nextIntent = new Intent(OrderMenuActivity.this, OrderShippingActivity.class);
            orderData.setOrderItems(menuResponse.getOrderItems());
            orderData.setOrderTotal(menuResponse.getOrderTotal());
            nextIntent.putExtra("ORDINI_PARAM", orderData);
            OrderMenuActivity.this.startActivity(nextIntent);
        }
    }

}
