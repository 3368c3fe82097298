package it.nbf.jalvoro.view.cardadd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.RiepilogoCardAddActivity;

/**
 * Card code and PIN entry for adding a card. TIPOCARDADD "01" asks for a virtual card (no code),
 * "02" adds a physical one: its code must pass Utility.isValidCardCode, and the PIN is asked for
 * when pref_clientecardphysaddpinparam is "S". The summary screen gets TITOLO, PARAM04 and
 * TIPOCARDADD as received, plus CODICECARD and PINCARD.
 */
public class CardAddActivity extends BaseHeaderActivity {

	private SharedPreferences prefs;
	private TextView txtTitle;
	private TextView txtDescr;
	private TextView txtErrors;
	private EditText txtCodice;
	private EditText txtPin;
	private LinearLayout layoutHeader;
	private LinearLayout layoutBianco;
	private Button btnAvanti;
	private boolean physical;
	private boolean withPin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardadd_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		txtTitle = (TextView) findViewById(R.id.cardadd_txtTitle);
		txtDescr = (TextView) findViewById(R.id.cardadd_txtDescr);
		txtErrors = (TextView) findViewById(R.id.cardadd_txtErrors);
		txtCodice = (EditText) findViewById(R.id.cardadd_txtCodice);
		txtPin = (EditText) findViewById(R.id.cardadd_txtPin);
		layoutHeader = (LinearLayout) findViewById(R.id.cardadd_Header);
		layoutBianco = (LinearLayout) findViewById(R.id.cardadd_Layout);
		btnAvanti = (Button) findViewById(R.id.cardadd_btnAvanti);

		txtTitle.setText(getResources().getString(R.string.title_aggiungicard));

		// Each colour comes from preferences and falls back to the resource default when unset.
		applyHeaderStyle(layoutHeader, txtTitle,
				prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
				prefs.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));
		applyBackgroundColor(layoutBianco, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)));
		applyFullButtonStyle(btnAvanti, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
				prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
		applyTextColor(txtDescr, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
		applyTextColor(txtErrors, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));

		// Any TIPOCARDADD other than "02", including a missing extra, is treated as a virtual
		// card.
		physical = "02".equals(getIntent().getStringExtra("TIPOCARDADD"));
		// A PIN is asked for only on a physical card. A missing preference reads as "" and so
		// means no PIN.
		withPin = physical && prefs.getString("pref_clientecardphysaddpinparam", "").equals("S");

		// A virtual card is assigned by the server: nothing to type in.
		if (physical) {
			txtDescr.setText(getResources().getString(R.string.lbl_inserirecodice));
		} else {
			// The virtual-card message comes from preferences and is empty when unset.
			txtDescr.setText(prefs.getString("pref_clientecardvirtaddmessaggio02", ""));
			txtCodice.setVisibility(View.GONE);
		}
		txtPin.setVisibility(withPin ? View.VISIBLE : View.GONE);

		btnAvanti.setOnClickListener(v -> onAvantiClick());
	}

	private void onAvantiClick() {
		// The previous error is cleared, so any message shown belongs to this tap.
		txtErrors.setText("");
		String code = txtCodice.getText().toString().trim();

		// The code is checked here, so a wrong one never reaches the server.
		if (physical && !Utility.isValidCardCode(code)) {
			txtErrors.setText(getResources().getString(R.string.lbl_codicenonvalido));
			return;
		}
		// The keyboard is hidden only after the code passes, so it stays open while a wrong code
		// is corrected.
		hideKeyboardIfFocused();

		Intent intent = new Intent(this, RiepilogoCardAddActivity.class);
		intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
		intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
		intent.putExtra("TIPOCARDADD", getIntent().getStringExtra("TIPOCARDADD"));
		// Hidden fields are sent as empty strings, so the summary always finds both keys. The code
		// is trimmed; the PIN is sent exactly as typed.
		intent.putExtra("CODICECARD", physical ? code : "");
		intent.putExtra("PINCARD", withPin ? txtPin.getText().toString() : "");
		startActivity(intent);
		// The summary's back button opens this screen again.
		finish();
	}
}
