/*
 * Shows the dates and times offered for an order. onCreate reads the OrderParam from the launching
 * intent, builds the list hidden and, when connected, requests the date list. onHostCallResult
 * parses the reply into the adapter and shows the body. Tapping an entry stores its help text as
 * the payment outcome and opens the payment list with the updated params under "ORDINI_PARAM".
 */
package it.nbf.jalvoro.view.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequest;
import app.binding.DateListBinding;
import app.jalvoro.model.ActionList;
import app.jalvoro.model.DataOraList;
import app.jalvoro.model.InputField;
import app.orders.OrderParam;
import app.util.BaseListAdapter;
import app.util.CrashLog;
import app.util.DataOraAdapter;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

public class OrderDateListActivity extends BaseHeaderActivity {

    DateListBinding binding;
    DataOraAdapter adapter;
    OrderParam orderParams;

    /**
     * Replies for other request types are ignored. A reply that parses but is not OK leaves the
     * body invisible. Any exception is logged and replaced with a generic error dialog.
     */
    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest ioRequest, String message) {
        try {
            if (success) {
                if (ioRequest instanceof ApiRequest.OrderDateListRequest) {
                    DataOraList dataOraResponse = (DataOraList) new DataOraList(this, "AD_ArrayOf_orderdatelist")
                            .setDocument(document)
                            .parse();


                    if (dataOraResponse.isOk()) {
                        binding.bodyLayout.setVisibility(View.VISIBLE);
                        adapter.setData(dataOraResponse).setOnItemClickListener(new BaseListAdapter.ChangeListener() {
                            @Override
                            public void onChange(ActionList.Action item, int pos) {
                                Intent intent = new Intent(OrderDateListActivity.this, OrderPaymentListActivity.class);
                                // Items are cast to InputField, and only their help text is kept.
                                // Because orderParams is this activity's own instance, each tap
                                // overwrites the outcome stored by an earlier one.
                                orderParams.setPaymentOutcome(((InputField) item).getHelpText());

                                intent.putExtra("ORDINI_PARAM", orderParams);
                                startActivity(intent);
                            }
                        }).refresh();
                    }
                }
            } else {
                DialogUtils.showMessage(this, message);
            }
        } catch (Exception e) {
            CrashLog.error("OrderDateListAct", "1-", e);
            DialogUtils.showMessage(this, getString(R.string.lbl_erroreope));
        }
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        super.onBackHeaderButtonClick(view);
        finish();
    }

    /**
     * Any touch that reaches the activity hides the soft keyboard, and the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.hideKeyboardIfFocused();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DateListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        orderParams = OrderParam.fromIntent(this);

        setHeaderTitle(orderParams.getTimeTitle(this));
        binding.listLayout.setBackgroundColor(getPalette().getBackgroundColor());
        initBackButton();

        // INVISIBLE rather than GONE keeps the layout's space while the list is loading.
        binding.bodyLayout.setVisibility(View.INVISIBLE);
        binding.descriptionText.setTextColor(getPalette().getTextColor());

        // With no time-slot text, the whole description area is removed from the layout.
        if (orderParams.getTimeSlot().equals(""))
            binding.descrLayout.setVisibility(View.GONE);
        else
            binding.descriptionText.setText(orderParams.getTimeSlot());

        binding.recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = (DataOraAdapter) new DataOraAdapter().
                setTextColor(getPalette().getTextColor()).
                setBackgroundColor(getPalette().getButtonColor());

        binding.recyclerView.setAdapter(adapter);

        updateConnectionState();

        // The first four order values collected by the earlier screens go into the date-list
        // request.
        if (getConnected()) {
            fetchDocument(new ApiRequest.OrderDateListRequest(
                    orderParams.getCustomerCode(),
                    orderParams.getSessionId(),
                    orderParams.getOutcome(),
                    orderParams.getBalanceText()));
        } else {
            DialogUtils.showParamError(this);
        }
    }
}
