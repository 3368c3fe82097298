/*
 * Runs a live camera preview that sends frames to an ML Kit barcode scanner, returns the first
 * decoded value to the caller as the SCAN_RESULT extra, and then finishes. Intent extras set the
 * accepted formats (SCAN_FORMATS), an optional preview size, the header and status texts, and
 * which of three buttons appear: one that returns IDSERVIZIOREG, one that opens a numeric entry
 * dialog returning INPUTVALUE, and a cancel button. onCreate fills scanFormats before it builds
 * the camera source, because the attached BarcodeProcessor reads that field in its constructor.
 * onResume rebuilds the button bar and restarts the preview, and onPause stops it again.
 */
package it.nbf.jalvoro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.annotation.KeepName;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import app.util.CrashLog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.camera.CameraSource;
import it.nbf.jalvoro.util.camera.CameraSourcePreview;
import it.nbf.jalvoro.util.camera.FrameMetadata;
import it.nbf.jalvoro.util.camera.VisionProcessor;
import it.nbf.jalvoro.util.camera.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Camera activity that scans a barcode and returns its raw value, or lets the user type a code manually.
 */
@KeepName
public final class BarcodeScanActivity extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "LivePreviewActivity";

	/**
	 * The only model name that createCameraSource and createSizedCameraSource recognise;
	 * selectedModel starts with the same text, so the default path attaches a BarcodeProcessor.
	 */
	private static final String BARCODE_DETECTION = "Barcode Detection";

	private static final int PERMISSION_REQUESTS = 1;

	private GraphicOverlay graphicOverlay;

	private CameraSource cameraSource = null;
	private CameraSourcePreview preview;

	/**
	 * Replaced by onItemSelected with the chosen adapter item's text; any value other than
	 * BARCODE_DETECTION leaves the camera source without a new processor.
	 */
	private String selectedModel = "Barcode Detection";

	/**
	 * Format names from the SCAN_FORMATS extra, split on commas; it must be set before any
	 * BarcodeProcessor is built, since that constructor iterates this array.
	 */
	private String[] scanFormats;

	/**
	 * Texts for the manual entry dialog, filled in onResume only when DIGITA is "S" and read
	 * later, when btn2 is clicked.
	 */
	private String dialogTitle        = "", dialogPlaceholder = "", dialogButton1Text = "", dialogButton2Text = "";

	/**
	 * True when every entry of requiredPermissions passes isPermissionGranted; an empty array
	 * yields true.
	 */
	private boolean allPermissionsGranted() {

		for (String permission : requiredPermissions())
		{
			if (!isPermissionGranted(this, permission))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the default-size camera source only on the first call and reuses it afterwards, then
	 * attaches a new processor and starts the preview. Errors are logged rather than thrown, so
	 * callers continue with whatever state resulted.
	 */
	private void createCameraSource(String model)
	{
		if (cameraSource == null)
		{
			cameraSource = new CameraSource(this, graphicOverlay);
		}

		try
		{
			if (BARCODE_DETECTION.equals(model))
			{
                CrashLog.info(TAG, "Using Barcode Detector Processor");
				cameraSource.setProcessor(new BarcodeProcessor());
			} else
			{
                CrashLog.error(TAG, "Unknown model: " + model);
			}
			startCameraPreview();
		} catch (Exception e) {
            CrashLog.error(TAG, "can not create camera source: " + model);
	        CrashLog.error(TAG, "10-", e);
		}
	}

	/**
	 * Same as createCameraSource but asks for a width by height source, falling back to the
	 * default size if that constructor throws. If a source already exists it is reused and the
	 * requested size is ignored.
	 */
	private void createSizedCameraSource(String model, int width, int height)
	{
		if (cameraSource == null)
		{
			try
			{
				cameraSource = new CameraSource(this, graphicOverlay, width, height);
			} catch (Exception e) {
				cameraSource = new CameraSource(this, graphicOverlay);
                CrashLog.error(TAG, "15-", e);
			}
		}

		try
		{
			if (BARCODE_DETECTION.equals(model))
			{
                CrashLog.info(TAG, "Using Barcode Detector Processor");
				cameraSource.setProcessor(new BarcodeProcessor());
			} else
			{
                CrashLog.error(TAG, "Unknown model: " + model);
			}
			startCameraPreview();
		} catch (Exception e) {
            CrashLog.error(TAG, "16-", e);
		}
	}

	private String[] requiredPermissions()
	{
		try
		{
            return new String[]{Integer.toString(1000)};
		} catch (Exception e) {
            CrashLog.error(TAG, "26-", e);
			return new String[0];
		}
	}

	/**
	 * Collects only the permissions not yet granted and asks for them in one request tagged
	 * PERMISSION_REQUESTS; nothing is requested when none are missing. The answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestMissingPermissions()
	{
		List<String> deniedPermissions = new ArrayList<>();
		for (String permission : requiredPermissions())
		{
			if (!isPermissionGranted(this, permission))
			{
				deniedPermissions.add(permission);
			}
		}
		if (!deniedPermissions.isEmpty())
		{
			ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]),
					PERMISSION_REQUESTS);
		}
	}

	private static boolean isPermissionGranted(Context context, String permission)
	{
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
		{
            CrashLog.info(TAG, "Permission granted: " + permission);
			return true;
		}
        CrashLog.info(TAG, "Permission NOT granted: " + permission);
		return false;
	}

	/**
	 * Click handler for btn1: reuses the incoming intent's action, echoes the caller's IDSERVIZIO
	 * back as IDSERVIZIOREG with RESULT_OK, and closes the activity.
	 */
	private void sendScanResult(View view)
	{
		try
		{

			Intent intent = new Intent(getIntent().getAction());
			intent.putExtra("IDSERVIZIOREG", getIntent().getStringExtra("IDSERVIZIO"));
			setResult(Activity.RESULT_OK, intent);

			finish();
		} catch (Exception e) {
            CrashLog.error(TAG, "18-", e);
		}
	}

	/**
	 * Click handler for btn3; finishes without setting a result of its own.
	 */
	private void cancelScan(View view)
	{
		finish();
	}

	/**
	 * If start throws IOException, the source is released and set to null, so the next
	 * createCameraSource call builds a fresh one. With no source the method does nothing.
	 */
	private void startCameraPreview()
	{
		if (cameraSource != null)
		{
			try
			{
				if (preview == null)
				{
                    CrashLog.debug(TAG, "resume: Preview is null");
				}
				if (graphicOverlay == null)
				{
                    CrashLog.debug(TAG, "resume: graphOverlay is null");
				}
				preview.start(cameraSource, graphicOverlay);

			} catch (IOException e) {
                CrashLog.error(TAG, "17-", e);
				cameraSource.release();
				cameraSource = null;
			}
		}
	}

	/**
	 * Facing switch handler: picks facing 1 when checked and 0 otherwise, then stops and restarts
	 * the preview so the new facing takes effect.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
        CrashLog.debug(TAG, "Set facing");
		if (cameraSource != null)
		{
			if (isChecked)
			{
				cameraSource.setFacing(1);
			} else
			{
				cameraSource.setFacing(0);
			}
		}

		preview.stop();
		startCameraPreview();

	}

	/**
	 * Order matters here: scanFormats is read first, then the preview and overlay views are looked
	 * up, and only then is the camera source created, because both the processor and the preview
	 * start depend on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcodescan_layout);

		try
		{
			// A missing SCAN_FORMATS makes getStringExtra return null, so split throws and control
			// falls to the defaults below. For example, "EAN_13,QR_CODE" gives a two-entry array.
			scanFormats = getIntent().getStringExtra("SCAN_FORMATS").split(",");
		} catch (Exception e) {
            CrashLog.error(TAG, "1-", e);

			try
			{
				// Default when the extra is absent or unreadable: QR codes and Code 128.
				scanFormats = "QR_CODE,CODE_128"
						.split(",");
			} catch (Exception e1) {
				scanFormats[0] = "ALL_FORMATS";
                CrashLog.error(TAG, "2-", e1);
			}
		}

		preview = findViewById(R.id.firePreview);
		if (preview == null)
		{
            CrashLog.debug(TAG, "onCreate");
		}
		graphicOverlay = findViewById(R.id.fireFaceOverlay);
		if (graphicOverlay == null)
		{
            CrashLog.debug(TAG, "graphicOverlay is null");
		}

		try
		{
			// SCAN_WIDTH and SCAN_HEIGHT must both be non-zero to request a sized source; a
			// missing extra reads as 0 and selects the default size.
			if (getIntent().getIntExtra("SCAN_WIDTH", 0) != 0 && getIntent().getIntExtra("SCAN_HEIGHT", 0) != 0)
			{
				createSizedCameraSource(selectedModel, getIntent().getIntExtra("SCAN_WIDTH", 0), getIntent().getIntExtra("SCAN_HEIGHT", 0));
			} else
			{
				createCameraSource(selectedModel);
			}
		} catch (Exception e1) {
			// Falls back to the default size if the sized path throws.
			createCameraSource(selectedModel);
            CrashLog.error(TAG, "5-", e1);
		}

	}

	/**
	 * Releases the camera source only if one exists; startCameraPreview may already have set it to
	 * null after a failed start.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (cameraSource != null)
		{
			cameraSource.release();
		}
	}

	/**
	 * Stores the chosen item's text as the model and stops the preview. If every required
	 * permission is granted, it reattaches a processor and restarts (createCameraSource also calls
	 * startCameraPreview); otherwise it asks for the missing permissions.
	 */
	@Override
	public synchronized void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		selectedModel = parent.getItemAtPosition(pos).toString();
        CrashLog.debug(TAG, "Selected model: " + selectedModel);
		preview.stop();
		if (allPermissionsGranted())
		{
			createCameraSource(selectedModel);
			startCameraPreview();
		} else
		{
			requestMissingPermissions();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// Do nothing.
	}

	/**
	 * Only the preview is stopped here; the camera source is kept until onDestroy, and onResume
	 * starts the preview again.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		preview.stop();
	}

	/**
	 * Rebuilds the processor whenever all required permissions are now granted, whatever the
	 * requestCode.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
        CrashLog.info(TAG, "Permission granted!");
		if (allPermissionsGranted())
		{
			createCameraSource(selectedModel);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Rebuilds the button bar from intent extras on every resume, then restarts the preview. Each
	 * text extra falls back to a string resource when it is missing or empty. An exception
	 * anywhere in the main block resets the screen to a cancel-only bar with the default header.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Hides the status bar and the action bar so the preview fills the screen.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().hide();
		}

		Button btn1 = findViewById(R.id.btnAction1);

		Button btn2 = findViewById(R.id.btnAction2);

		Button      btn3       = findViewById(R.id.btnAction3);
		TextView    tvHeader   = findViewById(R.id.header_view);
		TextView    tvStatus   = findViewById(R.id.status_view);
		LinearLayout ll        = findViewById(R.id.btnActionLayout);

		try
		{

			// Starting state with only cancel visible; btn1 and btn2 are shown below only when
			// their extras ask for them.
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			// A present but empty INFOTESTATA is treated the same as a missing one.
			if (getIntent().hasExtra("INFOTESTATA"))
			{
				if (!getIntent().getStringExtra("INFOTESTATA").equals(""))
				{
					tvHeader.setText(getIntent().getStringExtra("INFOTESTATA"));
				} else
				{
					tvHeader.setText(getString(R.string.lbl_letturacodice));
				}
			} else
			{
				tvHeader.setText(getString(R.string.lbl_letturacodice));
			}

			if (getIntent().hasExtra("INFOAGG"))
			{
				if (!getIntent().getStringExtra("INFOAGG").equals(""))
				{
					tvStatus.setText(getIntent().getStringExtra("INFOAGG"));
				} else
				{
					tvStatus.setText(R.string.msg_default_status);
				}
			} else
			{
				tvStatus.setText(R.string.msg_default_status);
			}

			if (getIntent().hasExtra("BTN1TEXT"))
			{
				btn1.setText(!getIntent().getStringExtra("BTN1TEXT").equals("") ? getIntent().getStringExtra("BTN1TEXT") : getString(R.string.lbl_salta));
			} else
			{
				btn1.setText(getString(R.string.lbl_salta));
			}

			if (getIntent().hasExtra("BTN2TEXT"))
			{
				btn2.setText(!getIntent().getStringExtra("BTN2TEXT").equals("") ? getIntent().getStringExtra("BTN2TEXT") : getString(R.string.lbl_digita));
			} else
			{
				btn2.setText(getString(R.string.lbl_digita));
			}

			if (getIntent().hasExtra("BTN3TEXT"))
			{
				if (!getIntent().getStringExtra("BTN3TEXT").equals(""))
				{
					btn3.setText(getIntent().getStringExtra("BTN3TEXT"));
				} else
				{
					btn3.setText(getString(R.string.lbl_annulla));
				}

			} else
			{
				btn3.setText(getString(R.string.lbl_annulla));
			}

			// btn1 appears, left-aligned, only for a non-empty IDSERVIZIO, and returns that id
			// through sendScanResult.
			if (getIntent().hasExtra("IDSERVIZIO"))
			{
				if (!getIntent().getStringExtra("IDSERVIZIO").equals(""))
				{
					btn1.setVisibility(View.VISIBLE);
					btn1.setGravity(Gravity.START);
					btn1.setOnClickListener(this::sendScanResult);
				} else
				{
					btn1.setVisibility(View.GONE);
				}
			} else
			{
				btn1.setVisibility(View.GONE);
			}

			// DIGITA equal to "S" shows btn2 and prepares the manual entry dialog; btn2 is
			// centered when btn1 is visible and left-aligned otherwise. Any other DIGITA value
			// hides btn2, and with no DIGITA extra btn2 stays hidden from the starting state.
			if (getIntent().hasExtra("DIGITA"))
			{
				if (getIntent().getStringExtra("DIGITA").equals("S"))
				{
					btn2.setVisibility(View.VISIBLE);
					if (btn1.getVisibility() == View.VISIBLE)
					{
						btn2.setGravity(Gravity.CENTER);
					} else
					{
						btn2.setGravity(Gravity.START);
					}

					if (getIntent().hasExtra("TITOLODIALOG"))
					{
						dialogTitle = !getIntent().getStringExtra("TITOLODIALOG").equals("") ? getIntent().getStringExtra("TITOLODIALOG") : getString(R.string.lbl_titolodialogdigita);
					} else
					{
						dialogTitle = getString(R.string.lbl_titolodialogdigita);
					}

					if (getIntent().hasExtra("PLACEHOLDERDIALOG"))
					{
						dialogPlaceholder = !getIntent().getStringExtra("PLACEHOLDERDIALOG").equals("") ? getIntent().getStringExtra("PLACEHOLDERDIALOG") : getString(R.string.lbl_placeholderdialogdigita);
					} else
					{
						dialogPlaceholder = getString(R.string.lbl_placeholderdialogdigita);
					}

					if (getIntent().hasExtra("BTN1DIALOG"))
					{
						dialogButton1Text = !getIntent().getStringExtra("BTN1DIALOG").equals("") ? getIntent().getStringExtra("BTN1DIALOG") : getString(R.string.lbl_btn1dialogdigita);
					} else
					{
						dialogButton1Text = getString(R.string.lbl_btn1dialogdigita);
					}

					if (getIntent().hasExtra("BTN2DIALOG"))
					{
						dialogButton2Text = !getIntent().getStringExtra("BTN2DIALOG").equals("") ? getIntent().getStringExtra("BTN2DIALOG") : getString(R.string.lbl_btn2dialogdigita);
					} else
					{
						dialogButton2Text = getString(R.string.lbl_btn2dialogdigita);
					}


					// Builds a new dialog on each click, with a centered white title and a single
					// input field that use the texts stored above.
					btn2.setOnClickListener(new View.OnClickListener()
			{
						@Override
						public void onClick(View v)
						{
							AlertDialog.Builder dialog = new AlertDialog.Builder(BarcodeScanActivity.this);
							TextView           tvTitle = new TextView(BarcodeScanActivity.this);
							tvTitle.setText(dialogTitle);
							tvTitle.setGravity(Gravity.CENTER);
							tvTitle.setTextSize(15);
							tvTitle.setTextColor(Color.WHITE);
							tvTitle.setPadding(0, 10, 0, 10);
							dialog.setCustomTitle(tvTitle);

							LinearLayout linearLayout = new LinearLayout(BarcodeScanActivity.this);
							linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							linearLayout.setOrientation(LinearLayout.VERTICAL);

							final EditText input = new EditText(BarcodeScanActivity.this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.setMargins(10, 0, 10, 0);
							input.setLayoutParams(lp);
							input.setHint(dialogPlaceholder);
							input.setTextSize(13);
							// Number input class with suggestions turned off, so the soft keyboard
							// offers digits.
							input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

							linearLayout.addView(input);
							dialog.setView(linearLayout);

							//Set up the buttons
							dialog.setPositiveButton(dialogButton1Text, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
								}
							});
							dialog.setNegativeButton(dialogButton2Text, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
								}
							});

							final AlertDialog _dialog = dialog.create();
							_dialog.show();

							// Setting the positive button's listener after show() replaces the
							// builder's auto-dismissing handler, so the dialog stays open while
							// the input is blank.
							final Button positiveButton = _dialog.getButton(AlertDialog.BUTTON_POSITIVE);
							positiveButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v)
								{
									try
									{
										// Clears the input type and hides the keyboard before the
										// text is checked; a failure here is only logged.
										input.setInputType(InputType.TYPE_NULL);
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
									} catch (Exception e) {
										CrashLog.error(TAG, "20-", e);
									}

									// Only non-blank trimmed input closes the dialog and is
									// returned as INPUTVALUE with RESULT_OK. For example, "  0123
									// " returns "0123".
									if (!input.getText().toString().trim().equals(""))
									{
										_dialog.dismiss();

										try
										{

											Intent intent = new Intent(getIntent().getAction());
											intent.putExtra("INPUTVALUE", input.getText().toString().trim());
											setResult(Activity.RESULT_OK, intent);

											finish();

										} catch (Exception e) {
                                            CrashLog.error(TAG, "21-", e);

										}
									}
								}
							});

							// The negative button keeps the keyboard hidden for the window and
							// only closes the dialog, so scanning goes on.
							final Button negativeButton = _dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
							negativeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v)
								{
									getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									_dialog.dismiss();
								}
							});
						}
					});

				} else
				{
					btn2.setText(getString(R.string.lbl_digita));
					btn2.setVisibility(View.GONE);
				}
			} else
			{
				btn2.setText(getString(R.string.lbl_digita));
			}

			// Colors come from preferences, with resource defaults, and the lbl_prefcolor string
			// is prefixed before parsing. A non-empty pref_c01 tints the button bar and pref_cb06
			// sets the button text color; the text falls back to black when it is empty or parsing
			// throws.
			try
			{
				String cb06 = PreferenceManager.getDefaultSharedPreferences(this)
						.getString("pref_cb06", getResources().getString(R.string.lbl_cb06));
				String c01 = PreferenceManager.getDefaultSharedPreferences(this)
						.getString("pref_c01", getResources().getString(R.string.lbl_c01));

				if (!c01.equals(""))
				{
					ll.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + c01));
				}

				if (!cb06.equals(""))
				{
					btn1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + cb06));
					btn2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + cb06));
					btn3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + cb06));
				} else
				{
					btn1.setTextColor(Color.BLACK);
					btn2.setTextColor(Color.BLACK);
					btn3.setTextColor(Color.BLACK);
				}

			} catch (Exception e) {
                btn1.setTextColor(Color.BLACK);
                btn2.setTextColor(Color.BLACK);
                btn3.setTextColor(Color.BLACK);
            }

        } catch (Exception e) {
			// Fallback bar after any error above: cancel only, with the default header.
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
			btn3.setText(getString(R.string.lbl_annulla));
			btn3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + "000000"));
			tvHeader.setText(getString(R.string.lbl_letturacodice));
            CrashLog.error(TAG, "25-", e);
		}
		// Cancel is wired outside the try block so it also works after the fallback.
		btn3.setOnClickListener(this::cancelScan);

		// A null transformation shows the button texts exactly as given, not in the all-caps form
		// buttons use by default.
		btn1.setTransformationMethod(null);
		btn2.setTransformationMethod(null);
		btn3.setTransformationMethod(null);

        CrashLog.debug(TAG, "onResume");
		// The preview restarts on every resume, after onPause stopped it.
		startCameraPreview();

	}

	/**
	 * Frame processor attached to the camera source: each frame goes to an ML Kit scanner limited
	 * to the formats in scanFormats, and the first detection ends the activity.
	 */
	class BarcodeProcessor extends VisionProcessor<List<Barcode>> {

		private final BarcodeScanner detector;

		/**
		 * Aliases such as "QRCode" and "QR_CODE" map to the same code, and repeated names stay in
		 * the list. For example, {"QR_CODE","CODE_128"} yields {FORMAT_QR_CODE, FORMAT_CODE_128}.
		 */
		public BarcodeProcessor()
		{
			// Map the requested format names to scanner format codes; unknown names are skipped
			List<Integer> scanFormatList = new ArrayList<>();
			if (scanFormats.length > 0)
			{

				for (String scanFormat : scanFormats)
				{
					switch (scanFormat)
					{
						case "ALL_FORMATS":
							scanFormatList.add(Barcode.FORMAT_ALL_FORMATS);
							break;
						case "CODE_128":
						case "Code128Code":
							scanFormatList.add(Barcode.FORMAT_CODE_128);
							break;
						case "CODE_39":
						case "Code39Code":
							scanFormatList.add(Barcode.FORMAT_CODE_39);
							break;
						case "EAN_13":
						case "EAN13Code":
							scanFormatList.add(Barcode.FORMAT_EAN_13);
							break;
						case "QR_CODE":
						case "QRCode":
							scanFormatList.add(Barcode.FORMAT_QR_CODE);
							break;
						default:
							break;
					}
				}

			}

			// An empty or all-unknown list falls back to every format, which also keeps formats[0]
			// below valid.
			if (scanFormatList.isEmpty())
			{
				scanFormatList.add(Barcode.FORMAT_ALL_FORMATS);
			}

			int len = scanFormatList.size();
			int[] formats = new int[len];
			Iterator<Integer> iter = scanFormatList.iterator();
			for (int i = 0; i < len; i++)
			{
				formats[i] = iter.next();
			}

			// The builder takes the first format on its own and the rest as varargs, so
			// copyOfRange from index 1 supplies the remainder; with a single format the remainder
			// is empty.
			detector = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
					.setBarcodeFormats(
							formats[0],
							Arrays.copyOfRange(formats, 1, len))
					.build());
		}

		@Override
		public void stop()
		{
			detector.close();
		}

		@Override
		protected Task detectInImage(InputImage image)
		{
			return detector.process(image);
		}

		@Override
		protected void onSuccess(@NonNull List<Barcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay)
		{
			processResults(barcodes, frameMetadata, graphicOverlay);
		}

		@Override
		protected void onFailure(@NonNull Exception e)
		{
            CrashLog.error("BarcodeScanProc", "Barcode detection failed " + e);
		}

		/**
		 * Only the first barcode's raw value is returned as SCAN_RESULT. An empty list does
		 * nothing, and frames keep being processed.
		 */
		protected void processResults(List<Barcode> results, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay)
		{

			if (results.size() > 0)
			{
				Intent intent = new Intent();
				intent.putExtra("SCAN_RESULT", results.get(0).getRawValue());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
}
