/*
 * Shows the outcome of an operator-code registration, carried in the OpePersModel that
 * OpePersActivity parcels under PARCEL_KEY. onCreate styles the screen from the model, then fills
 * three description texts and an error text from the model's RegistrationResponse. A registered
 * operation shows the descriptions. An unregistered one shows either the server message or a
 * generic error. The Prosegui button, shown only when the model allows it, calls proceed.
 */
package it.nbf.jalvoro.opepers;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.data.RegistrationResponse;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ViewStyler;

public class OpePersEsitoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.opepersesito_layout);

		PreferenceManager.getDefaultSharedPreferences(this);

		TextView tv1 = (TextView) findViewById(R.id.opepersesito_txtDescrEsito1);
		TextView tv2 = (TextView) findViewById(R.id.opepersesito_txtDescrEsito2);
		TextView tv3 = (TextView) findViewById(R.id.opepersesito_txtDescrEsito3);

		TextView errorText = (TextView) findViewById(R.id.opepersesito_txtErrors);

		LinearLayout opepersesitoLayout = (LinearLayout) findViewById(R.id.opepersesito_Layout);

		// Bottoni
		Button btnProsegui = (Button) findViewById(R.id.opepersesito_btnProsegui);

		// region - inizializzazione input
		OpePersModel model = getIntent().getParcelableExtra(OpePersModel.PARCEL_KEY);

		// Without the model the screen stays unstyled and empty, and the button listener below is
		// never attached.
		if(model == null){

			LogHelper.debug("SP_OpePersEsitoActivity", "112- menuItemParam null");

			return;
		}
		// endregion

		setHeaderTitle(model.getResultTitle());

		styleLayout(opepersesitoLayout);
		applyTheme();

		ViewStyler.styleButton(btnProsegui, getButtonColor());

		errorText.setTextColor(getTextColor());
		tv1.setTextColor(getTextColor());
		tv2.setTextColor(getTextColor());
		tv3.setTextColor(getTextColor());

		if (model.isProceedVisible()) {

			btnProsegui.setVisibility(View.VISIBLE);
			btnProsegui.setText(model.getProceedButtonText());

		} else
			btnProsegui.setVisibility(View.GONE);

		try {

			RegistrationResponse etk = model.getResponse();

			// A model without a response shows the generic alert and returns, so Prosegui gets no
			// listener either.
			if(etk == null){
				AlertHelper.showGenericError(this);

				return;
			}

			// se non ho errori andare avanti altrimenti devo prima nascondere la parte e far vedere l'errore

			if (etk.isRegistered()) {

				errorText.setText("");
				errorText.setVisibility(View.GONE);

				tv1.setText(etk.getDescription1());
				tv1.setVisibility(View.VISIBLE);

				tv2.setText(etk.getDescription2());
				tv2.setVisibility(View.VISIBLE);

				// The third description is shown only when it is non-empty, while tv1 and tv2 are
				// shown even if empty.
				if (etk.getDescription3().equals("")) {

					tv3.setText("");
					tv3.setVisibility(View.GONE);

				} else {

					tv3.setText(etk.getDescription3());
					tv3.setVisibility(View.VISIBLE);

				}

			} else {

				// A non-empty server message is shown in tv1 under the "not registered" label. An
				// empty message falls back to the generic operation error with every description
				// hidden.
				if(!etk.getMessage().equals("")){

					errorText.setText(getResources().getString(R.string.lbl_operazioneNonRegistrata));
					errorText.setVisibility(View.VISIBLE);

					tv1.setText(etk.getMessage());
					tv1.setVisibility(View.VISIBLE);

					tv2.setText("");
					tv2.setVisibility(View.GONE);

					tv3.setText("");
				}else {
					errorText.setText(getResources().getString(R.string.lbl_erroreope));
					errorText.setVisibility(View.VISIBLE);

					tv1.setText("");
					tv1.setVisibility(View.GONE);

					tv2.setText("");
					tv2.setVisibility(View.GONE);

					tv3.setText("");
				}

				// tv3 is hidden once here for both unregistered branches.
				tv3.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			// Report
			LogHelper.exception("SP_OpePersEsitoActivity",e);

			// On an exception the error text is set, but its visibility is left as earlier steps
			// or the layout set it.
			errorText.setText(getResources().getString(R.string.lbl_erroreope));
		}

		btnProsegui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceed();
			}
		});
	}
}
