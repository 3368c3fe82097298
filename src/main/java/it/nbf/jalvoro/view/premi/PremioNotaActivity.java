/*
 * Asks for a note for the prize request, showing the prize description and the required points. On
 * forward, input longer than 16 characters shows an error. Otherwise the text is saved in
 * PremiParam with setNote, and the flow continues to PremioIndirizzoActivity when isPremioActive
 * is true, or to PremioRiepilogoActivity otherwise.
 */
package it.nbf.jalvoro.view.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.binding.PrizeNoteBinding;
import app.booking.PrizeXml;
import app.premi.PremiParam;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class PremioNotaActivity
  extends BaseHeaderActivity
{
  PremiParam premioService;
  PrizeNoteBinding binding;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = PrizeNoteBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    premioService = PremiParam.fromIntent(this);
    PrizeXml premioDetail = premioService.getPremio();
    setHeaderTitle(premioService.getNoteTitle(this));
    binding.contentLayout.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    binding.prizeDescriptionText.setTextColor(getPalette().getTextColor());
    binding.pointsText.setTextColor(getPalette().getTextColor());
    Utility.setButtonColor(binding.confirmButton, getPalette().getAccentColor());
    Utility.setTextOrHide(binding.prizeDescriptionText, premioDetail.getDesc());
    // cont serves both as the empty text for the points line and as the contribution suffix.
    String cont = "";
    if (premioDetail.getPoints().equals("")) {
      binding.pointsText.setText(cont);
    } else {
      if (!premioDetail.getContribution().isBlank()) {
        cont = getResources().getString(it.nbf.jalvoro.R.string.lbl_contributo,
          premioDetail.getContribution());
      }
      binding.pointsText.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_puntirichiesti,
        " " + premioDetail.getPoints() + cont));
    }
    binding.inputValueField.setHint(premioService.getInsertNoteLabel(this));
  }


  @Override
  public void onBackHeaderButtonClick(View v)
  {
    super.onBackHeaderButtonClick(v);
    // The keyboard is hidden before leaving so it does not stay open over the previous screen.
    hideKeyboardIfFocused();
    finishAfterTransition();
  }


  public void premionota_onAvantiClick(View view)
  {
    // Only input longer than 16 characters is rejected, so an empty note passes; 17 characters
    // shows the error and keeps the user here.
    if (binding.inputValueField.getText().length() < 0
    || binding.inputValueField.getText().length() > 16) {
      binding.errorsText.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_note_nonvalide));
    } else {
      Intent ni;
      if (premioService.isPremioActive()) {
        ni = new Intent(this, PremioIndirizzoActivity.class);
      } else {
        ni = new Intent(this, PremioRiepilogoActivity.class);
      }
      // The note is stored before PremiParam is put into the intent, so the next screen receives
      // it.
      premioService.setNote(binding.inputValueField.getText().toString());
      startActivityWithTransition(ni.putExtra(PremiParam.PREMI_PARAM_KEY, premioService));
    }
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    hideKeyboardIfFocused();
    // Consumes touches on the activity background after hiding the keyboard.
    return true;
  }
}
