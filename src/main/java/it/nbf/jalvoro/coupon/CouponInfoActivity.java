/*
 * Shows the details of one coupon: onCreate binds the value and label views, colours the header,
 * content, texts and back button from stored preferences, then sends a COUPONGET request for the
 * coupon code passed in the intent. onResponse parses the reply with CouponParser and fills only
 * the fields that have data, making each matching label visible. Two validity rules can then hide
 * or rewrite the pickup and use validity rows. A failed request shows the server's message, and
 * any exception while handling the reply shows a generic error.
 */
package it.nbf.jalvoro.coupon;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.parser.CouponData;
import it.nbf.jalvoro.parser.CouponParser;
import it.nbf.jalvoro.parser.ResponseParser;

import java.io.FileInputStream;

import org.w3c.dom.Document;

public class CouponInfoActivity extends BaseActivity {
    /**
     * Value views that hold the coupon's data. onCreate binds them and onResponse fills them, so
     * onCreate must run before any reply arrives.
     */
    private TextView descriptionValue;
    private TextView pickupModeValue;
    private TextView useModeValue;
    private TextView conditionsValue;
    private TextView categoryValue;
    private TextView pdvValue;
    private TextView issueValue;
    private TextView contactsValue;
    private TextView pickupValidityValue;
    private TextView useValidityValue;

    /**
     * Caption views paired with the value views above. onResponse only ever sets them VISIBLE,
     * except for the two validity rows, which the validity-type rules can set back to GONE.
     */
    private TextView descriptionLabel;
    private TextView pickupModeLabel;
    private TextView useModeLabel;
    private TextView pickupValidityLabel;
    private TextView useValidityLabel;
    private TextView conditionsLabel;
    private TextView categoryLabel;
    private TextView pdvLabel;
    private TextView issueLabel;
    private TextView contactsLabel;

