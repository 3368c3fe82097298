/*
 * Collects either a home address or an email, depending on isDomicilio, before the summary screen.
 * That flag, read once, chooses both the title hint and which form the FormAdapter is built from.
 * The forward button validates the form, loads its name/value pairs into PremiParam and opens
 * PremioRiepilogoActivity with it. Activity results are passed through to the adapter.
 */
package it.nbf.jalvoro.view.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PremioIndirizzoBinding;
import app.booking.PrizeXml;
import app.premi.PremiParam;
import app.pelrevex.FormAdapter;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class PremioIndirizzoActivity
  extends BaseHeaderActivity
{
  PremiParam premioService;
  PrizeXml premioDetail;
  PremioIndirizzoBinding binding;
  private FormAdapter addressAdapter;
  private boolean useSavedAddress;


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = PremioIndirizzoBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    premioService = PremiParam.fromIntent(this);
    premioDetail = premioService.getPremio();
    // Read once at creation, so the choice of form cannot change while this screen is open.
    useSavedAddress = premioService.isDomicilio();
    setHeaderTitle(premioService.getAddressHint(useSavedAddress));
    binding.container.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    Utility.setButtonColor(binding.btnAvanti, getPalette().getAccentColor());
    addressAdapter = new FormAdapter(this)
      .setTextColor(getPalette().getTextColor())
      .setBackgroundColor(getPalette().getAccentColor())
      .setLabelWeight(30)
      .setImageWidth(80)
      .setItems(useSavedAddress ?
        premioService.buildDomicilioForm(this)
      : premioService.buildEmailForm(this));
    RecyclerView rv = binding.recyclerView;
    rv.setLayoutManager(new LinearLayoutManager(this));
    rv.setAdapter(addressAdapter);
  }


  @Override
  public void onBackHeaderButtonClick(View v)
  {
    super.onBackHeaderButtonClick(v);
    finishAfterTransition();
  }


  public void premioindirizzo_onAvantiClick(View view)
  {
    // The form counts as valid exactly when its validation message is empty. On failure that
    // message is shown and the user stays here.
    if (hasNoErrors()) {
      premioService.loadAddress(this, addressAdapter.getNameValuePairs());
      Intent ni = new Intent(this, PremioRiepilogoActivity.class);
      startActivityWithTransition(ni.putExtra(PremiParam.PREMI_PARAM_KEY, premioService));
    } else {
      DialogUtils.showMessage(this, addressAdapter.buildValidationMessage());
    }
  }


  private boolean hasNoErrors()
  {
    return addressAdapter.buildValidationMessage().equals("");
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Each result is handed to the adapter after the base class, with the request and result codes
    // unchanged.
    addressAdapter.onActivityResult(requestCode, resultCode, data);
  }
}
