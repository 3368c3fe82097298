/*
 * Shows a summary of a card about to be added, using the type, code and optional PIN passed in the
 * intent. On confirm it sends a ClientCardAddRequest; onHostCallResult then either opens
 * EsitoCardAddActivity with an outcome and message or shows an error on this screen. Colours,
 * labels and icons come from the default SharedPreferences, with resource strings as fallbacks.
 * requestPending blocks a second send while one is outstanding and is cleared on a successful
 * reply, on a failed call and in onResume.
 */
package it.nbf.jalvoro.view;

import app.api.ApiRequest;
import app.jalvoro.model.OperationResult;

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

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.cardadd.CardAddActivity;
import it.nbf.jalvoro.view.cardadd.EsitoCardAddActivity;

import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Client card add summary.
 * Displays card details and sends the add request to the backend.
 */
public class RiepilogoCardAddActivity extends BaseHeaderActivity {

    private TextView titleView;
    private TextView descrView;
    private TextView cardDescrView;
    private TextView errorsView;
    private LinearLayout contentLayout;
    private LinearLayout headerLayout;
    private Button confirmButton;
    private Button cancelButton;
    private Button backButton;
    /**
     * The default SharedPreferences, read in onCreate for every colour, label and icon setting.
     */
    private SharedPreferences prefs;
    /**
     * Reused in turn for the back, cancel and confirm icons; after onCreate it holds the confirm
     * icon.
     */
    private Bitmap backIconBitmap;

    private String title = "";
    /**
     * The card code zero-padded to seven digits, or "" when CODICECARD does not parse as an
     * integer.
     */
    private String formattedCode = "";
    /**
     * Set from PINCARD only for physical cards ("02") when pref_clientecardphysaddpinparam is "S";
     * otherwise "".
     */
    private String pin = "";
    /**
     * True while an add request is outstanding; sendCardAddRequest sends nothing while it is set.
     */
    private Boolean requestPending = Boolean.FALSE;

    private void onConfirmClick(View v) {
        // Clears the previous error before the new attempt, so a stale message does not stay next
        // to a new result.
        errorsView.setText("");
        hideKeyboardIfFocused();
        sendCardAddRequest();
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void sendCardAddRequest() {
        try {
            // Guards against double taps sending the same card twice.
            if (!requestPending) {
                requestPending = true;
                // TIPOCARDADD "01" becomes "V" and any other value becomes "P"; a missing extra
                // throws and resets the flag in the catch.
                String cardType = getIntent().getStringExtra("TIPOCARDADD").equals("01") ? "V" : "P";
                String cardCode = getIntent().getStringExtra("CODICECARD");
                String cardPin = pin;
                fetchDocument(new ApiRequest.ClientCardAddRequest(cardType, cardCode, cardPin));
            }
        } catch (Exception ex) {
            // Resetting the flag lets the user try again after a failure before the request was
            // sent.
            requestPending = false;
        }
    }

    @Override
    public void onHostCallResult(boolean success, Document xml, ApiRequest request, String errorMessage) {
        try {
            if (success) {
                if (request instanceof ApiRequest.ClientCardAddRequest) {
                    // Cleared before parsing, so an exception thrown while parsing does not leave
                    // the screen blocked.
                    requestPending = false;
                    OperationResult response = (OperationResult) new OperationResult(this, false).setDocument(xml).parse();

                    Intent outputIntent = new Intent(this, EsitoCardAddActivity.class);
                    String message;

                    // If the reply is ok, the result screen shows the registered outcome with an
                    // empty message. If the app status is "0", the user stays here and sees an
                    // error. Otherwise the result screen shows not registered with the reply's
                    // message.
                    if (response.isOk()) {
                        outputIntent.putExtra("ESITO", getString(R.string.lbl_operazioneregistrata));
                        message = "";
                    } else if (response.getAppStatus().equals("0")) {
                        // A host status of "0" shows the generic error; any other host status, for
                        // example "5", shows the host's own message and does not navigate.
                        if (response.getHostStatus().equals("0")) {
                            errorsView.setText(getString(R.string.lbl_erroreope));
                            return;
                        } else {
                            errorsView.setText(response.getHostMessage());
                            return;
                        }
                    } else {
                        outputIntent.putExtra("ESITO", getString(R.string.lbl_openonregistrata));
                        message = response.getMessage();
                    }

                    outputIntent.putExtra("MESSAGGIO", message);
                    startActivity(outputIntent);
                }
            } else {
                requestPending = false;
                // Shows the error text supplied with the failed call and clears the pending flag
                // so the user can confirm again.
                errorsView.setText(errorMessage);
            }
        } catch (Exception ex) {
            // Any exception here shows the connection error; requestPending is left as it was.
            errorsView.setText(getResources().getString(R.string.connection_ko));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riepilogocardadd_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        titleView = (TextView) findViewById(R.id.riepilogocardadd_txtTitle);
        descrView = (TextView) findViewById(R.id.riepilogocardadd_txtDescr);
        cardDescrView = (TextView) findViewById(R.id.riepilogocardadd_txtDescrCard);
        errorsView = (TextView) findViewById(R.id.riepilogocardadd_txtErrors);
        contentLayout = (LinearLayout) findViewById(R.id.riepilogocardadd_Layout);
        headerLayout = (LinearLayout) findViewById(R.id.riepilogocardadd_Header);
        confirmButton = (Button) findViewById(R.id.riepilogocardadd_btnAvanti);
        cancelButton = (Button) findViewById(R.id.riepilogocardadd_btnAnnulla);
        backButton = (Button) findViewById(R.id.riepilogocardadd_btnIndietro);
        title = getIntent().getStringExtra("TITOLO");

        // The heading is always the add-card title resource; the TITOLO extra is kept only to pass
        // back to CardAddActivity.
        titleView.setText(getResources().getString(R.string.title_aggiungicard));

        applyHeaderStyle(headerLayout, titleView,
                prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));

        applyBackgroundColor(contentLayout,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)));