    // Gestisce la lettura della risposta dal server
    @Override
    public void onResponse(Boolean i_Status, Document i_Xml, String i_Request, String i_Error) {
        // Any exception raised while reading the reply, including one from the parser or from a
        // null getter result, lands in the outer catch and shows the generic error.
        try {
            // A false status skips parsing and shows the server's error text. A true status with
            // another request name does nothing.
            if (i_Status) {
                if (i_Request.equals("COUPONGET")) {
                    ResponseParser parser = new CouponParser(this);
                    parser.setDocument(i_Xml);
                    parser.parse();
                    // If the parser reports no success, no view is touched and no error is shown.
                    if (((CouponParser) parser).isSuccessful()) {
                        CouponData couponData = ((CouponParser) parser).getCoupon();
                        // Ogni dato presente viene mostrato, altrimenti resta nascosto
                        if (!couponData.getDescription().equals("")) {
                            descriptionValue.setText(couponData.getDescription());
                            descriptionLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getUseMode().equals("")) {
                            useModeValue.setText(couponData.getUseMode());
                            useModeLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getPickupMode().equals("")) {
                            pickupModeValue.setText(couponData.getPickupMode());
                            pickupModeLabel.setVisibility(View.VISIBLE);
                        }
                        // Pickup validity is shown only when both ends are present. For a start S
                        // and an end E the text becomes the lbl_dal string, S, the lbl_al string
                        // and E, joined by spaces.
                        if (!couponData.getPickupStart().equals("") && !couponData.getPickupEnd().equals("")) {
                            pickupValidityValue.setText(getString(R.string.lbl_dal) + " " + couponData.getPickupStart() + " " + getString(R.string.lbl_al) + " " + couponData.getPickupEnd());
                            pickupValidityLabel.setVisibility(View.VISIBLE);
                        }

                        // The inner try swallows any exception from these getters, so the
                        // remaining fields are still filled.
                        try {
                            // For validity type "A" the pickup row is first hidden. If the unit is
                            // "giorni", it is shown again and its text is replaced by the day
                            // count when that is non-empty. For example, "A" with unit "giorni"
                            // and days "30" shows "30" in place of the date range built above. "A"
                            // with any other unit leaves the row hidden.
                            if (couponData.getValidityType().equals("A")) {
                                pickupValidityValue.setVisibility(View.GONE);
                                pickupValidityLabel.setVisibility(View.GONE);
                                if (couponData.getValidityUnit().equals("giorni")) {
                                    pickupValidityValue.setVisibility(View.VISIBLE);
                                    pickupValidityLabel.setVisibility(View.VISIBLE);
                                    if (!couponData.getValidityDays().equals("")) {
                                        pickupValidityValue.setText(couponData.getValidityDays());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }

                        // Same rule as the pickup range: both use dates must be non-empty, and the
                        // text is built from the same two strings.
                        if (!couponData.getUseStart().equals("") && !couponData.getUseEnd().equals("")) {
                            useValidityValue.setText(getString(R.string.lbl_dal) + " " + couponData.getUseStart() + " " + getString(R.string.lbl_al) + " " + couponData.getUseEnd());
                            useValidityLabel.setVisibility(View.VISIBLE);
                        }

                        try {
                            // Type "N" hides the use validity row even if a date range was just
                            // written into it. The swallowing catch below has the same purpose as
                            // the one above.
                            if (couponData.getValidityType().equals("N")) {
                                useValidityValue.setVisibility(View.GONE);
                                useValidityLabel.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }

                        if (!couponData.getConditions().equals("")) {
                            conditionsValue.setText(couponData.getConditions());
                            conditionsLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getCategory().equals("")) {
                            categoryValue.setText(couponData.getCategory());
                            categoryLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getPdv().equals("")) {
                            pdvValue.setText(couponData.getPdv());
                            pdvLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getIssue().equals("")) {
                            issueValue.setText(couponData.getIssue());
                            issueLabel.setVisibility(View.VISIBLE);
                        }
                        if (!couponData.getContacts().equals("")) {
                            contactsValue.setText(couponData.getContacts());
                            contactsLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                AlertHelper.showError(this, i_Error);
            }
        } catch (Exception ex) {
            AlertHelper.showGenericError(this);
        }
    }

    // Viene chiamato alla creazione dell'activity dall'intent
    // Inizializza i campi della view e richiede i dati del coupon
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle i_SavedInstanceState) {
        String l_Title;
        BitmapDrawable l_BitmapBack;
        Resources l_Res;
        Bitmap l_Bitmap;
        FileInputStream fis;

        // The layout must be set before the findViewById calls below, or they would find no views.
        super.onCreate(i_SavedInstanceState);
        setContentView(R.layout.couponinfo_layout);

        // Acquisisco i FindViewById
        Button btnBack = (Button) findViewById(R.id.couponinfo_btnIndietro);
        descriptionValue = (TextView) findViewById(R.id.couponinfo_txtDescr);
        pickupModeValue = (TextView) findViewById(R.id.couponinfo_txtModalitaRitiro);
        useModeValue = (TextView) findViewById(R.id.couponinfo_txtModalitaUtilizzo);
        pickupValidityValue = (TextView) findViewById(R.id.couponinfo_txtValiditaRitiro);
        useValidityValue = (TextView) findViewById(R.id.couponinfo_txtValiditaUtilizzo);
        conditionsValue = (TextView) findViewById(R.id.couponinfo_txtCondizioni);
        categoryValue = (TextView) findViewById(R.id.couponinfo_txtCategoria);
        pdvValue = (TextView) findViewById(R.id.couponinfo_txtPdv);
        issueValue = (TextView) findViewById(R.id.couponinfo_txtEmissione);
        contactsValue = (TextView) findViewById(R.id.couponinfo_txtContatti);

        descriptionLabel = (TextView) findViewById(R.id.couponinfo_txtLblDescr);
        pickupModeLabel = (TextView) findViewById(R.id.couponinfo_txtLblModalitaRitiro);
        useModeLabel = (TextView) findViewById(R.id.couponinfo_txtLblModalitaUtilizzo);
        pickupValidityLabel = (TextView) findViewById(R.id.couponinfo_txtLblValiditaRitiro);
        useValidityLabel = (TextView) findViewById(R.id.couponinfo_txtLblValiditaUtilizzo);
        conditionsLabel = (TextView) findViewById(R.id.couponinfo_txtLblCondizioni);
        categoryLabel = (TextView) findViewById(R.id.couponinfo_txtLblCategoria);
        pdvLabel = (TextView) findViewById(R.id.couponinfo_txtLblPdv);
        issueLabel = (TextView) findViewById(R.id.couponinfo_txtLblEmissione);
        contactsLabel = (TextView) findViewById(R.id.couponinfo_txtLblContatti);

        TextView pageTitle = (TextView) findViewById(R.id.couponinfo_txtTitle);
        LinearLayout header = (LinearLayout) findViewById(R.id.couponinfo_Header);
        LinearLayout content = (LinearLayout) findViewById(R.id.couponinfo_Layout);

        // A missing "TITOLO" extra makes equals throw on null, and the catch then falls back to
        // the default coupon title, as an empty title also does.
        try {
            l_Title = getIntent().getStringExtra("TITOLO");
            if (l_Title.equals("") || l_Title == null) {
                l_Title = getString(R.string.title_def_coupon);
            }
        } catch (Exception ex) {
            l_Title = getString(R.string.title_def_coupon);
        }
        pageTitle.setText(l_Title);
        // Each colour comes from the shared preferences under a "pref_" key, with the matching
        // string resource as the default when the key is absent.
        styleHeader(header, pageTitle, getPrefs().getString("pref_c01", getResources().getString(R.string.lbl_c01)), getPrefs().getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));
        applyBackgroundColor(content, getPrefs().getString("pref_c02", getResources().getString(R.string.lbl_c02)));
        applyTextColor(descriptionValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(pickupModeValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(useModeValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(conditionsValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(categoryValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(pdvValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(issueValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(contactsValue, getPrefs().getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        styleButton(btnBack, getPrefs().getString("pref_c01", getResources().getString(R.string.lbl_c01)), getPrefs().getString("pref_cb07", getResources().getString(R.string.lbl_cb07)));
        // The contacts value gets both the text colour above and an accent colour from a separate
        // preference.
        applyAccentColor(contactsValue, getPrefs().getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        // A non-empty "pref_tb07" preference replaces the back icon with that text, and the image
        // branch is skipped entirely.
        if (!getPrefs().getString("pref_tb07", "").equals("")) {
            btnBack.setText(getPrefs().getString("pref_tb07", ""));
        } else {
            try {
                // The custom icon is read from the app's private files under the name stored in
                // "pref_backicon". It is scaled to the pixel size of the bundled ic_back so both
                // versions take the same space.
                fis = openFileInput(getPrefs().getString("pref_backicon", "ic_back"));
                Bitmap selectedImage = BitmapFactory.decodeStream(fis);
                l_Res = getResources();
                l_Bitmap = BitmapFactory.decodeResource(l_Res, R.drawable.ic_back);
                l_Bitmap = Bitmap.createScaledBitmap(selectedImage, l_Bitmap.getWidth(), l_Bitmap.getHeight(), true);
                l_BitmapBack = new BitmapDrawable(getResources(), l_Bitmap);
                tintDrawable(l_BitmapBack, getPrefs().getString("pref_cb07", getString(R.string.lbl_cb07)));
                btnBack.setCompoundDrawablesWithIntrinsicBounds(l_BitmapBack, null, null, null);
            } catch ( Exception ex) {
                // Any failure in loading, decoding or scaling the custom file falls back to the
                // bundled ic_back, tinted with the same "pref_cb07" colour.
                Bitmap bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                BitmapDrawable scontKey = new BitmapDrawable(getResources(), bitMap);
                btnBack.setCompoundDrawablesWithIntrinsicBounds(scontKey, null, null, null);
                l_BitmapBack = new BitmapDrawable(getResources(), bitMap);
                tintDrawable(l_BitmapBack, getPrefs().getString("pref_cb07", getString(R.string.lbl_cb07)));
                btnBack.setCompoundDrawablesWithIntrinsicBounds(l_BitmapBack, null, null, null);
            }
        }

        // checkConnection runs first so that the connected flag read on the next line reflects the
        // current state. When offline, neither the back listener nor the request is set up, and
        // only the no-connection alert appears.
        checkConnection();
        if (connected) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            try {
                // The single parameter is the "CODICE" extra. onResponse acts only on a reply
                // tagged with this same "COUPONGET" name.
                ServerRequest.send(this, "COUPONGET",
                        new String[]{getIntent().getStringExtra("CODICE")}, "SP_CouponInfoActivity");
            } catch (Exception ex) {
                AlertHelper.showGenericError(this);
            }
        } else {
            AlertHelper.showNoConnection(this);
        }
    }
}
