package it.nbf.jalvoro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.InfoLayoutBinding;
import app.connection.PrefStore;
import app.util.CrashLog;

import it.nbf.jalvoro.R;

public class InfoActivity extends BaseHeaderActivity {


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
				CrashLog.error("SP_InfoActivity", "TEST EXCEPTION", ex);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//inizializzazioni
		InfoLayoutBinding binding = InfoLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		PrefStore prefs = preferences;

		//controlli
		ImageView imgv = binding.infoImgLogo;
		
		TextView lbl_descr = binding.infoLblDescr;
		TextView lbl_email = binding.infoLblEmail;

		lbl_descr.setText(getResources().getString(R.string.lbl_info_descr));
		lbl_email.setText(getResources().getString(R.string.lbl_info_email));

		//layout da personalizzare
		LinearLayout il = binding.infoLayout;

		//inizializza classe comune
		String titolo = getIntent().getStringExtra("TITOLO");
		setHeaderTitle(titolo == null || titolo.isBlank() ? getResources().getString(R.string.title_info) : titolo);

		//imposta layout con colori di sfondo e testo (deve essere utilizzato in ogni attivita')
		il.setBackgroundColor(getPalette().getBackgroundColor());
		setupMenuButton();

		//imposta properties non relative all'immagine
		lbl_descr.setTextColor(getPalette().getTextColor());
		lbl_email.setTextColor(getPalette().getTextColor());

		lbl_descr.setTextColor(getPalette().getTextColor());
		applyLinkTextColor(lbl_email, prefs.getString("pref_bc02", 
				getResources().getString(R.string.lbl_bc02)));

		// Forced offline before the connection check so this screen never depends on the network.
		setConnected(false);
		updateConnectionState();

		getButtonStyler().infoLogo.showIn(imgv);
		
		//sanitizzazione
		lbl_descr.setText(prefs.getString("pref_infodescr1", "").equals("") ? 
				getString(R.string.lbl_info_descrwl) :
					prefs.getString("pref_infodescr1", getString(R.string.lbl_info_descrwl)));
		lbl_email.setText(prefs.getString("pref_infodescr2", "").equals("") ? 
				getString(R.string.lbl_info_emailwl) :
					prefs.getString("pref_infodescr2", getString(R.string.lbl_info_emailwl)));

	}

}
