/*
 * Shows the dates offered for the current order and passes the chosen one on to the payment-method
 * screen. onCreate loads the shared OrderData, sets up the header, the optional description and an
 * OrderDateAdapter, then sends an ORDERDATELIST request with menu code, order items and order
 * total if the network is available. The list body stays invisible until onResponse parses a
 * successful reply and fills the adapter. Tapping a date writes it into OrderData and starts
 * OrderPaymentListActivity with OrderData as the ORDINI_PARAM extra.
 */
package it.nbf.jalvoro.ordini;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.OrderDateAdapter;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.BookingDateListResponse;
import it.nbf.jalvoro.q.ListModel;
import it.nbf.jalvoro.q.OrderDateItem;
import it.nbf.jalvoro.q.ResponseParser;

import org.w3c.dom.Document;

public class OrderDateListActivity extends BaseActivity {

    /**
     * Loaded in onCreate; the item click handler writes the selected date into it just before it
     * is handed to the next screen.
     */
    OrderData orderData;
    OrderDateAdapter dateAdapter;
    LinearLayout bodyLayout;


    @Override
    public void onResponse(Boolean esitoResponse,
                           Document ds,
                           String responseType,
                           String error) {

        // Log tag used by the exception handler below.
        String d = "SP_OrderDateListAct";
        try {
            if (esitoResponse) {
                // Only ORDERDATELIST replies are processed; a positive reply of any other type is
                // silently ignored.
                if (responseType.equals("ORDERDATELIST")) {

                    ResponseParser pr = new BookingDateListResponse(this, "AD_ArrayOf_orderdatelist");
                    pr.parse(ds);
                    pr.evaluate();
                    BookingDateListResponse serverResponse = (BookingDateListResponse) pr;

                    // On an unsuccessful reply nothing is filled and the body stays invisible.
                    if (serverResponse.isSuccess()) {
                        bodyLayout.setVisibility(View.VISIBLE);

                        dateAdapter.setDateList(serverResponse);
                        // The listener is installed again on every successful reply, replacing any
                        // earlier one.
                        dateAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                Intent nextIntent = new Intent(OrderDateListActivity.this, OrderPaymentListActivity.class);
                                // The item is cast to OrderDateItem, so the adapter must only hold
                                // items of that type or the click throws ClassCastException.
                                orderData.setSelectedDate(((OrderDateItem) item).getDate());
                                nextIntent.putExtra("ORDINI_PARAM", orderData);
                                OrderDateListActivity.this.startActivity(nextIntent);
                            }
                        });
                        dateAdapter.refresh();
                    }

                }

            } else {
                // A failed request shows the error text supplied with the callback.
                AlertHelper.showMessage(this, error);
            }

        }
        catch (Exception ex) {
            // Any exception from parsing or updating the views is logged with the prefix "1-" and
            // replaced by the generic operation error message.
            LogHelper.logException(d, "1-", ex);
            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
        }

    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdatelist_layout);
        RecyclerView sitiList = findViewById(R.id.orderdatelist_rv);
        LinearLayout pageLyt =  findViewById(R.id.orderdatelist_Layout);
        LinearLayout descrLyt = findViewById(R.id.orderdatelist_llDescr1);
        TextView descrTxt = findViewById(R.id.orderdatelist_txtDescr1);
        bodyLayout =  findViewById(R.id.orderdatelist_bodyLayout);
        // Hidden until the server list arrives, so an empty or failed reply never shows an empty
        // list.
        bodyLayout.setVisibility(View.INVISIBLE);

        orderData = OrderData.load(this);
        setHeaderTitle(orderData.getDateListTitle(this));

        setPageLayout(pageLyt);
        showBackHeader();
        descrTxt.setTextColor(getTextColor());
        // An empty description hides the whole description row instead of showing a blank text
        // view.
        if (orderData.getDateListDescription().equals("")) {
            descrLyt.setVisibility(View.GONE);
        } else {
            descrTxt.setText(orderData.getDateListDescription());
        }

        sitiList.setHasFixedSize(true);
        sitiList.setLayoutManager(new LinearLayoutManager(this));
        // Colours are set through the BaseListAdapter type, then the same instance is kept as
        // OrderDateAdapter for setDateList.
        BaseListAdapter ad  = new OrderDateAdapter();
        ad.setTextColor(getTextColor());
        ad.setAccentColor(getAccentColor());
        dateAdapter = (OrderDateAdapter) ad;
        sitiList.setAdapter(dateAdapter);


        // checkNetwork updates networkAvailable, which must be read only after this call.
        checkNetwork();
        if (networkAvailable) {
            // Parameter order is menu code, order items, order total; the last argument is the
            // caller's log tag.
            ServerRequest.send(this, "ORDERDATELIST",
                    new String[]{orderData.getMenuCode(), orderData.getOrderItems(), orderData.getOrderTotal()}, "SP_OrderDateListAct");

        } else {
            AlertHelper.showNoConnection(this);
        }

    }

    /**
     * Any touch that reaches the activity closes the soft keyboard and is consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        hideKeyboard();
        return true;
    }

}
