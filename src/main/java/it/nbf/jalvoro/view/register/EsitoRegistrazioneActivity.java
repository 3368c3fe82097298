/*
 * Shows the registration result screen using colours and texts passed as intent extras. Each
 * colour is the lbl_prefcolor string joined to an extra value and parsed with Color.parseColor.
 * Each group of settings has its own try block that logs a numbered tag and falls back to white
 * backgrounds and black text. The action button opens LoginActivity and closes this screen.
 */
package it.nbf.jalvoro.view.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CrashLog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.login.LoginActivity;

// -------------------------------------------------------------------------------------------------------------------------------------
/** Registration result final check activity **/
// -------------------------------------------------------------------------------------------------------------------------------------
public class EsitoRegistrazioneActivity extends BaseHeaderActivity
// -------------------------------------------------------------------------------------------------------------------------------------
{

	// =============================================================================== PROTECTED

	/** Called when the activity is first created. */
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		// ---------- init

		super.onCreate (savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.esitoreg_layout);

		// ------ view

		Button btnAction = (Button) findViewById(R.id.esitoReg_btnAction);
		TextView txtDescr1 = (TextView) findViewById(R.id.esitoreg_txtDescr1);
		TextView txtDescr2 = (TextView) findViewById(R.id.esitoreg_txtDescr2);
		TextView txtTitle = (TextView) findViewById(R.id.esitoreg_txtTitle);
		LinearLayout viewHeader= (LinearLayout) findViewById (R.id.esitoreg_Header);
		LinearLayout viewLayout= (LinearLayout) findViewById (R.id.esitoreg_Layout);

		// ---------- header colors

		try
		{
			// Header background and title colours come from the extras "C02" and "FC02". If any
			// parse throws, the whole header group falls back to a white background with black
			// title text.
			viewHeader.setBackgroundColor (Color.parseColor (getString( R.string.lbl_prefcolor) + getIntent().getStringExtra ("C02")));
			txtTitle.setBackgroundColor (Color.parseColor (getString( R.string.lbl_prefcolor) + getIntent().getStringExtra ("C02")));
			txtTitle.setTextColor (Color.parseColor (getString( R.string.lbl_prefcolor) + getIntent().getStringExtra ("FC02")));
		}
		catch (Exception ex)
		{
			// The tags "1-" through "9-" identify which block failed.
			CrashLog.log("EsitoRegistrazioneAct", "1-", ex);
			viewHeader.setBackgroundColor (Color.WHITE);
			txtTitle.setBackgroundColor (Color.WHITE);
			txtTitle.setTextColor (Color.BLACK);
		}

		// ---------- layout colors

		try
		{
			viewLayout.setBackgroundColor (Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("C01")));
			txtDescr1.setBackgroundColor (Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("C01")));
			txtDescr2.setBackgroundColor (Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("C01")));
			// The button background is set here and again at 516. If only the button text colour
			// fails there, its catch turns the background white again.
			btnAction.setBackgroundColor (Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("C01")));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "2-", ex);
			viewLayout.setBackgroundColor (Color.WHITE);
			txtDescr1.setBackgroundColor (Color.WHITE);
			txtDescr2.setBackgroundColor (Color.WHITE);
			btnAction.setBackgroundColor (Color.WHITE);
		}

		// ---------- fonts colors

		try
		{
			// Each description text colour has its own try block, so one bad value does not reset
			// the other.
			txtDescr1.setTextColor(Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("FC10")));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "3-", ex);
			txtDescr1.setTextColor(Color.BLACK);
		}
		try
		{
			txtDescr2.setTextColor(Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("FC11")));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "4-", ex);
			txtDescr2.setTextColor(Color.BLACK);
		}
		try
		{
			btnAction.setBackgroundColor (Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("C01")));
			btnAction.setTextColor(Color.parseColor (getString(R.string.lbl_prefcolor) + getIntent().getStringExtra ("FC12")));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "5-", ex);
			btnAction.setBackgroundColor (Color.WHITE);
			btnAction.setTextColor(Color.BLACK);
		}

		// ---------- text

		try
		{
			// The default title applies only when this call throws, not when the extra is simply
			// absent.
			txtTitle.setText (getIntent().getStringExtra("T02"));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "6-", ex);
			txtTitle.setText(getString(R.string.title_esitoreg));
		}
		try
		{
			// The description texts have no fallback; a failure is only logged.
			txtDescr1.setText (getIntent().getStringExtra("T10"));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "7-", ex);
		}
		try
		{
			txtDescr2.setText (getIntent().getStringExtra("T11"));
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "8-", ex);
		}
		try
		{
			btnAction.setText (getIntent().getStringExtra("T12"));
			btnAction.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opening the login screen and then finishing removes this result screen from
					// the back stack.
					startActivity(new Intent( EsitoRegistrazioneActivity.this,
							LoginActivity.class) );
					finish();
				}
			});
		}
		catch (Exception ex)
		{
			CrashLog.log("EsitoRegistrazioneAct", "9-", ex);
			// INVISIBLE hides the button but keeps its space in the layout.
			btnAction.setVisibility(View.INVISIBLE);        // HIDE BUTTON
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------ *** PRIVATE ***
}
