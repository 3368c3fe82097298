package it.nbf.jalvoro.view.premi;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.binding.PremioEsitoBinding;
import app.booking.PrizeXml;
import app.jalvoro.model.ExtraParamsResponse;
import app.premi.PremiParam;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.view.BaseHeaderActivity;

public class PremioEsitoActivity
  extends BaseHeaderActivity
{
  PrizeXml premioDetail;
  PremiParam premioService;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PremioEsitoBinding binding = PremioEsitoBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    premioService = PremiParam.fromIntent(this);
    premioDetail = premioService.getPremio();
    // The request outcome arrives as an extra; when it is missing only a generic error dialog is
    // shown.
    ExtraParamsResponse response = getIntent().getParcelableExtra(PremiParam.PREMI_RICHIESTA_KEY);
    setHeaderTitle(premioService.getEsitoTitle(this));
    binding.layout.setBackgroundColor(getPalette().getPrimaryColor());
    setupMenuButton();
    binding.txtLabel.setTextColor(getPalette().getTextColor());
    binding.txtResult.setTextColor(getPalette().getTextColor());
    binding.txtMessage.setTextColor(getPalette().getTextColor());
    binding.txtDescription.setTextColor(getPalette().getTextColor());
    binding.txtPoints.setTextColor(getPalette().getTextColor());
    binding.txtNote.setTextColor(getPalette().getTextColor());
    binding.txtMessage2.setTextColor(getPalette().getTextColor());
    binding.txtBalance.setTextColor(getPalette().getTextColor());
    Utility.setButtonColor(binding.btnAvanti, getPalette().getAccentColor());
    try {
      if (response == null) {
        DialogUtils.showGenericErrorDialog(this);
        return;
      }
      // The response gets this screen before it is read.
      response.setView(this);
      if (response.isOk()) {
        binding.txtResult.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_operegistrata));
        Utility.setRichText(binding.txtMessage,
          Html.fromHtml(response.getMessage01().replace("\n", "<br/>"),
            Html.FROM_HTML_MODE_COMPACT
          )
        );
        binding.txtDescription.setText(premioDetail.getDesc());
        // Points text matches the detail screen: empty without points, otherwise points plus any
        // contribution.
        if (premioDetail.getPoints().equals("")) {
          binding.txtPoints.setText("");
        } else {
          String cont = "";
          if (!premioDetail.getContribution().isBlank()) {
            cont = getResources().getString(it.nbf.jalvoro.R.string.lbl_contributo,
              premioDetail.getContribution());
          }
          binding.txtPoints.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_puntirichiesti,
            " " + premioDetail.getPoints() + cont));
        }
        // When an email is required the note line is left blank; otherwise the note is shown after
        // its prefix.
        if (premioService.isEmailRequired()) {
          binding.txtNote.setText("");
        } else {
          binding.txtNote.setText(premioService.getNotePrefixed(this) + " " + premioService.getNote());
        }
        Utility.setRichText(binding.txtMessage2, response.getMessage02());
        // A changed fingerprint shows both the new points and the new credit balance; otherwise
        // only the points balance.
        if (premioService.hasFingerprintChanged(this)) {
          binding.txtBalance.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_nuovosaldopunti)
            + ": " + Utility.formatClientBalance(this)
            + "\n" + getResources().getString(it.nbf.jalvoro.R.string.lbl_nuovosaldocredito)
            + ": " + Utility.formatClientBalanceWithCurrency(this)
          );
        } else {
          binding.txtBalance.setText(getString(it.nbf.jalvoro.R.string.lbl_nuovosaldo)
            + ": " + Utility.formatClientBalance(this));
        }
      } else {
        binding.txtResult.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_erroreope));
        binding.txtDescription.setText(response.getMessage());
        binding.txtBalance.setVisibility(View.GONE);
      }
    } catch (Exception x) {
      CrashLog.exception(getClassName(), x);
    }
  }


  public void premioesito_onAvantiClick(View view)
  {
    finish();
  }
}
