/*
 * Shows the result of adding a card, using the text extras "ESITO" and "MESSAGGIO", with a button
 * that starts MainActivity. Header, background, button and error-text colours are read from the
 * default shared preferences, and each key falls back to a string resource when it is absent.
 * Views are looked up with findViewById and kept in fields.
 */
package it.nbf.jalvoro.view.cardadd;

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

import app.util.CrashLog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.MainActivity;

public class EsitoCardAddActivity extends BaseHeaderActivity{

	/**
	 * Default shared preferences. The keys pref_c01, pref_fc01, pref_c02, pref_bc02 and pref_fc02
	 * each fall back to the matching lbl_ resource string.
	 */
	private SharedPreferences prefs;
	private TextView txtDescrEsito1;
	private TextView txtDescrEsito2;
	private TextView txtErrors;
	private TextView txtTitle;
	private LinearLayout layoutHeader;
	private LinearLayout layoutBianco;
	private Button btnProsegui;
	private Bitmap icona;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esitocardadd_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		txtDescrEsito1 = (TextView) findViewById(R.id.esitocardadd_txtDescrEsito1);
		txtDescrEsito2 = (TextView) findViewById(R.id.esitocardadd_txtDescrEsito2);
		txtErrors = (TextView) findViewById(R.id.esitocardadd_txtErrors);
		txtTitle = (TextView) findViewById(R.id.esitocardadd_txtTitle);
		layoutHeader = (LinearLayout) findViewById(R.id.esitocardadd_Header);
		layoutBianco = (LinearLayout) findViewById(R.id.esitocardadd_Layout);
		btnProsegui = (Button) findViewById(R.id.esitocardadd_btnProsegui);

		txtTitle.setText(getResources().getString(R.string.title_esito));

		// Header colours come from pref_c01 and pref_fc01.
		applyHeaderStyle(layoutHeader, txtTitle,
				prefs.getString("pref_c01", getResources().getString(R.string.lbl_c01)),
				prefs.getString("pref_fc01",getResources().getString(R.string.lbl_fc01)));

		// pref_c02 is used both for the layout background and as the first colour of the button
		// style.
		applyBackgroundColor(layoutBianco, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)));
		applyFullButtonStyle(btnProsegui, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)),
				prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
		applyTextColor(txtErrors, prefs.getString("pref_fc02",getResources().getString(R.string.lbl_fc02)));

		try
		{
			// The icon is decoded once and wrapped twice. The second
			// setCompoundDrawablesWithIntrinsicBounds call replaces the first, so the button ends
			// up with the icon tinted by pref_bc02.
			icona = BitmapFactory.decodeResource(getResources(), R.drawable.ic_avanti);
			btnProsegui.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(),
					icona), null, null, null);

			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), icona);

			btnProsegui.setCompoundDrawablesWithIntrinsicBounds(
					tintDrawable(bitmapDrawable, prefs.getString("pref_bc02", getString(R.string.lbl_bc02))), null, null, null);
		}
		catch (Exception e) {
			// A failure while decoding or tinting is only logged, and the button keeps whatever
			// drawable it had.
			CrashLog.error("EsitoCardAddAct", e);
		}

		try
		{
			// getStringExtra returns null for a missing extra, which leaves the text view empty.
			txtErrors.setText(getIntent().getStringExtra("ESITO"));
			txtDescrEsito1.setText(getIntent().getStringExtra("MESSAGGIO"));
		} catch (Exception e)
		{
			CrashLog.error("EsitoCardAddAct", e);
			// On an exception, the error text falls back to the lbl_openonregistrata label and the
			// message is set again.
			txtErrors.setText(getResources().getString(R.string.lbl_openonregistrata));
			txtDescrEsito1.setText(getIntent().getStringExtra("MESSAGGIO"));
		}

		btnProsegui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts MainActivity with no flags and without finishing this screen.
				Intent k = new Intent(EsitoCardAddActivity.this, MainActivity.class);
				startActivity(k);
			}
		});
	}


}
