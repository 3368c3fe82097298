/*
 * Runs a two-step contact form against the server. onCreate sets up a RecyclerView driven by
 * ProfileFormAdapter, keeps the confirm button invisible and, if the status check passes, sends a
 * CONTACTFORMLIST request. onServerResponse dispatches on the operation name: a valid list loads
 * the form into the adapter and reveals the button. A CONTACTFORMSEND reply with result code "0"
 * opens ContactFormEsitoActivity with the parsed response and the incoming TITOLO and
 * PARAM01–PARAM06 extras, then closes this screen. The confirm handler sends only when the adapter
 * reports no validation error, and activity results are passed on to the adapter.
 */
package it.nbf.jalvoro;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.q.ContactFormListRequest;
import it.nbf.jalvoro.q.ContactFormSendResponse;
import it.nbf.jalvoro.r.ProfileFormAdapter;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;

import org.w3c.dom.Document;

@SuppressWarnings("unused")
public class ContactFormActivity extends BaseActivity {
    /**
     * Created in onCreate; the server callback, the confirm handler and onActivityResult all rely
     * on it already being set.
     */
    private ProfileFormAdapter formAdapter;
    /**
     * Stays invisible until a valid form list arrives, so the user cannot confirm before the form
     * exists.
     */
    private Button confirmButton;

    /**
     * Gestione Esito Operazione ServerRequest
     *
     * @param operazioneOK         Esito dell'operazione di richiesta al server
     * @param documentoRisposta    Documento XML in risposta
     * @param operazioneOrig       Operazione richiesta
     * @param descrizioneErrOparaz Descrizione dell'errore dell'operazione
     **/
    @Override
    public void onServerResponse(Boolean operazioneOK, Document documentoRisposta, String operazioneOrig, String descrizioneErrOparaz) {
        ContactFormListRequest rispostaFL;
        ContactFormSendResponse rispostaS;
        try {
            if (operazioneOK) {
                // The two operation checks are independent, and a reply for any other operation
                // name is ignored without a message.
                if (operazioneOrig.equals("CONTACTFORMLIST")) {
                    //Parser Risposta
                    rispostaFL = new ContactFormListRequest(this);
                    rispostaFL.load(documentoRisposta);
                    rispostaFL.parse();
                    // An invalid list leaves the adapter untouched and the confirm button hidden.
                    if (rispostaFL.isValid()) {
                        formAdapter.setForm(rispostaFL);
                        formAdapter.refresh();
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                }
                if (operazioneOrig.equals("CONTACTFORMSEND")) {
                    //Parser Risposta
                    rispostaS = new ContactFormSendResponse(this);
                    rispostaS.load(documentoRisposta);
                    // Saving is switched off on this copy before parsing; the outcome screen calls
                    // save() on the copy it receives.
                    rispostaS.setSaveEnabled(false);
                    rispostaS.parse();
                    // Only result code "0" moves on; any other code shows the server's result
                    // message and keeps the user on the form.
                    if (rispostaS.getResultCode().equals("0")) {
                        Intent intent = new Intent(this, ContactFormEsitoActivity.class);
                        // The response travels as a parcelable extra under
                        // CONTACTFORMSENDRESPONSE, the key the outcome screen reads back.
                        intent.putExtra("CONTACTFORMSENDRESPONSE", rispostaS);
                        try {
                            intent.putExtra("TITOLO", this.getIntent().getStringExtra("TITOLO"));
                            intent.putExtra("PARAM01", this.getIntent().getStringExtra("PARAM01"));
                            intent.putExtra("PARAM02", this.getIntent().getStringExtra("PARAM02"));
                            intent.putExtra("PARAM03", this.getIntent().getStringExtra("PARAM03"));
                            intent.putExtra("PARAM04", this.getIntent().getStringExtra("PARAM04"));
                            intent.putExtra("PARAM05", this.getIntent().getStringExtra("PARAM05"));
                            intent.putExtra("PARAM06", this.getIntent().getStringExtra("PARAM06"));
                        } catch (Exception ex) {
                            // If reading the incoming extras throws, the outcome screen gets the
                            // default contact-form title and empty parameters instead.
                            intent.putExtra("TITOLO", this.getResources().getString(R.string.title_contactform));
                            intent.putExtra("PARAM01", "");
                            intent.putExtra("PARAM02", "");
                            intent.putExtra("PARAM03", "");
                            intent.putExtra("PARAM04", "");
                            intent.putExtra("PARAM05", "");
                            intent.putExtra("PARAM06", "");
                        }
                        this.startActivity(intent);
                        // Finishing drops the form from the back stack; the outcome screen's
                        // button can start a fresh one.
                        this.finish();
                    } else {
                        AlertHelper.showError(ContactFormActivity.this, rispostaS.getResultMessage());
                    }
                }
            } else {
                AlertHelper.showError(ContactFormActivity.this, descrizioneErrOparaz);
            }
        } catch (Exception ex) {
            // Any exception while parsing or dispatching shows a generic error and is logged under
            // this screen's tag.
            AlertHelper.showGenericError(ContactFormActivity.this);
            LogHelper.logException("SP_ContactFormAct", ex);
        }
    }

    /**
     * Gestione Conferma
     **/
    public void contactform_onConfermaClick(View view) {
        hideKeyboard();
        // An empty validation message means the form passed; the request then carries two strings,
        // the adapter's field keys and field values, in that order.
        if (formAdapter.getValidationError().equals("")) {
            ServerRequest.send(ContactFormActivity.this, "CONTACTFORMSEND", new String[]{formAdapter.getFieldKeys(), formAdapter.getFieldValues()}, "SP_ContactFormAct");
        } else {
            // When validation fails nothing is sent, and the message is shown in a dialog titled
            // with the operation-error label.
            AlertHelper aBox = new AlertHelper(this);
            aBox.setMessage(formAdapter.getValidationError());
            aBox.setTitle(getString(R.string.lbl_erroreoperazione));
            aBox.show();
        }
    }

    /**
     * Gestione ActivityResult inoltrata all'adapter del form
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The base class handles the result first, and then the adapter gets the same request
        // code, result code and intent.
        formAdapter.handleActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Contact Form
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactform_layout);
        PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout vg = (LinearLayout) findViewById(R.id.contactform_Layout);
        confirmButton = (Button) findViewById(R.id.contactform_btnConferma);
        formAdapter = new ProfileFormAdapter(this);
        formAdapter.setTextColor(getTextColor());
        formAdapter.setButtonColor(getButtonColor());
        final RecyclerView rView = (RecyclerView) findViewById(R.id.contactform_rvForm);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(formAdapter);
        setupTitle(this.getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_contactform));
        setupLayout(vg);
        setupHeader();
        // Hidden here and shown only by a valid CONTACTFORMLIST reply.
        confirmButton.setVisibility(View.INVISIBLE);
        ViewStyler.styleButton(confirmButton, getButtonColor());
        checkStatus();
        if (statusOk) {
            // The list request has no parameters, and its reply comes back through
            // onServerResponse.
            ServerRequest.send((BaseActivity) ContactFormActivity.this, "CONTACTFORMLIST", null, "SP_ContactFormAct");
        } else {
            AlertHelper.showUnavailable(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the keyboard and is reported as consumed.
        hideKeyboard();
        return true;
    }
}
