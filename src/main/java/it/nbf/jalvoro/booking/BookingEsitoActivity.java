/*
 * Shows the outcome of a booking request: it reads the server reply and the booking data passed as
 * intent extras, themes the screen and fills the description and message texts. A successful reply
 * that carries button text reveals a button whose click calls startNewRequest, while failed
 * replies show an error label or a generic alert.
 */
package it.nbf.jalvoro.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.q.BookingRequestResponse;

public class BookingEsitoActivity extends BaseActivity {
	public void bookingesito_onNuovoClick(View v) {
		startNewRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookingesito_layout);
		TextView txtEsito = findViewById(R.id.bookingesito_txtDescrEsito);
		TextView txtMessaggio = findViewById(R.id.bookingesito_txtMessaggio);
		LinearLayout llb = findViewById(R.id.bookingesito_Layout);
		Button btnNuovo = findViewById(R.id.bookingesito_btnNuovo);
		// Hidden by default; only a reply with result and error code both "0" and non-empty button
		// text makes it visible.
		btnNuovo.setVisibility(View.INVISIBLE);
		try {
			BookingRequestResponse esitoParam = getIntent().getParcelableExtra(BookingData.EXTRA_BOOKING_RESULT);
			BookingData prenotaParam = getIntent().getParcelableExtra(BookingData.EXTRA_BOOKING_DATA);
			// Either extra missing stops here before any theming, leaving the bare layout behind
			// the alert.
			if(esitoParam == null || prenotaParam == null) {
			    AlertHelper.showGenericError(this);
			    return;
			}

			setHeaderTitles("",this.getResources().getString(R.string.title_esito));
            applyBackground(llb);

            setupHeader();
            txtEsito.setTextColor(getThemeTextColor());
            txtMessaggio.setTextColor(getThemeTextColor());
            // Only this booking type gets a leading icon on the button; the styling below applies
            // to every type.
            if(prenotaParam.getType() == 60001) {
                btnNuovo.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.ic_nuovo), null, null, null);
            }
            ViewStyler.styleButton(btnNuovo, getThemeButtonColor());

            esitoParam.setContext(this);
            // Result "0" means the request was processed; the error code then separates success
            // from an operation error whose text comes from the reply. A null field throws and
            // lands in the catch, which only logs.
            if(esitoParam.getResult().equals("0")) {
                if(esitoParam.getErrorCode().equals("0")) {
                    txtEsito.setText(esitoParam.getDescription());
                    txtMessaggio.setText(esitoParam.getMessage());
                    if(!esitoParam.getButtonText().equals("")) {
                        btnNuovo.setVisibility(View.VISIBLE);
                        btnNuovo.setText(esitoParam.getButtonText());
                    }
                } else {
                    txtEsito.setText(this.getResources().getString(R.string.lbl_erroreope));
                    txtMessaggio.setText(esitoParam.getErrorMessage());
                }
            } else {
                AlertHelper.showGenericError(this);
            }
		} catch (Exception ex) {
            LogHelper.logException("SP_BookingEsitoActivity", ex);
		}
	}
}
