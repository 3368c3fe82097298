/*
 * Asks for a free-text note for the reward held in the PremioState, showing its description and
 * required points. On forward, the note's length is checked, the note is stored in the state, and
 * the state is passed to the summary screen.
 */
package it.nbf.jalvoro.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.PremioItem;

public class PremioNotaActivity extends BaseActivity {

    // Parametri
    PremioState state;

    // Views
    private TextView errorView;
    private EditText noteInput;

    /**
     * Hides the keyboard after the base handling, then closes and returns to the previous step.
     */
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        hideKeyboard();
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premionota_layout);

        // Init delle variabili
        TextView lblDettaglioPremio = findViewById(R.id.premionota_txtDescrPremio);
        errorView = findViewById(R.id.premionota_txtErrors);
        noteInput = findViewById(R.id.premionota_txtInputValue);
        TextView lblPuntiEuro = findViewById(R.id.premionota_txtPunti);
        Button btnAvanti = findViewById(R.id.premionota_btnAvanti);
        LinearLayout ll = findViewById(R.id.premionota_Layout);

        // Recupero dello stato start
        state = PremioState.fromActivity(this);
        PremioItem premio = state.getPremio();

        // Setting della visualizzazione
        setHeaderTitle(state.getNotaTitle(this));
        applyBackground(ll);
        showBackHeader();
        lblDettaglioPremio.setTextColor(getTextColor());
        lblPuntiEuro.setTextColor(getTextColor());
        ViewStyler.styleButton(btnAvanti, getButtonColor());
        ViewStyler.setHtmlText(lblDettaglioPremio, premio.getDescrizione());
        if (premio.getPunti().equals("")) {
            lblPuntiEuro.setText("");
        } else {
            lblPuntiEuro.setText(getResources().getString(R.string.lbl_puntirichiesti) + " "
                    + premio.getPunti());
        }
        // The hint text comes from the state, not from the layout.
        noteInput.setHint(state.getNotaHint(this));
    }

    /**
     * Consumes touches that reach the activity, hiding the keyboard on each one.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return true;
    }

    public void premionota_onAvantiClick(View v) {
        // Notes of up to 16 characters pass, an empty one included; 17 characters shows the error
        // and the screen stays open.
        if (noteInput.getText().length() < 0 || noteInput.getText().length() > 16) {
            errorView.setText(getResources().getString(R.string.lbl_note_nonvalide));
        } else {
            Intent nextIntent = new Intent(this, PremioRiepilogoActivity.class);
            // The note is written into the state only when it passes, so a rejected entry leaves
            // the previous note unchanged.
            state.setNota(noteInput.getText().toString());
            nextIntent.putExtra(PremioState.EXTRA_STATE, state);
            startActivity(nextIntent);
        }
    }
}
