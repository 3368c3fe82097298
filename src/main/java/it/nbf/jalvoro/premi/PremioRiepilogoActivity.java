/*
 * Shows a summary of the chosen reward and note, and on confirmation sends a RICHIEDIPREMIO
 * request with the reward id and the note. The reply arrives in onServerResponse, which parses it
 * into a PremioRichiestaResult. Errors stay on this screen in the error label. An accepted request
 * opens the result screen in a fresh task, carrying both the state and the parsed result. The
 * cancel button hands off to the base activity's cancel handling.
 */
package it.nbf.jalvoro.premi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.PremioItem;
import it.nbf.jalvoro.model.PremioRichiestaResult;
import it.nbf.jalvoro.model.ResponseParser;

import org.w3c.dom.Document;

public class PremioRiepilogoActivity extends BaseActivity {

    // Parametri
    PremioState state;

    // Dati premio visualizzato
    PremioItem premio;

    // Componenti delle view
    private TextView errorView;

    /**
     * Only the RICHIEDIPREMIO reply is handled; a successful reply of any other type changes
     * nothing.
     */
    @Override
    public void onServerResponse(Boolean success, Document doc, String tipoChiamata, String errore) {
        try {
            if (success) {
                if (tipoChiamata.equals("RICHIEDIPREMIO")) {

                    ResponseParser richiestaPremio = new PremioRichiestaResult(this);
                    richiestaPremio.setDocument(doc);
                    // Alerts are switched off for this parse, and messages are shown through
                    // errorView below.
                    richiestaPremio.setShowAlerts(false);
                    richiestaPremio.parse();

                    PremioRichiestaResult esitoPremio = (PremioRichiestaResult) richiestaPremio;
                    // A non-zero error code wins and shows the server's error text. Failure is
                    // reported here only when the outcome code is also "0"; a failed result with
                    // any other outcome code still goes to the result screen, which then shows its
                    // message.
                    if (!esitoPremio.getErrorCode().equals("0")) {
                        errorView.setText(esitoPremio.getErrorMessage());
                    } else if ((!esitoPremio.isSuccess()) && (esitoPremio.getEsitoCode().equals("0"))) {
                        errorView.setText(getResources().getString(R.string.lbl_erroreope));
                    } else {
                        // Vado con esito a premioEsito
                        Intent nextIntent = new Intent(this, PremioEsitoActivity.class);
                        nextIntent.putExtra(PremioState.EXTRA_STATE, state);
                        nextIntent.putExtra(PremioState.EXTRA_ESITO, esitoPremio);
                        // Together these flags start the result screen in a new task and drop the
                        // list, detail and note steps from the back stack.
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(nextIntent);
                    }
                }
            } else {
                // When the call itself fails, the supplied error text is shown on this screen.
                errorView.setText(errore);
            }
        } catch (Exception e) {
            // Any exception during parsing or navigation shows the generic XML message.
            errorView.setText(getResources().getString(R.string.msg_alert_xml));
        }
    }

    /**
     * Closes the summary after the base handling and returns to the previous step.
     */
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        finish();
    }

    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premioriepilogo_layout);

        // Init delle variabili
        TextView lblDettaglioPremio = findViewById(R.id.premioriepilogo_txtDescrPremio);
        TextView lblNoteEuro = findViewById(R.id.premioriepilogo_txtNote);
        TextView lblPuntiEuro = findViewById(R.id.premioriepilogo_txtPunti);
        TextView lblDatiFull = findViewById(R.id.premioriepilogo_lblDati);
        errorView = findViewById(R.id.premioriepilogo_txtErrors);
        LinearLayout ll = findViewById(R.id.premioriepilogo_Layout);
        Button btnAvanti = findViewById(R.id.premioriepilogo_btnAvanti);
        Button btnAnnulla = findViewById(R.id.premioriepilogo_btnAnnulla);

        // Recupero dello stato start
        state = PremioState.fromActivity(this);
        premio = state.getPremio();

        // Setting della visualizzazione
        setHeaderTitle(state.getRiepilogoTitle(this));
        applyBackground(ll);
        showBackHeader();
        lblDettaglioPremio.setTextColor(getTextColor());
        lblPuntiEuro.setTextColor(getTextColor());
        lblNoteEuro.setTextColor(getTextColor());
        lblDatiFull.setTextColor(getTextColor());
        errorView.setTextColor(getTextColor());
        ViewStyler.styleButton(btnAvanti, getButtonColor());
        ViewStyler.styleButton(btnAnnulla, getButtonColor());
        ViewStyler.setHtmlText(lblDettaglioPremio, premio.getDescrizione());
        if (premio.getPunti().equals("")) {
            lblPuntiEuro.setText("");
        } else {
            lblPuntiEuro.setText(getResources().getString(R.string.lbl_puntirichiesti) + " "
                    + premio.getPunti());
        }
        // An empty note leaves the note line blank; otherwise the state supplies the label that
        // prefixes it.
        if (state.isNotaEmpty()) {
            lblNoteEuro.setText("");
        } else {
            lblNoteEuro.setText(state.getRiepilogoNotaLabel(this) + " " + state.getNota());
        }
    }

    public void premioriepilogo_onAnnullaClick(View v) {
        super.cancelOperation();
    }

    public void premioriepilogo_onAvantiClick(View v) {
        try {
            // The reward id and the note are sent in that order, and the reply arrives in
            // onServerResponse. If building or sending throws, the generic operation error is
            // shown instead.
            ServerRequest.send(this, "RICHIEDIPREMIO", new String[]{this.premio.getId(), state.getNota()}, "SP_PremioRiepilogoAct");
        } catch (Exception e) {
            errorView.setText(getString(R.string.lbl_erroreope));
        }
    }

}
