/*
 * Shows the details of one prize taken from the PremiParam in the intent. These are its
 * description, its full HTML description, the required points with any contribution, an optional
 * image slider, and either a request button or a message. The forward button picks the next step
 * of the request flow from the prize and PremiParam, then passes the same PremiParam on to it.
 */
package it.nbf.jalvoro.view.premi;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.binding.PremioDettaglioBinding;
import app.booking.ImageOptions;
import app.booking.PrizeXml;
import app.premi.PremiParam;
import app.util.CouponImageStrip;
import app.util.SettingsUtility;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class PremioDettaglioActivity
  extends BaseHeaderActivity
{
  private PremiParam premioService;
  private PrizeXml premioDetail;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PremioDettaglioBinding binding = PremioDettaglioBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    premioService = PremiParam.fromIntent(this);
    premioDetail = premioService.getPremio();
    setHeaderTitle(premioService.getPremioTitle());
    binding.container.setBackgroundColor(getPalette().getPrimaryColor());
    initBackButton();
    binding.txtDescrPremio.setTextColor(getPalette().getTextColor());
    binding.txtDescrAggPremio.setTextColor(getPalette().getTextColor());
    binding.txtPunti.setTextColor(getPalette().getTextColor());
    binding.txtDescrAggPremio.setLinkTextColor(getPalette().getAccentColor());
    binding.imgAction.setColorFilter(getPalette().getPrimaryColor());
    binding.txtAction.setTextColor(getPalette().getPrimaryColor());
    binding.llAction.getBackground().setColorFilter(getPalette().getAccentColor(), PorterDuff.Mode.SRC_ATOP);
    Utility.setTextOrHide(binding.txtDescrPremio, premioDetail.getDesc());
    // Newlines become <br/> before HTML parsing, because HTML rendering would otherwise collapse
    // them into spaces.
    Utility.setTextOrHide(binding.txtDescrAggPremio,
      Html.fromHtml(premioDetail.getFullDesc().replace("\n", "<br/>"),
        Html.FROM_HTML_MODE_COMPACT
      )
    );
    String pts = "";
    // With empty points the text is blanked. Otherwise the points, plus the formatted contribution
    // when it is non-blank, are passed after a leading space; for example, points "500" with no
    // contribution format lbl_puntirichiesti with " 500".
    if (premioDetail.getPoints().equals("")) {
      binding.txtPunti.setText(pts);
    } else {
      String cont = "";
      if (!premioDetail.getContribution().isBlank()) {
        cont = getResources().getString(it.nbf.jalvoro.R.string.lbl_contributo,
          premioDetail.getContribution());
      }
      pts = getResources().getString(it.nbf.jalvoro.R.string.lbl_puntirichiesti,
        " " + premioDetail.getPoints() + cont);
      binding.txtPunti.setText(pts);
    }
    if (!premioDetail.getSliderImages().isBlank()) {
      // The images come as one pipe-separated string. The limit of -1 keeps trailing empty
      // entries, so "a|b|" yields three elements with an empty last one.
      new CouponImageStrip(
        binding.slider,
        premioDetail.getSliderImages().split("\\|", -1),
        ImageOptions.factory.sizeFor(getScreenWidth()),
        SettingsUtility.getSlideDurationMs(this),
        getPalette(),
        LifecycleOwnerKt.getLifecycleScope(this));
      // The spacer only stands in for the slider when there are no images.
      binding.spaceIfNoImage.setVisibility(View.GONE);
    } else {
      binding.spaceIfNoImage.setVisibility(View.VISIBLE);
    }
    if (premioDetail.canBeRequested()) {
      binding.llAction.setVisibility(View.VISIBLE);
      binding.txtRichiediMessaggio.setVisibility(View.GONE);
    } else {
      binding.llAction.setVisibility(View.GONE);
      binding.txtRichiediMessaggio.setVisibility(View.VISIBLE);
      binding.txtRichiediMessaggio.setText(premioDetail.getRequestMessage());
    }
  }


  @Override
  public void onBackHeaderButtonClick(View v)
  {
    super.onBackHeaderButtonClick(v);
    finishAfterTransition();
  }


  public void premiodettaglio_onAvantiClick(View view)
  {
    Class<?> next;
    // The checks run in a fixed order and the first match wins: info required, then email needed,
    // then isPremioActive, then canBeRequested. If none holds, the click does nothing. A prize
    // needing both info and an email therefore goes to PremioNoteListActivity.
    if (premioService.isInfoRequired(premioDetail)) {
      next = PremioNoteListActivity.class;
    } else if (premioService.needsEmail(premioDetail)) {
      next = PremioNotaActivity.class;
    } else if (premioService.isPremioActive()) {
      next = PremioIndirizzoActivity.class;
    } else if (premioDetail.canBeRequested()) {
      next = PremioRiepilogoActivity.class;
    } else {
      return;
    }
    Intent ni = new Intent(this, next);
    startActivityWithTransition(ni.putExtra(PremiParam.PREMI_PARAM_KEY, premioService));
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    hideKeyboardIfFocused();
    return true;
  }
}
