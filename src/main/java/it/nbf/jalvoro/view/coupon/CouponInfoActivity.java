/*
 * Shows the details of one coupon. onCreate binds the layout's label and value views, colours them
 * from the palette and sets the header title from the TITOLO extra. When a connection is reported,
 * it requests the coupon named by the CODICE extra through fetchDocument. onHostCallResult parses
 * the returned XML document into a Coupon and fills the screen section by section, hiding each
 * label and value pair whose field is null or empty. The view fields are assigned only in
 * onCreate, so the callback relies on onCreate having run first.
 */
package it.nbf.jalvoro.view.coupon;

import app.api.ApiRequest;
import app.jalvoro.model.Coupon;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

/**
 * Classe Activity per la visualizzazione dei dettagli di un coupon
 */
public class CouponInfoActivity extends BaseHeaderActivity {

    /**
     * Value views for the coupon fields, all bound in onCreate; the pickup validity, usage
     * validity and points-of-sale ones are never filled, only hidden.
     */
    private TextView descriptionView;
    private TextView pickupModeView;
    private TextView usageModeView;
    private TextView conditionsView;
    private TextView categoryView;
    private TextView pdvView;
    private TextView emissionView;
    private TextView contactsView;
    private TextView pickupValidityView;
    private TextView usageValidityView;
    /**
     * Heading views paired with the value views; description and emission have no heading of their
     * own.
     */
    private TextView pickupModeLabel;
    private TextView usageModeLabel;
    private TextView pickupValidityLabel;
    private TextView usageValidityLabel;
    private TextView conditionsLabel;
    private TextView categoryLabel;
    private TextView pdvLabel;
    private TextView contactsLabel;
    private TextView usageDaysLabel;
    private TextView usageDaysView;