        applyFullButtonStyle(confirmButton,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
                prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        applyFullButtonStyle(cancelButton,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
                prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        applyTextColor(descrView, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(cardDescrView, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(errorsView, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));

        applyButtonStyle(backButton,
                prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_cb07", getResources().getString(R.string.lbl_cb07)));

        // A non-empty pref_tb07 shows as text on the back button. Otherwise the icon file named by
        // pref_backicon (default "ic_back") is scaled to the bundled ic_back size and tinted with
        // pref_cb07.
        if (!prefs.getString("pref_tb07", "").equals("")) {
            backButton.setText(prefs.getString("pref_tb07", ""));
        } else {
            try {
                backIconBitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_backicon", "ic_back")));
                BitmapDrawable backDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(backIconBitmap,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getWidth(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getHeight(), true));
                backButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(backDrawable, prefs.getString("pref_cb07", getString(R.string.lbl_cb07))), null, null, null);
            } catch (Exception ex) {
                // If that file cannot be read or decoded, the bundled ic_back is used and tinted
                // the same way; the untinted drawable set first is immediately replaced.
                backIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                backButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), backIconBitmap), null, null, null);

                BitmapDrawable backDrawable = new BitmapDrawable(getResources(), backIconBitmap);
                backButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(backDrawable, prefs.getString("pref_cb07", getString(R.string.lbl_cb07))), null, null, null);
            }
        }

        // The cancel and confirm icons are bundled drawables tinted with pref_bc02; any failure is
        // ignored and the button keeps its default look.
        try {
            backIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_annullamod);
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), backIconBitmap), null, null, null);
            BitmapDrawable backDrawable = new BitmapDrawable(getResources(), backIconBitmap);
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(backDrawable, prefs.getString("pref_bc02", getString(R.string.lbl_bc02))), null, null, null);
        } catch (Exception ex) {}

        try {
            backIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_conferma);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), backIconBitmap), null, null, null);
            BitmapDrawable backDrawable = new BitmapDrawable(getResources(), backIconBitmap);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(backDrawable, prefs.getString("pref_bc02", getString(R.string.lbl_bc02))), null, null, null);
        } catch (Exception ex) {}

        try {
            // A non-empty configured message for virtual ("01") or physical ("02") cards replaces
            // the description; otherwise the layout text stays.
            if (getIntent().getStringExtra("TIPOCARDADD").equals("01") && !prefs.getString("pref_clientecardvirtaddmessaggio02", "").equals("")) {
                descrView.setText(prefs.getString("pref_clientecardvirtaddmessaggio02", ""));
            } else if (getIntent().getStringExtra("TIPOCARDADD").equals("02") && !prefs.getString("pref_clientecardphysaddmessaggio02", "").equals("")) {
                descrView.setText(prefs.getString("pref_clientecardphysaddmessaggio02", ""));
            }
        } catch (Exception ex) {}

        try {
            // For example, CODICECARD "1234" becomes "0001234"; a missing or non-numeric code
            // leaves "" after the colon.
            formattedCode = String.format(Locale.ITALY, "%07d", Integer.parseInt(getIntent().getStringExtra("CODICECARD")));
        } catch (Exception ex) {
            formattedCode = "";
        }

        cardDescrView.setText(getResources().getString(R.string.lbl_codicecard) + ": " + formattedCode);

        // The PIN is sent only for physical cards when the PIN parameter is "S"; every other case
        // sends an empty PIN.
        if (prefs.getString("pref_clientecardphysaddpinparam", "").equals("S") && getIntent().getStringExtra("TIPOCARDADD").equals("02")) {
            try {
                pin = getIntent().getStringExtra("PINCARD");
            } catch (Exception ex) {}
        } else {
            pin = "";
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the entry screen with the same title, PARAM04 and card type, so the user
                // returns to the same kind of card; this activity is not finished.
                Intent outputIntent = new Intent(RiepilogoCardAddActivity.this, CardAddActivity.class);
                outputIntent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
                outputIntent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                outputIntent.putExtra("TIPOCARDADD", getIntent().getStringExtra("TIPOCARDADD"));
                startActivity(outputIntent);
            }
        });

        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example from the result screen, allows a new request to be
        // sent.
        requestPending = false;
    }
}
