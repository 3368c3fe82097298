/*
 * Screen where an operator code is typed in or scanned as a barcode and then registered with the
 * server. An OpePersModel, built in onCreate from the menu item passed in the intent, supplies the
 * labels, the enabled inputs, the code validation and whether a confirmation dialog is needed. The
 * code reaches the server as an OPEPERSREG request, either from the Avanti button or directly from
 * a valid scan result. onServiceResult parses the reply and, on success, stores it in the model
 * and hands the model to OpePersEsitoActivity. Camera permission is requested through
 * EasyPermissions with request code 1000 before a scan starts.
 */
package it.nbf.jalvoro.opepers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BarcodeScanActivity;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.data.MenuItemParam;
import it.nbf.jalvoro.data.RegistrationResponse;
import it.nbf.jalvoro.data.ResponseParser;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class OpePersActivity extends BaseActivity implements EasyPermissions.b_2 {

	/**
	 * Stays null when the menu item extra is missing, because onCreate returns before creating it.
	 */
	OpePersModel model;

	private TextView errorText;
	private EditText codeEditText;

	// region - callers

	// region - click su search
	@SuppressWarnings("unused")
	public void opepers_onSearchButtonClick(View v) {

	}
	// endregion

	// region - click su barcode
	@SuppressWarnings("unused")
	public void opepers_onBarcodeButtonClick(View v) {

		// The field is cleared before scanning, so an old code does not remain if the scan returns
		// nothing.
		codeEditText.setText("");

		// Gestisco il permesso per la fotocamera
		String[] perms = {"android.permission.CAMERA"};

		// Without camera permission no scan starts. The request uses code 1000, which
		// onRequestPermissionsResult and l(int) check to retry the scan or show the camera
		// message.
		if (!EasyPermissions.hasPermissions(getBaseContext(), perms)) {

			PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, perms)
			  .setRationale("\"" + getString(R.string.lbl_app_name) + "\" " +  getString(R.string.permission_camera))
			  .setNegativeButtonText(getString(R.string.btn_annulla))
			  .setPositiveButtonText(getString(R.string.btn_ok));

			EasyPermissions.requestPermissions(builder.build());

            return;

		}

		// Devo fare la scansione
		Intent intent = new Intent(OpePersActivity.this, BarcodeScanActivity.class);

		// Scan formats and both info texts come from the model and are passed to
		// BarcodeScanActivity under these keys.
		intent.putExtra("SCAN_FORMATS", model.getScanFormats());

		intent.putExtra("INFOTESTATA", model.getScanHeaderInfo());
		intent.putExtra("INFOAGG", model.getScanExtraInfo());

		try{
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager()
					.getDefaultDisplay().getMetrics(displayMetrics);

			intent.putExtra("SCAN_WIDTH", displayMetrics.widthPixels);
			// The scan area is the full screen width by a quarter of its height. For example,
			// 1080x2400 pixels gives 1080 by 600. If this fails, it is logged and the scan starts
			// without these extras.
			intent.putExtra("SCAN_HEIGHT", (int) (displayMetrics.heightPixels / 4));
		} catch (Exception e) {
			// Report
			LogHelper.error("SP_OpePersActivity","4", e);
		}
		intent.putExtra("BC02",
				  getAppPreferences().getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setPackage(getPackageName());

		// onActivityResult checks request code 0 to read SCAN_RESULT.
		startActivityForResult(intent, 0);

	}
	// endregion

	// region - click su avanti
	@SuppressWarnings("unused")
	public void opepers_onAvantiButtonClick(View v) {

		// sotto-evento dell'onTouchEvent
		hideKeyboard();

		errorText.setText("");

		// The input is trimmed, so a code of only spaces counts as empty and is ignored without
		// any message.
		final String code = codeEditText.getText().toString().trim();

		if (code.equals("")) 
			return;

		// Devo controllare internet!
		checkConnection();
			
		if (!isConnected) {
							
			// With no connection an alert is shown and nothing is sent.
			AlertHelper.showNoConnection(this);
			return;
			
		}
		
		// Controlla il codice, sia del barcode che dell'inserimento manuale
		if (!model.isValidCode(code)) {

			// Testo esatto viene inserito nella funzione
			// ogni attività potrà determinare quello da mostrare
			errorText.setText(model.getInvalidCodeMessage());
			return;

		} else {

			// When confirmation is required, the request is sent only from the dialog's onConfirm.
			// Closing the dialog any other way sends nothing.
			if (model.isConfirmRequired()) {

				AlertHelper alert = new AlertHelper(this);
				alert.setTitle(model.getConfirmTitle());     // titolo
				alert.setCancelable(true);       // può essere chiuso
				alert.setCanceledOnTouchOutside(true);   // può essere chiuso al click all'esterno della modal

				alert.setMessage(model.getConfirmMessage());    // messaggio

				alert.setOkText(model.getConfirmButtonText());  // Ok
				alert.setListener(new AlertHelper.DialogListener() {
					@Override
					public void onConfirm() {
						// Confermato caricamento barcode/codice operatore registrato

						// Carico OpePers
						ServerRequest.send(OpePersActivity.this, "OPEPERSREG",
								  new String[]{code, model.getRequestParam()}, "SP_OpePersActivity");

					}
				});

				alert.show();

			} else {

				// Carico OpePers
				ServerRequest.send(OpePersActivity.this, "OPEPERSREG",
						  new String[]{code, model.getRequestParam()}, "SP_OpePersActivity");

			}

		}
	}
	// endregion

	// endregion

	// region - callBacks
	@Override
	public void onServiceResult(Boolean returnResult, Document xmldoc, String procedure, String errInfo) {

		try {

			if (returnResult) {

				// Only OPEPERSREG replies are handled. A successful result for any other procedure
				// is ignored.
				if (procedure.equals("OPEPERSREG")){

					ResponseParser etParser = new RegistrationResponse(OpePersActivity.this);

					etParser.setDocument(xmldoc);
					etParser.setArray(false);	// non voglio l'array
					etParser.parse();

					RegistrationResponse etk = (RegistrationResponse) etParser;

					// On a non-zero error code the server's own description is shown and the user
					// stays on this screen.
					if (!etk.getErrorCode().equals("0")) {

						errorText.setText(etk.getErrorDescription());
						return;

					} else if (!(etk.isRegistered() || !etk.getResultCode().equals("0"))) {

						// Reached only when the operation is not registered and the result code is
						// "0". Any other combination goes on to the outcome screen. For example,
						// isRegistered false with result code "3" gives !(false || true), which is
						// false, so OpePersEsitoActivity still opens.
						errorText.setText(getResources().getString(R.string.lbl_erroreope));
						return;

					} else {

						// The parsed response travels inside the model, which is parcelled under
						// PARCEL_KEY for OpePersEsitoActivity to read back.
						model.setResponse(etk);

						Intent intent = new Intent(this, OpePersEsitoActivity.class);
						intent.putExtra(OpePersModel.PARCEL_KEY, model);

						startActivity(intent);

					}

				}

			} else
				AlertHelper.showError(this, errInfo);

		} catch (Exception e) {

			// Any exception while parsing or navigating is logged and replaced by the generic
			// error alert.
			LogHelper.error("SP_OpePersActivity", "13", e);

			AlertHelper.showGenericError(this);

		}

	}

	@Override
	public void e(int requestCode) {
	}

	@Override
	public void l(int requestCode) {

		// Code 1000 is the camera request made in opepers_onBarcodeButtonClick. Here the camera
		// message is shown in the error text.
		if (requestCode == 1000) {

			errorText.setVisibility(View.VISIBLE);
			errorText.setText(getResources().getString(R.string.msg_alert_camera));

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0, the scan started above, is handled, and any other code shows the
		// generic error. A scan whose result is not RESULT_OK does nothing.
		if (requestCode == 0) {

			if (resultCode == RESULT_OK) {

				// Ottengo il barcode
				String contents = data.getStringExtra("SCAN_RESULT");

				// A scanned code skips the Avanti path. It passes the same model validation but is
				// sent with no connection check and no confirmation dialog.
				if (model.isValidCode(contents)) {

					codeEditText.setText(contents);
					errorText.setText("");

					// Carico OpePers
					ServerRequest.send(OpePersActivity.this,"OPEPERSREG",
							  new String[]{contents.trim(), model.getRequestParam()},"SP_OpePersActivity");

					return;

				} else {

					errorText.setVisibility(View.VISIBLE);
					errorText.setText(model.getInvalidCodeMessage());

				}

			}

		} else {

			AlertHelper.showGenericError(this);

		}

	}

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.opepers_layout);

		Button btnAvanti = (Button) findViewById(R.id.opepers_btnAvanti);
		errorText = (TextView) findViewById(R.id.opepers_txtErrors);

		codeEditText = (EditText) findViewById(R.id.opepers_txtCodice);

		LinearLayout opepersLayout = (LinearLayout) findViewById(R.id.opepers_Layout);

		TextView tv1 = (TextView) findViewById(R.id.opepers_txtDescr1);
		codeEditText.setText("");

// region - inizializzazione input 01

		MenuItemParam extraParamMenuItem = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");

		// Without the menu item the screen is left unconfigured and model stays null.
		if(extraParamMenuItem == null){

            LogHelper.debug("SP_OpePersActivity","111- menuItemParam null");
			return;

		}

		model = new OpePersModel(extraParamMenuItem,this);

// endregion

		setHeaderTitle(model.getTitle());

		styleLayout(opepersLayout);
		applyTheme();

		ViewStyler.styleButton(btnAvanti, getButtonColor());

		errorText.setTextColor(getTextColor());
		tv1.setTextColor(getTextColor());

		styleTextBackground(tv1,getAppPreferences()
				  .getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        // region Prendo i riferimenti ai layouts/bottoni che gestisco
		LinearLayout rileva_ll = (LinearLayout) findViewById(R.id.opepers_llRileva);
		Button rileva_btn = (Button) findViewById(R.id.opepers_btnRileva);

		LinearLayout search_ll = (LinearLayout) findViewById(R.id.opepers_llSearch);
		Button search_btn = (Button) findViewById(R.id.opepers_btnSearch);

		codeEditText.setEnabled(model.isManualInputEnabled());
		codeEditText.setClickable(model.isManualInputEnabled());

		// The scan row appears only when the model enables barcodes and the device has an
		// autofocus camera. Otherwise the search row is aligned to the start.
		if (model.isBarcodeEnabled() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {

			ViewStyler.styleButton(rileva_btn, getButtonColor());
			
			rileva_btn.setText(model.getScanButtonText());
			
			rileva_ll.setVisibility(View.VISIBLE);

		} else {

			rileva_ll.setVisibility(View.GONE);
			search_ll.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

		}

		if (model.isSearchEnabled()) {

			ViewStyler.styleButton(search_btn, getButtonColor());
			search_btn.setText(model.getSearchButtonText());

			search_ll.setVisibility(View.VISIBLE);

		} else
			search_ll.setVisibility(View.GONE);

		codeEditText.setHint(model.getCodeHint());

		tv1.setText(model.getDescription());
		btnAvanti.setText(model.getNextButtonText());

		// Apro il promter automaticamente, se configurato così
		if (model.isBarcodeEnabled() && !model.isManualInputEnabled() && !model.isSearchEnabled())
			opepers_onBarcodeButtonClick(null);
	}

	// gestione caso in cui attendo che utente conceda permesso
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// If permission is granted, the barcode click handler runs again; it now passes the
		// permission check and starts the scan.
		if (requestCode == 1000) {

			// An empty grantResults array from a cancelled request is treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

				// ho ottenuto il permesso della fotocamera, apro il promter
				opepers_onBarcodeButtonClick(null);

			else {

				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.msg_alert_camera));

			}

		} else {

			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}

		// The result is also forwarded to EasyPermissions with this activity as the callback
		// receiver.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		hideKeyboard();

		// Touches that no view consumes close the keyboard, and the event is reported as consumed.
		return true;

	}
	// endregion

}
