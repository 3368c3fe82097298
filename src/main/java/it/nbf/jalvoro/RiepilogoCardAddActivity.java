/*
 * Shows a summary screen for adding a card and sends the add request when the user confirms. Card
 * type, code and optional PIN come from the launching intent, and colours, labels and icons come
 * from shared preferences with resource fallbacks. The requestSent flag blocks a second send until
 * a reply, a send failure or onResume clears it. A CLIENTECARDADD reply is parsed by
 * CardAddResponse and then either opens EsitoCardAddActivity with an outcome message or, when the
 * result code is "0", keeps this screen open with an error. Back returns to CardAddActivity and
 * cancel goes to CardActivity, each passing on TITOLO, PARAM04 and TIPOCARDADD.
 */
package it.nbf.jalvoro;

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

import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.CardAddResponse;
import it.nbf.jalvoro.q.ResponseParser;

import java.io.FileInputStream;
import java.util.Locale;

import org.w3c.dom.Document;

public class RiepilogoCardAddActivity extends BaseActivity {

    private TextView titleView, descriptionView, cardDescriptionView, errorView;
    private LinearLayout contentLayout, headerLayout;
    private SharedPreferences prefs;
    private Button backButton, confirmButton, cancelButton;
    private Bitmap iconBitmap;
    /**
     * Set just before a send and cleared on a CLIENTECARDADD reply, on a transport failure, when
     * the send throws, and in onResume.
     */
    private Boolean requestSent = false;

    /**
     * cardCode is the zero-padded code used only for display, because the request sends the raw
     * CODICECARD extra; pin stays empty unless the PIN parameter applies to a "02" card.
     */
    private String cardCode = "", pin = "";
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.riepilogocardadd_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        titleView = findViewById(R.id.riepilogocardadd_txtTitle);
        descriptionView = findViewById(R.id.riepilogocardadd_txtDescr);
        cardDescriptionView = findViewById(R.id.riepilogocardadd_txtDescrCard);
        errorView = findViewById(R.id.riepilogocardadd_txtErrors);
        contentLayout = findViewById(R.id.riepilogocardadd_Layout);
        headerLayout = findViewById(R.id.riepilogocardadd_Header);
        confirmButton = findViewById(R.id.riepilogocardadd_btnAvanti);
        cancelButton = findViewById(R.id.riepilogocardadd_btnAnnulla);
        backButton = findViewById(R.id.riepilogocardadd_btnIndietro);

        // Kept so that cancel can pass it on; the header shows the fixed title_aggiungicard string
        // instead.
        title = getIntent().getStringExtra("TITOLO");

        titleView.setText(getResources().getString(R.string.title_aggiungicard));