    /**
     * Callback eseguito alla fine di una chiamata
     * @param success true = il comando è andato a buon fine; false = fallito
     * @param document se true, il parser XML
     * @param request oggetto che ha effettuato la richiesta
     * @param error errore o messaggio
     */
    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String error) {
        Coupon CouponParsed;

        try {
            // A failed call skips parsing entirely and only shows the error string in a dialog.
            if (success) {
                // Successful results of any other request type are ignored, and the views stay
                // unchanged.
                if (request instanceof ApiRequest.CouponGetRequest) {
                    // setDocument returns the object for chaining, and the result of parse is cast
                    // back to Coupon; a parse or cast exception lands in the catch below.
                    CouponParsed = (Coupon) new Coupon(this).setDocument(document).parse();
                    // A coupon that is not ok changes nothing and shows no dialog, so the screen
                    // keeps the layout's initial state.
                    if (CouponParsed.isOk()) {
                        // Every section hides first and shows only a non-null, non-empty value, so
                        // a later result cannot leave an earlier coupon's text visible. The test
                        // is equals(""), so a value of only spaces such as "  " is still shown,
                        // unlike the isBlank check on the title in onCreate.
                        descriptionView.setVisibility(View.GONE);
                        if (CouponParsed.getDescription() != null) {
                            if (!CouponParsed.getDescription().equals("")) {
                                descriptionView.setText(CouponParsed.getDescription());
                                descriptionView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Heading and value are hidden and shown together, so a heading never
                        // appears above an empty field.
                        usageModeLabel.setVisibility(View.GONE);
                        usageModeView.setVisibility(View.GONE);
                        if (CouponParsed.getUseMode() != null) {
                            if (!CouponParsed.getUseMode().equals("")) {
                                usageModeLabel.setVisibility(View.VISIBLE);
                                usageModeView.setText(CouponParsed.getUseMode());
                                usageModeView.setVisibility(View.VISIBLE);
                            }
                        }

                        pickupModeLabel.setVisibility(View.GONE);
                        pickupModeView.setVisibility(View.GONE);
                        if (CouponParsed.getPickupMode() != null) {
                            if (!CouponParsed.getPickupMode().equals("")) {
                                pickupModeLabel.setVisibility(View.VISIBLE);
                                pickupModeView.setText(CouponParsed.getPickupMode());
                                pickupModeView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Validità di ritiro e di utilizzo restano sempre nascoste
                        pickupValidityLabel.setVisibility(View.GONE);
                        pickupValidityView.setVisibility(View.GONE);
                        usageValidityLabel.setVisibility(View.GONE);
                        usageValidityView.setVisibility(View.GONE);
                        conditionsLabel.setVisibility(View.GONE);
                        conditionsView.setVisibility(View.GONE);
                        if (CouponParsed.getConditions() != null) {
                            if (!CouponParsed.getConditions().equals("")) {
                                conditionsLabel.setVisibility(View.VISIBLE);
                                conditionsView.setText(CouponParsed.getConditions());
                                conditionsView.setVisibility(View.VISIBLE);
                            }
                        }

                        categoryLabel.setVisibility(View.GONE);
                        categoryView.setVisibility(View.GONE);
                        if (CouponParsed.getCategory() != null) {
                            if (!CouponParsed.getCategory().equals("")) {
                                categoryLabel.setVisibility(View.VISIBLE);
                                categoryView.setText(CouponParsed.getCategory());
                                categoryView.setVisibility(View.VISIBLE);
                            }
                        }

                        // I punti vendita restano sempre nascosti
                        pdvLabel.setVisibility(View.GONE);
                        pdvView.setVisibility(View.GONE);

                        // This line has no separate heading: the localized lbl_emissione_coupon
                        // text is joined to the issue value with one space, so an issue "X" is
                        // shown as that label, a space, then X.
                        emissionView.setVisibility(View.GONE);
                        if (CouponParsed.getIssue() != null) {
                            if (!CouponParsed.getIssue().equals("")) {
                                emissionView.setText(getString(R.string.lbl_emissione_coupon) + " " + CouponParsed.getIssue() );
                                emissionView.setVisibility(View.VISIBLE);
                            }
                        }

                        contactsLabel.setVisibility(View.GONE);
                        contactsView.setVisibility(View.GONE);
                        // The contacts section is filled from the coupon's full info text.
                        if (CouponParsed.getFullInfo() != null) {
                            if (!CouponParsed.getFullInfo().equals("")) {
                                contactsLabel.setVisibility(View.VISIBLE);
                                contactsView.setText(CouponParsed.getFullInfo() );
                                contactsView.setVisibility(View.VISIBLE);
                            }
                        }

                        usageDaysLabel.setVisibility(View.GONE);
                        usageDaysView.setVisibility(View.GONE);
                        if (CouponParsed.getUseDaysCount() != null) {
                            if (!CouponParsed.getUseDaysCount().equals("")) {
                                usageDaysLabel.setVisibility(View.VISIBLE);
                                usageDaysView.setText(CouponParsed.getUseDaysCount() );
                                usageDaysView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // On failure the views keep whatever they showed before the call.
                DialogUtils.showError(this, error);
            }
        } catch (Exception ex) {
            // Any exception from parsing, casting or updating views ends here with a generic
            // dialog. Sections already updated keep their new state, and the later ones are left
            // as they were.
            DialogUtils.showUnexpectedError(this);
        }
    }

    @Override
    public void onBackHeaderButtonClick(View v) {
        // The base handler runs first. finishAfterTransition then closes the activity, reversing
        // the activity transition if one was used to open it.
        super.onBackHeaderButtonClick(v);
        finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle icicle) {
        LinearLayout contLayout;
        super.onCreate(icicle);
        // The layout must be set before the findViewById calls below, which otherwise would not
        // find these views.
        setContentView(R.layout.couponinfo_layout);
        descriptionView = findViewById(R.id.couponinfo_txtDescr);
        categoryLabel = findViewById(R.id.couponinfo_txtLblCategoria);
        categoryView = findViewById(R.id.couponinfo_txtCategoria);
        pickupModeLabel = findViewById(R.id.couponinfo_txtLblModalitaRitiro);
        pickupModeView = findViewById(R.id.couponinfo_txtModalitaRitiro);
        pickupValidityLabel = findViewById(R.id.couponinfo_txtLblValiditaRitiro);
        pickupValidityView = findViewById(R.id.couponinfo_txtValiditaRitiro);
        usageModeLabel = findViewById(R.id.couponinfo_txtLblModalitaUtilizzo);
        usageModeView = findViewById(R.id.couponinfo_txtModalitaUtilizzo);
        usageValidityLabel = findViewById(R.id.couponinfo_txtLblValiditaUtilizzo);
        usageValidityView = findViewById(R.id.couponinfo_txtValiditaUtilizzo);
        usageDaysLabel = findViewById(R.id.couponinfo_txtLblGiorniUtilizzo);
        usageDaysView = findViewById(R.id.couponinfo_txtGiorniUtilizzo);
        conditionsLabel = findViewById(R.id.couponinfo_txtLblCondizioni);
        conditionsView = findViewById(R.id.couponinfo_txtCondizioni);
        pdvLabel = findViewById(R.id.couponinfo_txtLblPdv);
        pdvView = findViewById(R.id.couponinfo_txtPdv);
        contactsLabel = findViewById(R.id.couponinfo_txtLblContatti);
        contactsView = findViewById(R.id.couponinfo_txtContatti);
        emissionView = findViewById(R.id.couponinfo_txtEmissione);
        contLayout = findViewById(R.id.couponinfo_Layout);
        // Comunica all'intestazione il titolo della pagina
        String mTitle = getIntent().getStringExtra("TITOLO");
        // A missing, empty or whitespace-only TITOLO extra falls back to the default coupon title.
        if (mTitle == null || mTitle.isBlank()) {
            mTitle = getString(R.string.title_def_coupon);
        }
        setHeaderTitle(mTitle);

        // The container takes the body background colour and every label and value takes the body
        // text colour. The links inside the texts take the body button colour.
        contLayout.setBackgroundColor(getPalette().getColorBodyBg());
        initBackButton();
        descriptionView.setTextColor(getPalette().getColorBodyText());
        categoryLabel.setTextColor(getPalette().getColorBodyText());
        categoryView.setTextColor(getPalette().getColorBodyText());
        pickupModeLabel.setTextColor(getPalette().getColorBodyText());
        pickupModeView.setTextColor(getPalette().getColorBodyText());
        pickupValidityLabel.setTextColor(getPalette().getColorBodyText());
        pickupValidityView.setTextColor(getPalette().getColorBodyText());
        usageModeLabel.setTextColor(getPalette().getColorBodyText());
        usageModeView.setTextColor(getPalette().getColorBodyText());
        usageValidityLabel.setTextColor(getPalette().getColorBodyText());
        usageValidityView.setTextColor(getPalette().getColorBodyText());
        usageDaysLabel.setTextColor(getPalette().getColorBodyText());
        usageDaysView.setTextColor(getPalette().getColorBodyText());
        conditionsLabel.setTextColor(getPalette().getColorBodyText());
        conditionsView.setTextColor(getPalette().getColorBodyText());
        pdvLabel.setTextColor(getPalette().getColorBodyText());
        pdvView.setTextColor(getPalette().getColorBodyText());
        contactsLabel.setTextColor(getPalette().getColorBodyText());
        contactsView.setTextColor(getPalette().getColorBodyText());
        emissionView.setTextColor(getPalette().getColorBodyText());

        descriptionView.setLinkTextColor(getPalette().getColorBodyButton());
        pickupModeLabel.setLinkTextColor(getPalette().getColorBodyButton());
        pickupModeView.setLinkTextColor(getPalette().getColorBodyButton());
        pickupValidityLabel.setLinkTextColor(getPalette().getColorBodyButton());
        pickupValidityView.setLinkTextColor(getPalette().getColorBodyButton());
        usageModeLabel.setLinkTextColor(getPalette().getColorBodyButton());
        usageModeView.setLinkTextColor(getPalette().getColorBodyButton());
        usageValidityLabel.setLinkTextColor(getPalette().getColorBodyButton());
        usageValidityView.setLinkTextColor(getPalette().getColorBodyButton());
        conditionsLabel.setLinkTextColor(getPalette().getColorBodyButton());
        conditionsView.setLinkTextColor(getPalette().getColorBodyButton());
        categoryLabel.setLinkTextColor(getPalette().getColorBodyButton());
        categoryView.setLinkTextColor(getPalette().getColorBodyButton());
        pdvLabel.setLinkTextColor(getPalette().getColorBodyButton());
        pdvView.setLinkTextColor(getPalette().getColorBodyButton());
        contactsLabel.setLinkTextColor(getPalette().getColorBodyButton());
        contactsView.setLinkTextColor(getPalette().getColorBodyButton());
        emissionView.setLinkTextColor(getPalette().getColorBodyButton());

        // The state is refreshed right before getConnected is read. Without a connection no
        // request is sent, and the views stay in their layout state behind the no-connection
        // dialog.
        updateConnectionState();
        if (getConnected()) {
            try {
                // The CODICE extra identifies the coupon; the answer is handled in
                // onHostCallResult, which acts only on a CouponGetRequest.
                fetchDocument(new ApiRequest.CouponGetRequest(getIntent().getStringExtra("CODICE")));
            } catch (Exception ex) {
                // Only exceptions from building or submitting the request arrive here; parsing
                // errors are caught in onHostCallResult.
                DialogUtils.showUnexpectedError(this);
            }
        } else {
            DialogUtils.showNoConnection(this);
        }
    }
}
