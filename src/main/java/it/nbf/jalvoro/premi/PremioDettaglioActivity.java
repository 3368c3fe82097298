/*
 * Shows one reward taken from the PremioState carried in the intent: description, extra
 * description, required points and an image carousel. onCreate reads the state once into the state
 * and premio fields, and the forward click handler relies on both, so it can only work after
 * onCreate has run. On forward, the same state object is passed to the next step, chosen in a
 * fixed order: pre-listed notes, then a free-text note, then the confirmation summary when the
 * reward is selectable.
 */
package it.nbf.jalvoro.premi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.ImageCarousel;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.PremioItem;

public class PremioDettaglioActivity extends BaseActivity {

    // Parametri
    PremioState state;

    // Dati premio visualizzato
    PremioItem premio;

    /**
     * Hides the keyboard after the base handling, then closes this step and returns to whichever
     * screen started it.
     */
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        hideKeyboard();
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premiodettaglio_layout);

        // Init delle variabili
        TextView lblDettaglioPremio = findViewById(R.id.premiodettaglio_txtDescrPremio);
        TextView lblDettaglioDescrAgg = findViewById(R.id.premiodettaglio_txtDescrAggPremio);
        final TextView lblErrors = findViewById(R.id.premiodettaglio_txtErrors);
        TextView lblPuntiEuro = findViewById(R.id.premiodettaglio_txtPunti);
        Button btnAvanti = findViewById(R.id.premiodettaglio_btnAvanti);
        LinearLayout ll = findViewById(R.id.premiodettaglio_Layout);
        Space spaceIfNoImage = findViewById(R.id.premiodettaglio_spaceIfNoImage);

        // Recupero dello stato start
        state = PremioState.fromActivity(this);
        premio = state.getPremio();

        // Setting della visualizzazione
        setHeaderTitle(state.getDettaglioTitle());
        applyBackground(ll);
        showBackHeader();
        lblDettaglioPremio.setTextColor(getTextColor());
        lblDettaglioDescrAgg.setTextColor(getTextColor());
        lblPuntiEuro.setTextColor(getTextColor());
        ViewStyler.styleButton(btnAvanti, getButtonColor());
        ViewStyler.setHtmlText(lblDettaglioPremio, premio.getDescrizione());
        ViewStyler.setHtmlText(lblDettaglioDescrAgg, premio.getDescrizioneAggiuntiva());
        // An empty points string blanks the label instead of showing the "points required" prefix
        // with nothing after it.
        if (premio.getPunti().equals("")) {
            lblPuntiEuro.setText("");
        } else {
            lblPuntiEuro.setText(getResources().getString(R.string.lbl_puntirichiesti) + " "
                    + premio.getPunti());
        }

        // Visualizzazione dell'immagine
        final ImageCarousel ic = new ImageCarousel(this);

        try {
            String images = premio.getImmagini();
            // Images arrive as one pipe-separated string; limit -1 keeps trailing empty entries,
            // so "a.jpg|b.jpg|" yields three entries, the last one empty. The spacer fills the
            // image's place only when the string is empty.
            if (!images.equals("")) {
                spaceIfNoImage.setVisibility(LinearLayout.GONE);
                ic.setImages(images.split("\\|", -1));
                ic.show();
            } else {
                spaceIfNoImage.setVisibility(LinearLayout.VISIBLE);
            }
        } catch (Exception e) {
            // Image errors are only logged, so the rest of the screen has already been filled and
            // stays usable.
            LogHelper.logError("SP_premiodettaglio_Act", "20-", e);
        }

        // Se non posso accedere al premio nascondo il pulsante
        if (!premio.getSelezionabile().equals("S")) {
            btnAvanti.setVisibility(Button.GONE);
        }
    }

    /**
     * Consumes touches that reach the activity, hiding the keyboard on each one.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return true;
    }

    public void premiodettaglio_onAvantiClick(View view) {
        // Decido dove andare in base allo stato
        Class<?> targetActivity;
        // The checks run in this order, so a reward with pre-listed notes goes to the list even if
        // it would also require a free note; when none match, the click does nothing.
        if (state.hasNoteList(premio)) {
            // note pre elencate
            targetActivity = PremioNoteListActivity.class;
        } else if (state.requiresNota(premio)) {
            // richiedo nota
            targetActivity = PremioNotaActivity.class;
        } else if (premio.getSelezionabile().equals("S")) {
            // richiedo conferma
            targetActivity = PremioRiepilogoActivity.class;
        } else {
            return;
        }

        Intent nextIntent = new Intent(this, targetActivity);
        // The whole state travels on, so later steps read the same reward from it rather than from
        // this activity.
        nextIntent.putExtra(PremioState.EXTRA_STATE, state);
        startActivity(nextIntent);
    }
}
