/*
 * Shows the order summary as a form and drives its confirmation and payment. onCreate loads the
 * form lines. The confirm button first asks for confirmation, validates the form, copies its names
 * and values into orderParams and sends the order request. An OK reply goes to
 * orderParams.checkOrderStatus. After submitOrder has run, the confirm button opens the web
 * payment page instead. That page's result returns through onActivityResult under request code
 * 0x0101 and is passed to orderParams.handlePaymentResponse.
 */
package it.nbf.jalvoro.view.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.binding.FormListBinding;
import app.jalvoro.model.OrderLineList;
import app.jalvoro.model.OrderMessage;
import app.orders.OrderParam;
import app.pelrevex.FormAdapter;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;
import web.WebParam;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.webview.WebActivity;

import org.w3c.dom.Document;

public class OrderFormActivity extends BaseHeaderActivity {
    FormListBinding binding;
    OrderParam orderParams;
    private FormAdapter adapter;
    /**
     * False until submitOrder runs; from then on the confirm button skips the dialog and opens web
     * payment.
     */
    private boolean confermato = false;

    /**
     * Handles two replies: the form lines fill the adapter, and the order reply either goes on to
     * the status check or is turned into an error message.
     */
    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String message) {
        try {
            if (success) {
                if (request instanceof ApiRequest.OrderFormListRequest) {
                    OrderLineList formResponse = (OrderLineList) new OrderLineList(this)
                            .setDocument(document)
                            .parse();

                    if (formResponse.isOk()) {

                        adapter.setItems(formResponse).refresh();
                        binding.bodyLayout.setVisibility(View.VISIBLE);
                    }
                } else if (request instanceof ApiRequest.OrderRequest) {

                    OrderMessage ordiniResponse = (OrderMessage) new OrderMessage(this)
                            .setDocument(document)
                            .setShowAll(false)
                            .parse();

                    if (ordiniResponse.isOk()) {
                        orderParams.checkOrderStatus(this, ordiniResponse);

                    } else {
                        // Picks the first non-zero status: a host status other than "0" shows the
                        // host message; otherwise an app status other than "0" shows the app
                        // message. Example: host "0" and app "3" shows getMessage(). If both are
                        // "0", the generic error is shown.
                        String errorMessage = "";
                        if (!ordiniResponse.getHostStatus().equals("0")) {
                            errorMessage = ordiniResponse.getHostMessage();
                        } else if (!ordiniResponse.getAppStatus().equals("0")) {
                            errorMessage = ordiniResponse.getMessage();
                        } else {
                            CrashLog.debug("OrderFormAct", "400");
                            errorMessage = getString(R.string.lbl_erroreope);
                        }

                        DialogUtils.showMessage(this, errorMessage);
                    }
                }
            } else {
                DialogUtils.showMessage(this, message);
            }
        } catch (Exception e) {
            CrashLog.error("OrderFormAct", "1-", e);
            DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    /**
     * Static accessor that the anonymous confirm listener uses to reach the adapter.
     */
    static FormAdapter getAdapter(OrderFormActivity orderFormActivity) {
        return orderFormActivity.adapter;
    }

    /**
     * Locks the form by disabling the adapter's inputs and hiding back navigation, so the values
     * already sent cannot be changed.
     */
    public void submitOrder() {
        confermato = true;
        hideBackButtons();
        adapter.setDisabled(Boolean.TRUE).refresh();
    }

    public void openResultScreen() {
        Intent i = new Intent(this, OrderRequestEsitoActivity.class);
        i.putExtra("ORDINI_PARAM", orderParams);
        // CLEAR_TASK together with NEW_TASK empties the current task before the result screen
        // starts, so Back cannot return to the order screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void openWebPayment() {
        Intent webIntent = new Intent(this, WebActivity.class);
        WebParam param = new WebParam();
        param.setTitle(orderParams.getRiepilogoTitle(this)).setStatusCode(orderParams.getOrderStatusCode());
        webIntent.putExtra("WEBACTIVITY_PARAM", param);
        // This request code must match the check in onActivityResult.
        startActivityForResult(webIntent, 0x0101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the adapter first, so activities started by form fields get their
        // results before the payment branch below.
        adapter.onActivityResult(requestCode, resultCode, data);

        // result of the web payment page
        if (requestCode == 0x0101) {
            // A missing result intent or missing WEBACTIVITY_PARAM extra is logged and reported as
            // a generic error.
            if (data == null) {
                CrashLog.warn("OrderFormAct", "data null");
                DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
                return;
            }
            WebParam webParams = data.getParcelableExtra("WEBACTIVITY_PARAM");
            if (webParams == null) {
                CrashLog.warn("OrderFormAct", "webParam null");
                DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
                return;
            }

            // A cancel is reported only when the page supplied an error message; a plain cancel
            // shows nothing.
            if (resultCode == Activity.RESULT_CANCELED && !webParams.getErrorMessage().equals("")) {
                DialogUtils.showMessage(this, webParams.getErrorMessage());
            }

            if (resultCode == Activity.RESULT_OK) {
                CrashLog.info("OrderFormAct", "RISPOSTA PAGAMENTO: " + webParams.getResponse());
                orderParams.handlePaymentResponse(this, webParams.getResponse());
            }
        }
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.hideKeyboardIfFocused();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        orderParams = OrderParam.fromIntent(this);

        setHeaderTitle(orderParams.getSummaryTitle(this));
        binding.formLayout.setBackgroundColor(getPalette().getBackgroundColor());
        initBackButton();
        Utility.setButtonColor(binding.confirmButton, getPalette().getButtonColor());
        Utility.setButtonColor(binding.cancelButton, getPalette().getButtonColor());
        binding.bodyLayout.setVisibility(View.INVISIBLE);

        adapter = new FormAdapter(this)
                .setTextColor(getPalette().getTextColor())
                .setBackgroundColor(getPalette().getButtonColor())
                .setInputGravity(Gravity.END)
                .setLabelWeight(50);

        // The RecyclerView is looked up by id rather than through the binding.
        RecyclerView recyclerView = findViewById(R.id.orderform_rvForm);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        updateConnectionState();

        // Sends the four base order values plus the payment outcome and client balance chosen on
        // earlier screens.
        if (getConnected()) {
            fetchDocument(new ApiRequest.OrderFormListRequest(
                    orderParams.getCustomerCode(),
                    orderParams.getSessionId(),
                    orderParams.getOutcome(),
                    orderParams.getBalanceText(),
                    orderParams.getPaymentOutcome(),
                    orderParams.getClientBalance()));
        } else {
            DialogUtils.showParamError(this);
        }
    }

    public void orderform_onAnnullaClick(View view) {
        finish();
    }

    /**
     * Before confirmation, a dialog asks the user to confirm and then validates and sends the
     * order; after submitOrder, the same button opens web payment.
     */
    public void orderform_onConfermaClick(View view) {
        if (confermato) {
            openWebPayment();
        } else {
            new DialogUtils(this)
                    .setMessage(orderParams.getConfirmText(this))
                    .setTitle(orderParams.getAlertText(this))
                    .setCancelable(true)
                    .setShowCancel(true)
                    .setOnConfirmListener(new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            hideKeyboardIfFocused();
                            // An empty validation message means every field passed.
                            String values = getAdapter(OrderFormActivity.this).buildValidationMessage();
                            if (values.equals("")) {
                                // The adapter's joined field names and values are stored in
                                // orderParams and then sent as the last two order-request
                                // arguments.
                                orderParams.setLastPaymentDate(getAdapter(OrderFormActivity.this).joinNames());
                                orderParams.setLastReturnDate(getAdapter(OrderFormActivity.this).joinValues());

                                fetchDocument(new ApiRequest.OrderRequest(
                                        orderParams.getCustomerCode(),
                                        orderParams.getSessionId(),
                                        orderParams.getOutcome(),
                                        orderParams.getBalanceText(),
                                        orderParams.getPaymentOutcome(),
                                        orderParams.getClientBalance(),
                                        orderParams.getLastPaymentDate(),
                                        orderParams.getLastReturnDate()));
                            } else {
                                // The validation message is built again here and shown as the
                                // dialog title.
                                new DialogUtils(OrderFormActivity.this)
                                        .setTitle(getAdapter(OrderFormActivity.this).buildValidationMessage())
                                        .setMessage(getString(R.string.lbl_erroreoperazione))
                                        .show();
                            }

                        }

                    })
                    .show();
        }
    }
}