        // Each colour is read from its preference key, and the bundled resource string is used
        // when the key has never been set.
        styleHeader(headerLayout, titleView,
                prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));

        styleContent(contentLayout,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)));

        styleButton(confirmButton,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
                prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        styleButton(cancelButton,
                prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
                prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        styleText(descriptionView,
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        styleText(cardDescriptionView,
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        styleText(errorView,
                prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));

        styleHeaderButton(backButton,
                prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
                prefs.getString("pref_cb07", getResources().getString(R.string.lbl_cb07)));
        // A non-empty pref_tb07 gives the back button a text label; otherwise it gets an icon.
        if (!prefs.getString("pref_tb07","").equals("")) {
            backButton.setText(prefs.getString("pref_tb07",""));
        } else {
            try {
                // The icon file named by pref_backicon (default "ic_back") is read from
                // app-private storage and scaled to the size of the bundled ic_back, so a custom
                // icon matches the default. A missing file or any decode or scale error falls
                // through to the catch, which uses the bundled drawable with the same tint.
                FileInputStream fis = openFileInput(prefs.getString("pref_backicon", "ic_back"));
                iconBitmap = BitmapFactory.decodeStream(fis);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(iconBitmap,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getWidth(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getHeight(), true);
                BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                tintDrawable(iconDrawable, prefs.getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            } catch (Exception e) {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                backButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
                BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
                tintDrawable(iconDrawable, prefs.getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            }
        }

        // Both action buttons get bundled icons tinted with pref_bc02; an error here is swallowed
        // and leaves the button without an icon.
        try {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_annullamod);
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
            BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
            tintDrawable(iconDrawable, prefs.getString("pref_bc02", getString(R.string.lbl_bc02)));
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        } catch (Exception e) {
        }
        try {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_conferma);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
            BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
            tintDrawable(iconDrawable, prefs.getString("pref_bc02", getString(R.string.lbl_bc02)));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        } catch (Exception e) {
        }

        try {
            // Type "01" uses the pref_clientecardvirtaddmessaggio02 text and "02" uses
            // pref_clientecardphysaddmessaggio02; an empty preference or any other type keeps the
            // layout's text, and a missing extra throws into the ignored catch.
            if (getIntent().getStringExtra("TIPOCARDADD").equals("01") && !prefs.getString("pref_clientecardvirtaddmessaggio02","").equals("")) {
                descriptionView.setText(prefs.getString("pref_clientecardvirtaddmessaggio02",""));
            } else if (getIntent().getStringExtra("TIPOCARDADD").equals("02") && !prefs.getString("pref_clientecardphysaddmessaggio02","").equals("")) {
                descriptionView.setText(prefs.getString("pref_clientecardphysaddmessaggio02",""));
            }
        } catch (Exception ignored) {

        }

        try {
            // Example: CODICECARD "1234" parses to 1234 and is formatted with %07d as "0001234"; a
            // missing or non-numeric extra gives an empty code, and a value longer than seven
            // digits prints in full.
            cardCode = String.format(Locale.ITALY, "%07d", Integer.parseInt(getIntent().getStringExtra("CODICECARD")));
        } catch (Exception e) {
            cardCode = "";
        }
        cardDescriptionView.setText(getResources().getString(R.string.lbl_codicecard) + ": " + cardCode);

        // A PIN is sent only when pref_clientecardphysaddpinparam is exactly "S" and the card type
        // is "02"; in every other case an empty PIN is sent.
        if (prefs.getString("pref_clientecardphysaddpinparam", "").equals("S") && getIntent().getStringExtra("TIPOCARDADD").equals("02")) {
            try {
                pin = getIntent().getStringExtra("PINCARD");
            } catch (Exception ignored) {

            }
        } else {
            pin = "";
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the entry screen from this screen's own extras, and finish drops the
                // summary from the back stack.
                Intent intent = new Intent(RiepilogoCardAddActivity.this, CardAddActivity.class);
                intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
                intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                intent.putExtra("TIPOCARDADD", getIntent().getStringExtra("TIPOCARDADD"));
                startActivity(intent);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the message from an earlier attempt so that only the new outcome is
                // shown.
                errorView.setText("");
                prepareForRequest();
                sendCardAddRequest();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiepilogoCardAddActivity.this, CardActivity.class);
                intent.putExtra("TITOLO", title);
                intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
                intent.putExtra("TIPOCARDADD", getIntent().getStringExtra("TIPOCARDADD"));
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        requestSent = false;
    }

    private void sendCardAddRequest() {
        try {
            // guard against sending the same request twice
            if (!requestSent) {
                requestSent = true;
                // Parameters are a type letter, the unpadded card code and the PIN. Example: type
                // "02", code "1234", PIN "9876" sends {"P","1234","9876"}; any type other than
                // "01" maps to "P".
                ServerRequest.send(this, "CLIENTECARDADD",
                        new String[]{getIntent().getStringExtra("TIPOCARDADD").equals("01") ? "V" : "P", getIntent().getStringExtra("CODICECARD"), pin},
                        "SP_RiepilogoCardAddActivity");
            }
        } catch (Exception e) {
            // Releasing the flag after a failed send lets the user press confirm again.
            requestSent = false;
        }
    }

    @Override
    public void onServiceResponse(Boolean responseSuccessful, Document document, String requestCode, String errorMessage) {
        try {
            if (responseSuccessful) {
                // Replies with any other request code are ignored and leave requestSent unchanged.
                if (requestCode.equals("CLIENTECARDADD")) {
                    requestSent = false;
                    // The parser is built through the ResponseParser base and cast back so the
                    // card-add result getters can be read.
                    ResponseParser parser = new CardAddResponse(this, false);
                    parser.setDocument(document);
                    parser.parse();
                    CardAddResponse response = (CardAddResponse) parser;
                    Intent myIntent = new Intent(RiepilogoCardAddActivity.this, EsitoCardAddActivity.class);
                    if (response.isSuccessful()) {
                        myIntent.putExtra("ESITO", getString(R.string.lbl_operazioneregistrata));
                        myIntent.putExtra("MESSAGGIO", "");
                    } else {
                        // With result code "0" the user stays here to retry: the server's message
                        // is shown when the error code is not "0", otherwise a generic error, and
                        // the return skips navigation. Any other failing result code opens the
                        // outcome screen with the not-registered label and the server's message.
                        if (response.getResultCode().equals("0")) {
                            if (!response.getErrorCode().equals("0")) {
                                errorView.setText(response.getErrorMessage());
                            } else {
                                errorView.setText(getString(R.string.lbl_erroreope));
                            }
                            return;
                        } else {
                            myIntent.putExtra("ESITO", getString(R.string.lbl_openonregistrata));
                            myIntent.putExtra("MESSAGGIO", response.getMessage());
                        }
                    }
                    // Closing this screen first means back from the outcome screen does not return
                    // to a summary that has already been submitted.
                    finish();
                    startActivity(myIntent);
                }
            } else {
                // A transport failure shows the supplied message and re-enables confirm.
                requestSent = false;
                errorView.setText(errorMessage);
            }
        } catch (Exception e) {
            // Errors while parsing or reading the reply show the XML alert; requestSent has
            // already been cleared for CLIENTECARDADD replies.
            errorView.setText(getResources().getString(R.string.msg_alert_xml));
        }
    }

}
