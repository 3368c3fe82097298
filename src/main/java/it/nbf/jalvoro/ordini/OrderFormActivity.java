/*
 * Collects the customer form for an order, submits the order and can then drive a web payment.
 * onCreate loads OrderData and requests ORDERFORMLIST with menu code, items, total, selected date
 * and payment code; the reply fills a ProfileFormAdapter and reveals the body. The confirm button
 * asks for confirmation, validates the form, copies its keys and values into OrderData and sends
 * ORDERREQUEST, whose successful reply goes to OrderData.handleOrderResponse. Once
 * switchToPaymentMode sets paymentStarted, the same button opens WebActivity instead, and its
 * result under request code 257 goes to OrderData.handlePaymentResult.
 */
package it.nbf.jalvoro.ordini;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.q.OrderFormResponse;
import it.nbf.jalvoro.q.OrderRequestResponse;
import it.nbf.jalvoro.q.ResponseParser;
import it.nbf.jalvoro.r.ProfileFormAdapter;
import it.nbf.jalvoro.webview.WebActivity;
import it.nbf.jalvoro.webview.WebParams;

import org.w3c.dom.Document;

public class OrderFormActivity extends BaseActivity {

    OrderData orderData;
    private ProfileFormAdapter formAdapter;
    private LinearLayout bodyLayout;
    /**
     * False until switchToPaymentMode runs; it decides whether the confirm button submits the form
     * or opens the payment page.
     */
    private boolean paymentStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderform_layout);

        RecyclerView formList;
        LinearLayout pageLyt;
        Button annullaBtn;
        Button confermaBtn;
        ProfileFormAdapter formAd;

        pageLyt = findViewById(R.id.orderform_Layout);
        bodyLayout = findViewById(R.id.orderform_bodyLayout);
        // Hidden until the form definition arrives from the server.
        bodyLayout.setVisibility(View.INVISIBLE);
        confermaBtn = findViewById(R.id.orderform_btnConferma);
        annullaBtn = findViewById(R.id.orderform_btnAnnulla);

        orderData = OrderData.load(this);
        setHeaderTitle(orderData.getFormTitle(this));

        setPageLayout(pageLyt);
        showBackHeader();
        ViewStyler.styleButton(confermaBtn, getAccentColor());
        ViewStyler.styleButton(annullaBtn, getAccentColor());

        formAd = new ProfileFormAdapter(this);
        formAd.setFormTextColor(getTextColor());
        formAd.setFormAccentColor(getAccentColor());
        // Field length limits of 5 and 50 are handed to the adapter together with the colours.
        formAd.setMinFieldLength(5);
        formAd.setMaxFieldLength(50);
        formAdapter = formAd;

        formList = findViewById(R.id.orderform_rvForm);
        formList.setHasFixedSize(true);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(formAdapter);

        checkNetwork();
        if (networkAvailable) {

            // The selected date and payment code were stored in OrderData by the two previous
            // screens; all five values are sent in this order.
            ServerRequest.send(this,
                    "ORDERFORMLIST",
                    new String[]{
                            orderData.getMenuCode(),
                            orderData.getOrderItems(),
                            orderData.getOrderTotal(),
                            orderData.getSelectedDate(),
                            orderData.getPaymentCode()},
                    "SP_OrderFormAct");

        }
        else {
            AlertHelper.showNoConnection(this);
        }
    }

    @Override
    public void onResponse(Boolean esitoResponse,
                           Document ds,
                           String responseType,
                           String error) {

        String d = "SP_OrderFormAct";
        try {
            if (esitoResponse) {
                if (responseType.equals("ORDERFORMLIST")) {
                    ResponseParser pr = new OrderFormResponse(this);
                    pr.parse(ds);
                    pr.evaluate();
                    OrderFormResponse serverResponse = (OrderFormResponse) pr;

                    // The adapter is filled and refreshed before the body becomes visible, so the
                    // user never sees an empty form.
                    if (serverResponse.isSuccess()) {
                        formAdapter.setFormData(serverResponse);
                        formAdapter.refresh();
                        bodyLayout.setVisibility(View.VISIBLE);
                    }

                } else if (responseType.equals("ORDERREQUEST")) {
                    ResponseParser pr = new OrderRequestResponse(this);
                    pr.parse(ds);
                    // Errors for this request are reported by the branches below, so the parser's
                    // own error display is switched off before evaluate.
                    pr.setShowErrors(false);
                    pr.evaluate();
                    OrderRequestResponse serverResponse = (OrderRequestResponse) pr;

                    if (serverResponse.isSuccess()) {
                        // A successful reply is handed to OrderData together with this activity,
                        // which offers switchToPaymentMode, openPaymentWeb and openRequestResult
                        // as follow-ups.
                        orderData.handleOrderResponse(this, serverResponse);
                    } else {
                        // The error code takes priority over the status code: with error code "0"
                        // and status code "3" the status message is shown; with both "0" a debug
                        // entry "400" is logged and the generic error appears.
                        if (!serverResponse.getErrorCode().equals("0")) {
                            AlertHelper.showMessage(this, serverResponse.getErrorMessage());
                        } else if (!serverResponse.getStatusCode().equals("0")) {
                            AlertHelper.showMessage(this, serverResponse.getStatusMessage());
                        } else {
                            LogHelper.logDebug(d, "400");
                            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
                        }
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

    /**
     * Switches the confirm button to payment mode and makes the form read-only, so the values
     * already sent with the order can no longer be edited.
     */
    public void switchToPaymentMode() {
        paymentStarted = true;
        refreshHeader();
        formAdapter.setReadOnly(true);
        formAdapter.refreshFields();
    }

    public void openRequestResult() {
        // The result screen starts a new task and clears the existing one
        Intent nextIntent = new Intent(this, OrderRequestEsitoActivity.class);
        nextIntent.putExtra("ORDINI_PARAM", orderData);
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are added to leave
        // the result screen alone in a fresh task.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(nextIntent);
    }

    /**
     * Opens the payment page in WebActivity with a URL and POST body taken from OrderData,
     * expecting the result back under request code 257.
     */
    public void openPaymentWeb() {

        Intent nextIntent = new Intent(OrderFormActivity.this,
                WebActivity.class);
        WebParams webp = new WebParams();
        webp.setUrl(orderData.getPaymentUrl(this));
        webp.setPostData(orderData.getPaymentData());
        nextIntent.putExtra("WEBACTIVITY_PARAM", webp);
        // 257 is the request code of the payment web page
        startActivityForResult(nextIntent, 257);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to the form adapter first, regardless of request code, before
        // the payment result is checked.
        formAdapter.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 257) {
            LogHelper.logDebug("SP_OrderFormAct","onActivityResult-WEBACTIVITY_ONRESULT_CODE");
            String err = "";
            // Missing result data or a missing WebParams extra falls through to the warning log
            // and generic error below; a present WebParams always returns early.
            if (data == null) {
                err = "data null";
            } else {
                WebParams webp = data.getParcelableExtra("WEBACTIVITY_PARAM");
                if (webp == null) {
                    err = "webParam null";
                } else {
                    // A cancelled page shows its error message only when one is set; a cancel with
                    // an empty message shows nothing, and other result codes are ignored.
                    if ( (resultCode == RESULT_CANCELED) && (!webp.getErrorMessage().equals("")) ) {
                        AlertHelper.showMessage(this, webp.getErrorMessage());
                    }
                    if (resultCode == RESULT_OK) {
                        LogHelper.logInfo("SP_OrderFormAct","RISPOSTA PAGAMENTO: " + webp.getResult());
                        // Only RESULT_OK passes the payment result string on to OrderData.
                        orderData.handlePaymentResult(this, webp.getResult());
                    }
                    return;
                }
            }
            LogHelper.logWarning("SP_OrderFormAct", err);
            AlertHelper.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        hideKeyboard();
        return true;
    }

    /**
     * Cancelling abandons the order and goes back to the home screen.
     */
    public void orderform_onAnnullaClick(View view) {
        super.returnToHome();
    }

    /**
     * Before payment mode this asks for confirmation and submits the form; in payment mode it
     * reopens the payment page, so a user can retry after cancelling it.
     */
    public void orderform_onConfermaClick(View v) {

        if (paymentStarted) {
            openPaymentWeb();
        } else {

            AlertHelper ad = new AlertHelper(this);
            ad.setTitle(orderData.getConfirmTitle(this));
            ad.setMessage(orderData.getConfirmMessage(this));
            ad.setShowCancelButton(true);
            ad.setShowConfirmButton(true);

            ad.setOnConfirmListener(new AlertHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    hideKeyboard();
                    // validate returns an empty string when every field is acceptable and
                    // otherwise the error text, which is why it is called again to fill the error
                    // dialog.
                    if (formAdapter.validate().equals("")) {
                        // Keys and values are stored in OrderData first so they are sent here and
                        // travel on with OrderData to later screens.
                        orderData.setFormKeys(formAdapter.getFormKeys());
                        orderData.setFormValues(formAdapter.getFormValues());

                        ServerRequest.send(OrderFormActivity.this,
                                "ORDERREQUEST",
                                new String[]{
                                        orderData.getMenuCode(),
                                        orderData.getOrderItems(),
                                        orderData.getOrderTotal(),
                                        orderData.getSelectedDate(),
                                        orderData.getPaymentCode(),
                                        orderData.getFormKeys(),
                                        orderData.getFormValues()},
                                "SP_OrderFormAct");

                    } else {
                        AlertHelper ad1 = new AlertHelper(OrderFormActivity.this);
                        ad1.setMessage(formAdapter.validate());
                        ad1.setTitle(getString(R.string.lbl_erroreoperazione));
                        ad1.show();
                    }
                }
            });
            ad.show();
        }

    }

}
