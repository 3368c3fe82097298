package it.nbf.jalvoro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.helpers.LogHelper;

public class InfoActivity extends BaseActivity {


	/**
	 * Counts taps on the logo; reset to zero each time it reaches ten.
	 */
	private int tapCount = 0;

	public void info_onImgLogoClick(View v){
		tapCount++;
		//al decimo tocco sul logo registra un'eccezione di prova
		if (tapCount == 10) {
			tapCount = 0;
			try {
				throw(new Exception());
			} catch (Exception ex) {
				LogHelper.error("SP_InfoActivity", "TEST EXCEPTION", ex);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//inizializzazioni
		setContentView(R.layout.info_layout);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		//controlli
		ImageView imgv = (ImageView) findViewById(R.id.info_imgLogo);
		
		TextView lbl_descr = (TextView) findViewById(R.id.info_lblDescr);
		TextView lbl_email = (TextView) findViewById(R.id.info_lblEmail);

		lbl_descr.setText(getResources().getString(R.string.lbl_info_descr));
		lbl_email.setText(getResources().getString(R.string.lbl_info_email));

		//layout da personalizzare
		LinearLayout il = (LinearLayout) findViewById(R.id.info_Layout);

		//inizializza classe comune
		String titolo = getIntent().getStringExtra("TITOLO");
		initTitle(titolo, getResources().getString(R.string.title_info));

		//imposta layout con colori di sfondo e testo (deve essere utilizzato in ogni attivita')
		applyLayoutColors(il);
		setupHeader();

		//imposta properties non relative all'immagine
		lbl_descr.setTextColor(getTextColor());
		lbl_email.setTextColor(getTextColor());

		lbl_descr.setTextColor(getTextColor());
		applyColor(lbl_email, prefs.getString("pref_bc02", 
				getResources().getString(R.string.lbl_bc02)));

		// Forced offline before initCommon so this screen never depends on the network.
		online = false;  
		initCommon();

		getBranding().infoLogo.load(imgv);
		
		//sanitizzazione
		lbl_descr.setText(prefs.getString("pref_infodescr1", "").equals("") ? 
				getString(R.string.lbl_info_descrwl) :
					prefs.getString("pref_infodescr1", getString(R.string.lbl_info_descrwl)));
		lbl_email.setText(prefs.getString("pref_infodescr2", "").equals("") ? 
				getString(R.string.lbl_info_emailwl) :
					prefs.getString("pref_infodescr2", getString(R.string.lbl_info_emailwl)));

	}

}
