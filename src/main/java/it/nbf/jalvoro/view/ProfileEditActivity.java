package it.nbf.jalvoro.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.api.XmlResponse;
import app.jalvoro.model.ClientList;
import app.jalvoro.model.EmptyPage;
import app.pelrevex.FormAdapter;
import app.util.Utility;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import org.w3c.dom.Document;

/**
 * Screen for editing the client profile. It loads the client data with a CLIENTEGET request when
 * created and sends the edited fields with CLIENTEUPDATE. Both answers come back through
 * onHostCallResult.
 */
public class ProfileEditActivity extends BaseHeaderActivity {

    // Controlli
    private Button menuButton;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleText;
    private LinearLayout contentLayout;
    private LinearLayout headerLayout;
    private SharedPreferences preferences;
    private FormAdapter formAdapter;
    private Bitmap iconBitmap;
    // - Dati richiesti al web service
    private ClientList clientGetResponse;
    private EmptyPage clientUpdateResponse;

    // "Handler"
    // Questo serve per elaborare la risposta del web service facendo
    // i passaggi previsti nel caso di controllo positivo oppure di errore
    // Il parametro "actionCode" è necessario quando nella activity c'è più di una
    // richiesta al web service e quindi bisogna capire il caso in cui si trova
    @Override
    public void onHostCallResult(boolean requestStatus, Document responseDocument, ApiRequest actionCode, String endOfQueryMessage) {
        try {
            if (requestStatus) {
                XmlResponse responseParser;
                // The actionCode tells the two requests apart, because both share one handler. An
                // unknown code falls through both branches and nothing happens.
                if (actionCode instanceof ApiRequest.ClienteGetRequest) {
                    responseParser = new ClientList(this);
                    responseParser.setDocument(responseDocument);
                    responseParser.parse();
                    // The parsed answer is kept even when isSuccess() is false, so
                    // clientGetResponse reflects the last reply received.
                    clientGetResponse = (ClientList) responseParser;
                    if (((ClientList) responseParser).isSuccessful()) {
                        // The form is filled and the buttons shown only when the stored flag is
                        // exactly "S". With any other value, or with no preference set, the
                        // buttons stay INVISIBLE as set in onCreate, so the user cannot save.
                        if (preferences.getString("pref_clientemodificaprofilo", "").equals("S")) {
                            formAdapter.setItems((ClientList) responseParser);
                            formAdapter.refresh();
                            cancelButton.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (actionCode instanceof ApiRequest.ClienteUpdateRequest) {
                    responseParser = new EmptyPage(this);
                    responseParser.setDocument(responseDocument);
                    responseParser.parse();
                    clientUpdateResponse = (EmptyPage) responseParser;
                    // On a successful update the caller gets RESULT_OK and the screen closes. On
                    // failure the activity stays open with the user's edits intact.
                    if (((EmptyPage) responseParser).isSuccessful()) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            } else {
                // Errore dal server
                final AlertDialog msgAlertDialog = new AlertDialog.Builder(this).create();
                msgAlertDialog.setMessage(endOfQueryMessage);
                msgAlertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                msgAlertDialog.show();
            }
        } catch (Exception e) {
            // Any exception while parsing or updating the UI, including a null actionCode, ends in
            // a generic error alert instead of a crash.
            DialogUtils.showErrorDialog(this);
        }
    }

    public void profileedit_onAnnullaClick(View view) {
        // Nascondo la tastiera (se aperta)
        hideKeyboardIfFocused();
        // Invoco il metodo che gestisce la pressione del tasto "indietro"
        // dell'header come se l'utente avesse premuto il tasto "indietro"
        super.onBackPressed();
    }

    public void profileedit_onConfermaClick(View view) {
        saveProfile(true);
    }

    /**
     * The saveConfirm parameter is not read here, so saving always goes straight to the validation
     * check.
     */
    public void saveProfile(Boolean saveConfirm) {
        // Nascondo la tastiera (se aperta)
        hideKeyboardIfFocused();
        // Salvataggio
        if (formAdapter.buildValidationMessage().equals("")) {
            // The request is sent only when the adapter reports an empty validation error. Field
            // names and values travel as two parallel strings, in that order.
            sendRequest(new ApiRequest.ClienteUpdateRequest(formAdapter.joinNames(), formAdapter.joinValues()));
        } else {
            AlertDialogBuilder msgAlert = new AlertDialogBuilder(this);
            msgAlert.setMessage(formAdapter.buildValidationMessage());
            msgAlert.setTitle(getString(R.string.lbl_erroreoperazione));
            msgAlert.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities launched by the form, for example pickers, are passed on to the
        // adapter, which decides what they belong to.
        formAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profileedit_layout);
        // Inizializzazione preferenze
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Riferimento ai controlli
        menuButton = (Button) findViewById(R.id.profileedit_menuButton);
        // The buttons start hidden until CLIENTEGET succeeds with editing allowed. This blocks
        // confirming an empty form.
        cancelButton = (Button) findViewById(R.id.profileedit_btnAnnulla);
        confirmButton = (Button) findViewById(R.id.profileedit_btnConferma);
        titleText = (TextView) findViewById(R.id.profileedit_txtTitle);
        contentLayout = (LinearLayout) findViewById(R.id.profileedit_Layout);
        headerLayout = (LinearLayout) findViewById(R.id.profileedit_Header);
        // Layout
        cancelButton.setVisibility(View.INVISIBLE);
        // Immagine dello sfondo del pulsante
        Utility.setButtonColor(cancelButton, getPalette().getButtonColor());
        confirmButton.setVisibility(View.INVISIBLE);
        // Immagine dello sfondo del pulsante
        Utility.setButtonColor(confirmButton, getPalette().getButtonColor());
        // Form
        formAdapter = new FormAdapter(this);
        formAdapter.setTextColor(getPalette().getTextColor());
        formAdapter.setBackgroundColor(getPalette().getBackgroundColor());
        RecyclerView recycView = (RecyclerView) findViewById(R.id.profileedit_rvForm);
        recycView.setHasFixedSize(true);
        recycView.setLayoutManager(new LinearLayoutManager(this));
        recycView.setAdapter(formAdapter);
        // Titolo della pagina
        try {
            // getStringExtra returns null when no title was passed, and setText(null) does not
            // throw. The fallback in the catch therefore only runs on an actual exception, not
            // when the extra is missing.
            titleText.setText(getIntent().getStringExtra("TITOLO"));
        } catch (Exception e) {
            titleText.setText(getResources().getString(R.string.title_profilo));
        }
        // Stile header
        applyHeaderStyle(headerLayout, titleText, preferences.getString("pref_c01", getResources().getString(R.string.lbl_c01)), preferences.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));
        // Stile del layout del contenuto
        applyBackgroundColor(contentLayout, preferences.getString("pref_c02", getResources().getString(R.string.lbl_c02)));
        // Stile del pulsante dell'header
        applyButtonStyle(menuButton, preferences.getString("pref_c01", getResources().getString(R.string.lbl_c01)), preferences.getString("pref_cb06", getResources().getString(R.string.lbl_cb06)));
        // The header button closes the screen with RESULT_CANCELED and sends nothing, so any
        // unsaved edits are lost.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nascondo la tastiera (se aperta)
                hideKeyboardIfFocused();
                Intent backBtnIntent = new Intent();
                setResult(RESULT_CANCELED, backBtnIntent);
                finish();
            }
        });
        // =============================================================================================================================================
        // Stile dei pulsanti
        // Controllo se dev'essere impostato il testo o l'icona
        if (!preferences.getString("pref_tb07", "").equals("")) {
            // Testo
            menuButton.setText(preferences.getString("pref_tb07", ""));
        } else {
            // Icona
            // Carico l'immagine dalla memoria interna
            try {
                // Tentativo di caricare l'immagine
                iconBitmap= BitmapFactory.decodeStream(openFileInput(preferences.getString("pref_backicon", "ic_back")));
                // The stored icon is scaled to the size of the bundled ic_back drawable, so a
                // custom icon takes the same space as the default one. If the file is missing,
                // openFileInput throws. If it cannot be decoded, bitmap is null and
                // createScaledBitmap throws. Either way the catch loads the bundled icon instead.
                Bitmap  bitmap = (Bitmap) iconBitmap;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getWidth(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getHeight(), true));
                tintDrawable(drawable, preferences.getString("pref_cb07", getString(R.string.lbl_cb07)));
                menuButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } catch (Exception eimgmodata) {
                // Se il tentativo fallisce carico l'immagine da "drawable"
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                // The untinted drawable set here is replaced a few lines below by the tinted one.
                menuButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), iconBitmap);
                tintDrawable(drawable, preferences.getString("pref_cb07", getString(R.string.lbl_cb07)));
                menuButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        // Richiesta dei dati del cliente
        sendRequest(ApiRequest.ClienteGetRequest.INSTANCE);
    }
}
