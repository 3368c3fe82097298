/*
 * Lets the user pick a value for each variant of a product and returns the selection to the
 * calling activity as a result. The product arrives as a parcelable extra. After each row click
 * the adapter is asked whether every variant is chosen, and that answer enables or disables the
 * confirm button. Confirm returns RESULT_OK with the SelectedVariant; the back button returns
 * RESULT_CANCELED.
 */
package it.nbf.jalvoro.view.orders;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.VariantSelectBinding;
import app.cart.ProductItem;
import app.cart.SelectedVariant;
import app.orders.VariantSelectAdapter;
import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class VariantSelectActivity
  extends BaseHeaderActivity
{
  VariantSelectAdapter variantAdapter;
  ProductItem product;
  VariantSelectBinding binding;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    product = getIntent().getParcelableExtra("ORDER_PRODUCT_PARCELLABLE");
    // With no product, creation stops after logging, before the layout and adapter are created, so
    // binding and variantAdapter stay null.
    if (product == null) {
      CrashLog.log("VariantSelectActivity", "112- product null");
      return;
    }
    binding = VariantSelectBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setHeaderTitle(product.getFirstLineText());
    binding.container.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    binding.optionsRecyclerView.setHasFixedSize(false);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    binding.optionsRecyclerView.setLayoutManager(lm);
    variantAdapter = new VariantSelectAdapter(this)
      .setOrder(product)
      .setClickListener(this::onRowClick);
    binding.optionsRecyclerView.setAdapter(variantAdapter);
    variantAdapter.notifyDataSetChanged();
    // Sets the initial button state, which stays disabled unless the adapter already reports every
    // variant chosen.
    updateConfirmButton();
  }


  @Override
  public void onBackHeaderButtonClick(View v)
  {
    super.onBackHeaderButtonClick(v);
    // An empty intent with RESULT_CANCELED tells the caller that no selection was made.
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }


  private void onRowClick(View view)
  {
    // A click can change which variants are chosen, so the button state is recomputed after each
    // one.
    updateConfirmButton();
  }


  // The confirm button is enabled only once every variant has been chosen
  private void updateConfirmButton()
  {
    boolean allChecked = variantAdapter.areAllChecked();
    if (allChecked) {
      Utility.setButtonColor(binding.confirmButton, getPalette().getTextColor());
      binding.confirmButton.setClickable(true);
    } else {
      // Light grey and non-clickable while at least one variant is still unchosen.
      Utility.setButtonColor(binding.confirmButton, Color.LTGRAY);
      binding.confirmButton.setClickable(false);
    }
  }


  public void variantselect_onConfermaClick(View view)
  {
    // The adapter is checked again here, so a partial selection is never returned whatever the
    // button state.
    if (!variantAdapter.areAllChecked()) {
      return;
    }
    SelectedVariant selection = variantAdapter.getOrder();
    Intent i = new Intent();
    i.putExtra("ORDER_VARIANT_PARCELLABLE", selection);
    setResult(RESULT_OK, i);
    finish();
  }
}
