/*
 * Shows the outcome of a reward request, using the PremioState and the PremioRichiestaResult
 * passed as intent extras. On success it shows the reward, its points, the note if any, and the
 * new balances; on failure it shows the server's message and hides the balance line. The forward
 * button restarts the list screen in a new task with the same state, replacing the finished flow.
 */
package it.nbf.jalvoro.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.PremioItem;
import it.nbf.jalvoro.model.PremioRichiestaResult;

public class PremioEsitoActivity extends BaseActivity {

    // Parametri
    PremioState state;

    // Dati premio visualizzato
    PremioItem premio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premioesito_layout);

        // init variabili
        TextView lblEsito = findViewById(R.id.premioesito_txtDescrEsito);
        TextView lblPremioDettaglio = findViewById(R.id.premioesito_txtDescrPremio);
        TextView lblErrors = findViewById(R.id.premioesito_txtErrors);
        TextView lblNoteEsito = findViewById(R.id.premioesito_txtNote);
        TextView lblPuntiEsito = findViewById(R.id.premioesito_txtPunti);
        TextView lblSaldoEsito = findViewById(R.id.premioesito_txtSaldo);
        LinearLayout ll = findViewById(R.id.premioesito_Layout);
        Button btnAvanti = findViewById(R.id.premioesito_btnAvanti);

        // Recupero dello stato start
        state = PremioState.fromActivity(this);
        premio = state.getPremio();
        // Can be null when the extra is absent; that case is handled inside the try below.
        PremioRichiestaResult esito = getIntent().getParcelableExtra(PremioState.EXTRA_ESITO);

        // Setting della visualizzazione
        setHeaderTitle(state.getEsitoTitle(this));
        applyBackground(ll);
        showMainHeader();
        lblPuntiEsito.setTextColor(getTextColor());
        lblPremioDettaglio.setTextColor(getTextColor());
        lblNoteEsito.setTextColor(getTextColor());
        lblErrors.setTextColor(getTextColor());
        ViewStyler.styleButton(btnAvanti, getButtonColor());

        try {

            // Without a result only a generic error alert appears, and the labels keep their
            // layout defaults.
            if (esito == null) {
                AlertHelper.showGenericError(this);
                return;
            }
            // The result is given this activity as context before any of its getters are called.
            esito.setContext(this);

            if (esito.isSuccess()) {
                lblEsito.setText(getResources().getString(R.string.lbl_operegistrata));
                lblPremioDettaglio.setText(premio.getDescrizione());
                if (premio.getPunti().equals("")) {
                    lblPuntiEsito.setText("");
                } else {
                    lblPuntiEsito.setText(getResources().getString(R.string.lbl_puntirichiesti) + " "
                            + premio.getPunti());
                }

                // An empty note leaves the note line blank; otherwise the state supplies the label
                // that prefixes it.
                if (state.isNotaEmpty()) {
                    lblNoteEsito.setText("");
                } else {
                    lblNoteEsito.setText(state.getEsitoNotaLabel(this) + " " + state.getNota());
                }

                // When the state shows credit, two lines appear, points balance then credit
                // balance separated by a newline; otherwise only the points line. Both balances
                // come from ViewStyler, not from the result object.
                lblSaldoEsito.setText(state.showsCredito(this) ?
                                getResources().getString(R.string.lbl_nuovosaldopunti) + ": " + ViewStyler.getSaldoPunti(this) + "\n" +
                                getResources().getString(R.string.lbl_nuovosaldocredito) + ": " + ViewStyler.getSaldoCredito(this)
                        :
                                getString(R.string.lbl_nuovosaldo) + ": " + ViewStyler.getSaldoPunti(this));
            } else {
                // On failure the reward-description label is reused for the server's message.
                lblEsito.setText(getResources().getString(R.string.lbl_erroreope));
                lblPremioDettaglio.setText(esito.getEsitoMessage());
                lblSaldoEsito.setVisibility(LinearLayout.GONE);
            }

        } catch (Exception e) {
            // Exceptions are only logged; whatever was set before the failure stays on screen.
            LogHelper.logException("SP_PremioEsitoAct", e);
        }
    }

    public void premioesito_onAvantiClick(View v) {
        Intent nextIntent = new Intent(this, PremioListActivity.class);
        nextIntent.putExtra(PremioState.EXTRA_STATE, state);
        // CLEAR_TASK takes effect only together with NEW_TASK; combined, they leave the list as
        // the only screen in a new task.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(nextIntent);
    }

}
