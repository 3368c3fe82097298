/*
 * Shows the payment options for an order in progress and hands the chosen one to the order form.
 * onCreate reads the shared OrderParam from the launching intent and prepares an empty list. When
 * a connection is present it asks the host for the options. onHostCallResult parses the returned
 * document and fills the list. A row click writes that row's code into the same OrderParam and
 * passes it on to OrderFormActivity.
 */
package it.nbf.jalvoro.view.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequest;
import binding.OrderPaymentListBinding;
import app.jalvoro.model.ActionList;
import app.jalvoro.model.OrderPaymentItem;
import app.jalvoro.model.OrderPaymentList;
import app.orders.OrdPayListAdapter;
import app.orders.OrderParam;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

public class OrderPaymentListActivity
  extends BaseHeaderActivity
{
  OrderParam orderManager;
  OrderPaymentListBinding binding;
  OrdPayListAdapter orderAdapter;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = OrderPaymentListBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // The body stays hidden until a valid list has been parsed, so a failed or empty load shows
    // only the header and the note.
    binding.bodyLayout.setVisibility(View.INVISIBLE);
    orderManager = OrderParam.fromIntent(this);
    setHeaderTitle(orderManager.getPaymentTitle(this));
    binding.layout.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    binding.txtDescr1.setTextColor(getPalette().getTextColor());
    // An empty shipping note hides its whole row rather than leaving a blank line.
    if (orderManager.getShippingNote().equals("")) {
      binding.llDescr1.setVisibility(View.GONE);
    } else {
      binding.txtDescr1.setText(orderManager.getShippingNote());
    }
    binding.rv.setHasFixedSize(false);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    binding.rv.setLayoutManager(lm);
    orderAdapter = (OrdPayListAdapter) new OrdPayListAdapter()
      .setRowSpacing(getPalette().getTextColor())
      .setHighlightColor(getPalette().getAccentColor());
    binding.rv.setAdapter(orderAdapter);
    // The connection state is refreshed right before getConnected is read. Without a connection
    // nothing is fetched and the list never appears.
    updateConnectionState();
    if (getConnected()) {
      fetchDocument(new ApiRequest.OrderPaymentListRequest(
        orderManager.getCustomerCode(),
        orderManager.getSessionId(),
        orderManager.getOutcome(),
        orderManager.getBalanceText(),
        orderManager.getPaymentOutcome()));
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
        // Results for any other request type are ignored.
        if (request instanceof ApiRequest.OrderPaymentListRequest) {
          OrderPaymentList orderPayList
            = (OrderPaymentList)new OrderPaymentList(this).setDocument(hostData).parse();
          // When isOk is false, no message is raised and the body stays invisible.
          if (orderPayList.isOk()) {
            binding.bodyLayout.setVisibility(View.VISIBLE);
            orderAdapter
              .setItems(orderPayList)
              .setOnItemClickListener((row, position) -> {
                openOrderForm(row, position);
              })
              .refresh();
          }
        }
      } else {
        DialogUtils.showMessage(this, msg);
      }
    } catch (Exception x) {
      // Any exception from parsing or binding is logged and replaced by a generic error message,
      // and the screen stays open.
      CrashLog.error("OrderPaymentListAct", "1-", x);
      DialogUtils.showMessage(this,
        getString(it.nbf.jalvoro.R.string.lbl_erroreope));
    }
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true consumes each touch that reaches the activity itself, after dropping the
    // keyboard.
    hideKeyboardIfFocused();
    return true;
  }


  private void openOrderForm(ActionList.Action item, int position) {
    Intent ni = new Intent(this, OrderFormActivity.class);
    // This changes the activity's own OrderParam, so each click overwrites the value set by an
    // earlier click before the object is sent on.
    orderManager.setClientBalance(((OrderPaymentItem)item).getCodice());
    ni.putExtra("ORDINI_PARAM", orderManager);
    startActivity(ni);
  }
}
