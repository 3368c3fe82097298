/*
 * Shows the outcome of a contact-form submission. onCreate reads the ContactFormSendResponse
 * passed as a parcelable extra, saves it, and fills the title and message from it. Outcome code
 * "0" shows the outcome title and message; any other outcome shows an error label with the outcome
 * error. The restart button stays invisible unless the response supplies a non-empty label.
 * Tapping it opens a new ContactFormActivity with the same title and parameter extras and closes
 * this screen.
 */
package it.nbf.jalvoro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.q.ContactFormSendResponse;

@SuppressWarnings("unused")
public class ContactFormEsitoActivity extends BaseActivity {
    /**
     * Gestione click su bottone nuovo
     **/
    public void contactformesito_onNuovoClick(View view) {
        // Forwarding TITOLO and PARAM01–PARAM06 lets the new form start with the same parameters;
        // if reading them throws, empty strings are sent, including an empty title.
        Intent intent = new Intent(this, ContactFormActivity.class);
        try {
            intent.putExtra("TITOLO", this.getIntent().getStringExtra("TITOLO"));
            intent.putExtra("PARAM01", this.getIntent().getStringExtra("PARAM01"));
            intent.putExtra("PARAM02", this.getIntent().getStringExtra("PARAM02"));
            intent.putExtra("PARAM03", this.getIntent().getStringExtra("PARAM03"));
            intent.putExtra("PARAM04", this.getIntent().getStringExtra("PARAM04"));
            intent.putExtra("PARAM05", this.getIntent().getStringExtra("PARAM05"));
            intent.putExtra("PARAM06", this.getIntent().getStringExtra("PARAM06"));
        } catch (Exception ex) {
            intent.putExtra("TITOLO", "");
            intent.putExtra("PARAM01", "");
            intent.putExtra("PARAM02", "");
            intent.putExtra("PARAM03", "");
            intent.putExtra("PARAM04", "");
            intent.putExtra("PARAM05", "");
            intent.putExtra("PARAM06", "");
        }
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Contact Form - Esito
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ContactFormSendResponse risposta;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactformesito_layout);
        TextView lblDescrEsito = (TextView) findViewById(R.id.contactformesito_txtDescrEsito);
        TextView lblMessaggio = (TextView) findViewById(R.id.contactformesito_txtMessaggio);
        LinearLayout vg = (LinearLayout) findViewById(R.id.contactformesito_Layout);
        Button button = (Button) findViewById(R.id.contactformesito_btnNuovo);
        // Hidden first so that it appears only when the response gives it a label.
        button.setVisibility(View.INVISIBLE);
        setupTitle("", getResources().getString(R.string.title_esito));
        setupLayout(vg);
        setupHeader();
        lblDescrEsito.setTextColor(getTextColor());
        lblMessaggio.setTextColor(getTextColor());
        ViewStyler.styleButton(button, getButtonColor());
        try {
            // The result is null when the extra is missing, and that case shows the generic error.
            risposta = this.getIntent().getParcelableExtra("CONTACTFORMSENDRESPONSE");
            if (risposta != null) {
                // The response is saved before any code is checked, so error responses are stored
                // too.
                risposta.save(this);
                if (risposta.getResultCode().equals("0")) {
                    if (risposta.getOutcomeCode().equals("0")) {
                        lblDescrEsito.setText(risposta.getOutcomeTitle());
                        lblMessaggio.setText(risposta.getOutcomeMessage());
                        if (!risposta.getNewButtonText().equals("")) {
                            button.setVisibility(View.VISIBLE);
                            button.setText(risposta.getNewButtonText());
                        }
                    } else {
                        lblDescrEsito.setText(this.getResources().getString(R.string.lbl_erroreope));
                        lblMessaggio.setText(risposta.getOutcomeError());
                    }
                } else {
                    // A non-zero result code shows only an alert, and the labels keep their layout
                    // text.
                    AlertHelper.showError(ContactFormEsitoActivity.this, this.getResources().getString(R.string.lbl_erroreope));
                }
            } else {
                AlertHelper.showGenericError(this);
            }
        } catch (Exception ex) {
            // Exceptions are only logged; the screen keeps whatever labels were already set.
            LogHelper.logException("SP_ContactFormEsitoAct", ex);
        }
    }
}
