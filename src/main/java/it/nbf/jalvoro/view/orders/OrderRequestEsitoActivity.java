/*
 * Shows the outcome of an order request using texts carried in the OrderParam from the intent, and
 * offers a button to start another order. The button stays invisible unless the order number is
 * non-empty; in that case the number becomes its label.
 */
package it.nbf.jalvoro.view.orders;

import android.os.Bundle;
import android.view.View;

import app.binding.OrderRequestEsitoBinding;
import app.jalvoro.menu.MenuCode;
import app.orders.OrderParam;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class OrderRequestEsitoActivity
  extends BaseHeaderActivity
{
  OrderParam orderManager;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    OrderRequestEsitoBinding binding
      = OrderRequestEsitoBinding
      .inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    orderManager = OrderParam.fromIntent(this);
    setHeaderTitle(orderManager.getEsitoTitle(this));
    binding.orderrequestesitoLayout.setBackgroundColor(getPalette().getPrimaryColor());
    setupMenuButton();
    // Hidden by default so that an empty order number leaves no button to press.
    binding.orderrequestesitoBtnNuovo.setVisibility(View.INVISIBLE);
    binding.orderrequestesitoTxtMessaggio.setTextColor(getPalette().getTextColor());
    binding.orderrequestesitoTxtDescrEsito.setTextColor(getPalette().getTextColor());
    Utility.setButtonColor(binding.orderrequestesitoBtnNuovo, getPalette().getAccentColor());
    binding.orderrequestesitoTxtMessaggio.setText(orderManager.getCustomerName());
    binding.orderrequestesitoTxtDescrEsito.setText(orderManager.getCustomerName2());
    if (!orderManager.getOrderNumber().equals("")) {
      binding.orderrequestesitoBtnNuovo.setVisibility(View.VISIBLE);
      binding.orderrequestesitoBtnNuovo.setText(orderManager.getOrderNumber());
    }
  }


  public void orderrequestesito_onNuovoClick(View v)
  {
    // Opens the order menu entry when the menu has one; otherwise it just closes this screen.
    if (hasMenuEntry(MenuCode.Order.code)) {
      openActivityByCode(MenuCode.Order.code);
    } else {
      finish();
    }
  }
}
