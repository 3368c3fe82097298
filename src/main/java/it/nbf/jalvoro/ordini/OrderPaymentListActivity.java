/*
 * Shows the payment methods for the current order and forwards the chosen one to the order form.
 * onCreate loads OrderData, sets the title, the optional description and an OrderPaymentAdapter,
 * then requests ORDERPAYMENTLIST with menu code, items, total and selected date if the network is
 * available. onResponse fills the adapter from a successful reply and reveals the body; tapping a
 * method stores its code in OrderData and starts OrderFormActivity with OrderData as the
 * ORDINI_PARAM extra.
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
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.ListModel;
import it.nbf.jalvoro.q.PaymentItem;
import it.nbf.jalvoro.q.PaymentListResponse;
import it.nbf.jalvoro.q.ResponseParser;

import org.w3c.dom.Document;

public class OrderPaymentListActivity extends BaseActivity {

    /**
     * Loaded in onCreate; the click handler writes the chosen payment code into it before passing
     * it on.
     */
    OrderData orderData;
    OrderPaymentAdapter paymentAdapter;
    LinearLayout bodyLayout;


    @Override
    public void onResponse(Boolean esitoResponse,
                           Document ds,
                           String responseType,
                           String error) {

        String d = "SP_OrderPaymentListAct";
        try {
            if (esitoResponse) {
                // Only ORDERPAYMENTLIST replies are processed; other positive replies are ignored.
                if (responseType.equals("ORDERPAYMENTLIST")) {

                    ResponseParser pr = new PaymentListResponse(this);
                    pr.parse(ds);
                    pr.evaluate();
                    PaymentListResponse serverResponse = (PaymentListResponse) pr;

                    // On an unsuccessful reply the body stays invisible and no list is shown.
                    if (serverResponse.isSuccess()) {
                        bodyLayout.setVisibility(View.VISIBLE);

                        paymentAdapter.setPaymentList(serverResponse);
                        paymentAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                Intent nextIntent = new Intent(OrderPaymentListActivity.this, OrderFormActivity.class);
                                // The item is cast to PaymentItem, so the adapter must only hold
                                // payment items.
                                orderData.setPaymentCode(((PaymentItem) item).getCode());
                                nextIntent.putExtra("ORDINI_PARAM", orderData);
                                OrderPaymentListActivity.this.startActivity(nextIntent);
                            }
                        });
                        paymentAdapter.refresh();
                    }

                }

            } else {
                // A failed request shows the error text supplied with the callback.
                AlertHelper.showMessage(this, error);
            }

        }
        catch (Exception ex) {
            // Parsing or view errors are logged with the prefix "1-" and shown as the generic
            // operation error.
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
        setContentView(R.layout.orderpaymentlist_layout);
        RecyclerView sitiList = findViewById(R.id.orderpaymentlist_rv);
        LinearLayout pageLyt =  findViewById(R.id.orderpaymentlist_Layout);
        LinearLayout descrLyt = findViewById(R.id.orderpaymentlist_llDescr1);
        TextView descrTxt = findViewById(R.id.orderpaymentlist_txtDescr1);
        bodyLayout =  findViewById(R.id.orderpaymentlist_bodyLayout);
        // Hidden until the payment list arrives.
        bodyLayout.setVisibility(View.INVISIBLE);

        orderData = OrderData.load(this);
        setHeaderTitle(orderData.getPaymentListTitle(this));

        setPageLayout(pageLyt);
        showBackHeader();
        descrTxt.setTextColor(getTextColor());
        // An empty description hides the whole description row.
        if (orderData.getPaymentListDescription().equals("")) {
            descrLyt.setVisibility(View.GONE);
        } else {
            descrTxt.setText(orderData.getPaymentListDescription());
        }

        sitiList.setHasFixedSize(true);
        sitiList.setLayoutManager(new LinearLayoutManager(this));
        OrderPaymentAdapter ad  = new OrderPaymentAdapter();
        ad.setItemTextColor(getTextColor());
        ad.setItemAccentColor(getAccentColor());
        paymentAdapter = ad;
        sitiList.setAdapter(ad);

        checkNetwork();
        if (networkAvailable) {
            // The selected date set on the date screen is sent as the fourth parameter after menu
            // code, items and total.
            ServerRequest.send(this, "ORDERPAYMENTLIST",
                    new String[]{orderData.getMenuCode(), orderData.getOrderItems(), orderData.getOrderTotal(),orderData.getSelectedDate()}, "SP_OrderPaymentListAct");

        } else {
            AlertHelper.showNoConnection(this);
        }

    }

    /**
     * Any touch reaching the activity closes the keyboard and is consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        hideKeyboard();
        return true;
    }

}
