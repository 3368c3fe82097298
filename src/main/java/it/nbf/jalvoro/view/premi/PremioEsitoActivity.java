/*
 * Shows the outcome of a prize request from an ExtraParamsResponse passed in the intent, together
 * with the prize and PremiParam. On success it shows the registered text, the response messages,
 * the prize description and points, the note and the updated balance. On failure it shows the
 * error text and the response message and hides the balance. The forward button only closes the
 * screen.
 */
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
    ExtraParamsResponse response = getIntent().getParcelableExtra(PremiParam.PREMI_RICHIESTA_KEY);
    setHeaderTitle(premioService.getEsitoTitle(this));
    binding.contentLayout.setBackgroundColor(getPalette().getPrimaryColor());
    setupMenuButton();
    binding.errors.setTextColor(getPalette().getTextColor());
    binding.descrEsito.setTextColor(getPalette().getTextColor());
    binding.messaggio01.setTextColor(getPalette().getTextColor());
    binding.descrPremio.setTextColor(getPalette().getTextColor());
    binding.punti.setTextColor(getPalette().getTextColor());
    binding.note.setTextColor(getPalette().getTextColor());
    binding.messaggio02.setTextColor(getPalette().getTextColor());
    binding.saldo.setTextColor(getPalette().getTextColor());
    Utility.setButtonColor(binding.btnAvanti, getPalette().getAccentColor());
    try {
      // A missing response shows a generic error dialog and leaves the coloured layout without
      // texts.
      if (response == null) {
        DialogUtils.showGenericErrorDialog(this);
        return;
      }
      // The response is given this activity before isOk or any of its messages are read.
      response.setView(this);
      if (response.isOk()) {
        binding.descrEsito.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_operegistrata));
        Utility.setTextOrHide(binding.messaggio01,
          Html.fromHtml(response.getMessage01().replace("\n", "<br/>"),
            Html.FROM_HTML_MODE_COMPACT
          )
        );
        binding.descrPremio.setText(premioDetail.getDesc());
        if (premioDetail.getPoints().equals("")) {
          binding.punti.setText("");
        } else {
          String cont = "";
          if (!premioDetail.getContribution().isBlank()) {
            cont = getResources().getString(it.nbf.jalvoro.R.string.lbl_contributo,
              premioDetail.getContribution());
          }
          binding.punti.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_puntirichiesti,
            " " + premioDetail.getPoints() + cont));
        }
        // When an email is required the note line is cleared; otherwise it shows the prefixed
        // note.
        if (premioService.isEmailRequired()) {
          binding.note.setText("");
        } else {
          binding.note.setText(premioService.getNotePrefixed(this) + " " + premioService.getNote());
        }
        Utility.setTextOrHide(binding.messaggio02, response.getMessage02());
        // When hasFingerprintChanged is true, two lines are shown, the points balance and the
        // credit balance with currency, joined by a newline. Otherwise a single balance line is
        // shown.
        if (premioService.hasFingerprintChanged(this)) {
          binding.saldo.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_nuovosaldopunti)
            + ": " + Utility.formatClientBalance(this)
            + "\n" + getResources().getString(it.nbf.jalvoro.R.string.lbl_nuovosaldocredito)
            + ": " + Utility.formatClientBalanceWithCurrency(this)
          );
        } else {
          binding.saldo.setText(getString(it.nbf.jalvoro.R.string.lbl_nuovosaldo)
            + ": " + Utility.formatClientBalance(this));
        }
      } else {
        binding.descrEsito.setText(getResources().getString(it.nbf.jalvoro.R.string.lbl_erroreope));
        binding.descrPremio.setText(response.getMessage());
        binding.saldo.setVisibility(View.GONE);
      }
    } catch (Exception x) {
      // Exceptions are only logged, so the screen keeps whatever texts were set before the
      // failure.
      CrashLog.exception(getClassName(), x);
    }
  }


  public void premioesito_onAvantiClick(View view)
  {
    finish();
  }
}
