/*
 * Lets the user enter a new password twice and asks the server to change it. The button's click
 * listener checks that both fields match and are not empty, then sends a "CHANGEPWD" request
 * carrying both values. The reply comes back through onServerResponse, which parses it with
 * PasswordChangeHandler. On success, it saves the new password under "pref_password" and calls
 * onPasswordChanged. Header, body, description and button colours are read from the default shared
 * preferences, falling back to string resources when a key is missing.
 */
package it.nbf.jalvoro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.PasswordChangeHandler;
import it.nbf.jalvoro.q.ResponseParser;

import org.w3c.dom.Document;

public class CambiaPwdActivity extends BaseActivity {

    /**
     * Default preferences, used only to read the colour keys; the password itself is written
     * through getPrefs().
     */
    private SharedPreferences preferiteSharedPreferences;
    private Button btnCambia;
    private Bitmap bmpButtonIcon;
    private TextView txtTitle;
    private TextView txtDescr;
    private EditText txtConfermaPassword;
    private EditText txtNuovaPassword;
    private LinearLayout layoutHeader;
    private LinearLayout layout;

    /**
     * Procedura chiamata quando si ha una risposta dal server
     *
     * @param status   esito della richiesta
     * @param doc      contenuto della risposta se riuscita
     * @param tipo     tipo di risposta
     * @param errormsg errore se non riuscita
     */
    @Override
    public void onServerResponse(Boolean status, Document doc, String tipo, String errormsg) {
        // Any exception from parsing, validating or saving is logged and shown to the user as the
        // generic operation-error message.
        try {
            if (status) {
                // Replies of any other type are ignored without a message.
                if (tipo.equals("CHANGEPWD")) {
                    ResponseParser pxmlh = new PasswordChangeHandler(this);
                    pxmlh.parse(doc);
                    pxmlh.validate();
                    // When the handler does not report success, this method stores nothing and
                    // leaves the screen as it is.
                    if (((PasswordChangeHandler) pxmlh).isSuccess()) {
                        SharedPreferences.Editor editor = getPrefs().edit();
                        // The value is read from the field when the reply arrives, not the one
                        // captured when the request was sent, so an edit made while waiting would
                        // be the one saved.
                        editor.putString("pref_password", txtNuovaPassword.getText().toString());
                        editor.apply();
                        // Called only after the new password has been queued for saving.
                        onPasswordChanged();
                    }
                }
            } else
                AlertHelper.showError(this, errormsg);
        } catch (Exception ex) {
            LogHelper.logError("SP_CambiaPwdActivity", ex);
            showMessage(getResources().getString(R.string.lbl_erroreope));
        }
    }


    /**
     * Creazione attività ciambia password
     *
     * @param savedInstanceState stato precedente (per back up)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cambiapwd_layout);
        initViews();
        //recupera preferite
        preferiteSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //recupera gli elementi della vista
        btnCambia = findViewById(R.id.cambiapwd_btnCambia);
        txtConfermaPassword = findViewById(R.id.cambiapwd_txtConfermaPassword);
        txtNuovaPassword = findViewById(R.id.cambiapwd_txtNuovaPassword);
        txtDescr = findViewById(R.id.cambiapwd_txtDescr);
        txtTitle = findViewById(R.id.cambiapwd_txtTitle);
        layout = findViewById(R.id.cambiapwd_Layout);
        layoutHeader = findViewById(R.id.cambiapwd_Header);
        //Forza carattere alfanumerico
        txtConfermaPassword.setTypeface(Typeface.DEFAULT);
        txtNuovaPassword.setTypeface(Typeface.DEFAULT);
        //imposta il titolo
        txtTitle.setText(getResources().getString(R.string.title_cambiapassword));
        //Intestazione
        setHeader(layoutHeader, txtTitle, preferiteSharedPreferences.getString("pref_c01", getResources().getString(R.string.lbl_c01)), preferiteSharedPreferences.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));
        //corpo pagina
        setContentText(layout, preferiteSharedPreferences.getString("pref_c02", getResources().getString(R.string.lbl_c02)));
        setDescription(txtDescr, preferiteSharedPreferences.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        //pulsanti
        setButton(btnCambia, preferiteSharedPreferences.getString("pref_c02", getResources().getString(R.string.lbl_c02)), preferiteSharedPreferences.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        // A failure while loading or styling the icon is only logged, so the screen still opens.
        // The button keeps whatever drawable was set before the failure.
        try {
            //recupera l'icona per i bottoni se esiste
            bmpButtonIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_avanti);
            //sostituisce l'icona per i bottoni se esiste
            btnCambia.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bmpButtonIcon), null, null, null);
            //recupera la forma dei bottoni
            BitmapDrawable drawableVisitato = new BitmapDrawable(getResources(), bmpButtonIcon);
            // A second drawable over the same bitmap is tinted with the "pref_bc02" colour and
            // then replaces the plain icon set just above.
            applyButtonBackground(drawableVisitato, preferiteSharedPreferences.getString("pref_bc02", getString(R.string.lbl_bc02)));
            //applica la forma recuperata
            btnCambia.setCompoundDrawablesWithIntrinsicBounds(drawableVisitato, null, null, null);
        } catch (Exception ex) {
            LogHelper.logError("SP_CambiaPwdActivity", ex);
        }
        // Set after the styling calls, so the label is always the "avanti" string.
        btnCambia.setText(getResources().getString(R.string.lbl_avanti));
        btnCambia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The comparison is exact and case-sensitive. On a mismatch only the dialog is
                // shown and no request is sent.
                if (!txtNuovaPassword.getText().toString().equals(txtConfermaPassword.getText().toString())) {
                    AlertDialog alertDialog = new AlertDialog.Builder(CambiaPwdActivity.this).create();
                    alertDialog.setMessage(getString(R.string.lbl_pwd_non_corrispondono));
                    alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Just closes the dialog; both fields keep their text so the user can
                            // correct them.
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                } else {
                    // When the fields match, an empty value sends nothing and shows no message.
                    if (!txtNuovaPassword.getText().toString().equals("") && !txtConfermaPassword.getText().toString().equals("")) {
                        String newpwd = txtNuovaPassword.getText().toString();
                        String conferma = txtConfermaPassword.getText().toString();
                        // The values go in the order new password, then confirmation. The request
                        // type matches the one checked in onServerResponse.
                        ServerRequest.send(CambiaPwdActivity.this,"CHANGEPWD",new String[] {newpwd, conferma},"SP_CambiaPwdActivity");
                    }
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes the soft keyboard.
        hideKeyboard();
        // Returning true marks the touch as consumed.
        return true;
    }

}
