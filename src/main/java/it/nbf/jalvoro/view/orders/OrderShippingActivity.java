/*
 * Lists the shipping options for an order and passes the chosen one on to OrderDateListActivity.
 * It reads OrderParam from the intent and requests the list from the host when connected.
 * onHostCallResult parses the returned document and fills the adapter. A row click stores the
 * row's code with setBalanceText on the shared OrderParam, which is the value the payment-list
 * request reads through getBalanceText.
 */
package it.nbf.jalvoro.view.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequest;
import app.binding.OrderShippingBinding;
import app.jalvoro.model.ActionList;
import app.jalvoro.model.OrderShippingItem;
import app.jalvoro.model.OrderShippingList;
import app.orders.OrderParam;
import app.orders.OrderShippingAdapter;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

public class OrderShippingActivity
  extends BaseHeaderActivity
{
  OrderParam orderManager;
  OrderShippingBinding binding;
  OrderShippingAdapter shippingAdapter;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = OrderShippingBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // Kept invisible until a valid list is parsed.
    binding.bodyLayout.setVisibility(View.INVISIBLE);
    orderManager = OrderParam.fromIntent(this);
    setHeaderTitle(orderManager.getDeliveryTitle(this));
    binding.ordershippingLayout.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    binding.ordershippingTxtDescr1.setTextColor(getPalette().getTextColor());
    // An empty payment date hides the description row; otherwise the date becomes its text.
    if (orderManager.getPaymentDate().equals("")) {
      binding.ordershippingLlDescr1.setVisibility(View.GONE);
    } else {
      binding.ordershippingTxtDescr1.setText(orderManager.getPaymentDate());
    }
    binding.ordershippingRv.setHasFixedSize(false);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    binding.ordershippingRv.setLayoutManager(lm);
    shippingAdapter = (OrderShippingAdapter) new OrderShippingAdapter()
      .setRowSpacing(getPalette().getTextColor())
      .setHighlightColor(getPalette().getAccentColor());
    binding.ordershippingRv.setAdapter(shippingAdapter);
    updateConnectionState();
    if (getConnected()) {
      // Only customer code, session id and outcome are sent here. Without a connection only the
      // no-connection dialog appears and the list never loads.
      fetchDocument(new ApiRequest.OrderShippingListRequest(
        orderManager.getCustomerCode(),
        orderManager.getSessionId(),
        orderManager.getOutcome()));
    } else {
      DialogUtils.showNoConnectionDialog(this);
    }
  }


  @Override
  public void onBackHeaderButtonClick(View v)
  {
    super.onBackHeaderButtonClick(v);
    finish();
  }


  @Override
  public void onHostCallResult(boolean success, Document hostData, ApiRequest request, String msg)
  {
    try {
      if (success) {
        // Only shipping-list results are handled. A successful call whose parse is not ok leaves
        // the body hidden with no message.
        if (request instanceof ApiRequest.OrderShippingListRequest) {
          OrderShippingList orderShippingList
            = (OrderShippingList)new OrderShippingList(this).setDocument(hostData).parse();
          if (orderShippingList.isOk()) {
            binding.bodyLayout.setVisibility(View.VISIBLE);
            shippingAdapter
              .setItems(orderShippingList)
              .setOnItemClickListener((row, position) -> openDateList(row, position))
              .refresh();
          }
        }
      } else {
        // On a failed call the message passed back with the result is shown unchanged.
        DialogUtils.showMessage(this, msg);
      }
    } catch (Exception x) {
      CrashLog.error("OrderShippingAct", "1-", x);
      DialogUtils.showMessage(this,
        getString(it.nbf.jalvoro.R.string.lbl_erroreope));
    }
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    hideKeyboardIfFocused();
    return true;
  }


  private void openDateList(ActionList.Action item, int position)
  {
    Intent ni = new Intent(this, OrderDateListActivity.class);
    OrderShippingItem listItem = (OrderShippingItem)item;
    // The same OrderParam instance is reused for each launch, so a later row click replaces the
    // value stored by an earlier one.
    orderManager.setBalanceText(listItem.getCodice());
    ni.putExtra("ORDINI_PARAM", orderManager);
    startActivity(ni);
  }
}
