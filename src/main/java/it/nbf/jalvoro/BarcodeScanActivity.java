/*
 * Runs a full-screen camera barcode scanner and hands one value back to the calling activity
 * through setResult and finish. Intent extras choose the accepted formats, an optional preview
 * size, the header and status text, and which action buttons appear. onCreate parses the formats
 * before it builds the CameraSource, because the inner BarcodeProcessor reads them when it is
 * constructed. onPause stops the preview, onResume restarts it, and onDestroy releases the source.
 * A result comes from the first detected barcode (SCAN_RESULT), the skip button (IDSERVIZIOREG) or
 * the typed-input dialog (INPUTVALUE). The cancel button finishes without setting any result.
 */
package it.nbf.jalvoro;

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
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import it.nbf.jalvoro.camera.CameraSource;
import it.nbf.jalvoro.camera.CameraSourcePreview;
import it.nbf.jalvoro.camera.FrameMetadata;
import it.nbf.jalvoro.camera.GraphicOverlay;
import it.nbf.jalvoro.camera.VisionProcessor;
import it.nbf.jalvoro.helpers.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@KeepName
public final class BarcodeScanActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Stays null until createCameraSource or createCameraSourceWithSize builds it, and goes back to
   * null when the preview fails to start; while null, startCameraPreview does nothing and the next
   * create call builds a fresh source.
   */
  private CameraSource cameraSource = null;
  private CameraSourcePreview preview;
  private GraphicOverlay graphicOverlay;
  /**
   * Starts equal to BARCODE_DETECTION, so the call from onCreate installs the barcode processor;
   * onItemSelected replaces it with the selected item's text.
   */
  private String selectedModel = "Barcode Detection";
  /**
   * Comma-split format names from the SCAN_FORMATS extra; BarcodeProcessor reads them in its
   * constructor, so they must be assigned before any processor is built.
   */
  private String[] scanFormats;
  /**
   * These four dialog strings are filled in onResume only when DIGITA is "S", and are read by the
   * input dialog at the moment its button is pressed.
   */
  private String dialogTitle = "";
  private String dialogPlaceholder = "";
  private String dialogPositiveText = "";
  private String dialogNegativeText = "";

  /**
   * Returns false at the first permission that is not granted; an empty list from
   * getRequiredPermissions gives true.
   */
  private boolean hasAllPermissions() {
    for (String permission : getRequiredPermissions())
      if (!isPermissionGranted(this, permission))
        return false;

    return true;
  }

  /**
   * Reuses an existing source, so it only ever builds one at default size. Only the barcode model
   * name installs a processor; any other name just logs and leaves the source's processor as it
   * was. Exceptions are logged, not rethrown.
   */
  private void createCameraSource(String model) {
    if (cameraSource == null)
      cameraSource = new CameraSource(this, graphicOverlay);

    try {
      if (BARCODE_DETECTION.equals(model)) {
        LogHelper.info("LivePreviewActivity", "Using Barcode Detector Processor");

        cameraSource.setMachineLearningFrameProcessor(new BarcodeProcessor());
      } else
        LogHelper.warn("LivePreviewActivity", "Unknown model: " + model);

      startCameraPreview();
    } catch (Exception e) {
      LogHelper.warn("LivePreviewActivity", "can not create camera source: " + model);
      LogHelper.error("LivePreviewActivity", "10-", e);
    }
  }

  // Create preview dimensions by parameters
  private void createCameraSourceWithSize(String model,int width,int height) {
    // The size is applied only when no source exists yet; with an existing source, width and
    // height are ignored. If the sized constructor throws, a default-size source is built instead,
    // so a bad size never leaves cameraSource null.
    if (cameraSource == null) {
      try {
        cameraSource = new CameraSource(this, graphicOverlay,width,height);
      } catch (Exception e) {
        cameraSource = new CameraSource(this, graphicOverlay);
        LogHelper.error("LivePreviewActivity", "15-", e);
      }
    }

    // Same processor selection and preview start as createCameraSource; failures here are only
    // logged.
    try {
      if (BARCODE_DETECTION.equals(model)) {
        LogHelper.info("LivePreviewActivity", "Using Barcode Detector Processor");

        cameraSource.setMachineLearningFrameProcessor(new BarcodeProcessor());
      } else
        LogHelper.warn("LivePreviewActivity", "Unknown model: " + model);

      startCameraPreview();
    } catch (Exception e) {
      LogHelper.error("LivePreviewActivity", "16-", e);
    }
  }

  private static final String BARCODE_DETECTION = "Barcode Detection";

  /**
   * Returns a one-element array holding PERMISSION_CODE as decimal text; if building it fails, an
   * empty array is returned, which makes hasAllPermissions report true.
   */
  private String[] getRequiredPermissions() {
    try {
      return new String[]{Integer.toString(PERMISSION_CODE)};
    } catch (Exception e) {
      LogHelper.error("LivePreviewActivity", "26-", e);

      return new String[0];
    }
  }

  private void requestMissingPermissions() {
    final List<String> permissions = new ArrayList<>();

    for (String p : getRequiredPermissions())
      if (!isPermissionGranted(this, p))
        permissions.add(p);

    // Only names not yet granted are requested, and nothing is requested when the list is empty;
    // the answer comes back in onRequestPermissionsResult.
    if (!permissions.isEmpty())
      ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE);
  }

  private static boolean isPermissionGranted(Context context, String permission) {
    // Compares against PackageManager.PERMISSION_GRANTED; any other result counts as not granted
    // and is logged.
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
      LogHelper.info("LivePreviewActivity", "Permission granted: " + permission);

      return true;
    }

    LogHelper.info("LivePreviewActivity", "Permission NOT granted: " + permission);

    return false;
  }

  private void startCameraPreview() {
    // Does nothing without a source; only IOException from start is caught here.
    if (cameraSource != null)
      try {
        if (preview == null)
          LogHelper.debug("LivePreviewActivity", "resume: Preview is null");

        if (graphicOverlay == null)
         LogHelper.debug("LivePreviewActivity", "resume: graphOverlay is null");

        preview.start(cameraSource, graphicOverlay);
      } catch (IOException e) {
        LogHelper.error("LivePreviewActivity", "17-", e);

        // The source is released before its reference is dropped, so the camera is freed; a later
        // create call then builds a new one.
        cameraSource.release();

        cameraSource = null;
      }
  }

  // Facing button
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    LogHelper.debug("LivePreviewActivity", "Set facing");

    // A checked toggle passes 1 and an unchecked one passes 0. The preview is then stopped and
    // restarted so the new facing takes effect; with no source, the restart does nothing.
    if (cameraSource != null)
      cameraSource.setFacing(isChecked ? 1 : 0);

    preview.stop();

    startCameraPreview();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.barcodescan_layout);

    try {
      // For example, "QR_CODE,EAN_13" gives {"QR_CODE","EAN_13"}. Names are not trimmed, so
      // "QR_CODE, EAN_13" yields " EAN_13", which matches no case in BarcodeProcessor. A missing
      // extra makes getStringExtra return null, and the split then throws, which lands in the
      // catch below.
      scanFormats = getIntent().getStringExtra("SCAN_FORMATS").split(",");
    } catch (Exception e) {
      LogHelper.error("LivePreviewActivity", "1-", e);

      try {
        // Default when SCAN_FORMATS is absent or unusable: QR codes and Code 128.
        scanFormats = "QR_CODE,CODE_128".split(",");
      } catch (Exception e1) {
        scanFormats[0] = "ALL_FORMATS";

        LogHelper.error("LivePreviewActivity", "2-", e1);
      }
    }

    preview = findViewById(R.id.firePreview);

    if (preview == null)
      LogHelper.debug("LivePreviewActivity", "onCreate");

    graphicOverlay = findViewById(R.id.fireFaceOverlay);

    if (graphicOverlay == null)
      LogHelper.debug("LivePreviewActivity", "graphicOverlay is null");

    ((ToggleButton) findViewById(R.id.facingSwitch)).setOnCheckedChangeListener(this);

    try {
      // Both extras must be nonzero, and a missing extra reads as 0. For example, SCAN_WIDTH 1280
      // with no SCAN_HEIGHT falls back to the default-size source.
      if ((getIntent().getIntExtra("SCAN_WIDTH", 0) != 0) && (getIntent().getIntExtra("SCAN_HEIGHT", 0) != 0))
        createCameraSourceWithSize(selectedModel,getIntent().getIntExtra("SCAN_WIDTH", 0),getIntent().getIntExtra("SCAN_HEIGHT", 0));
      else
        createCameraSource(selectedModel);
    } catch (Exception e) {
      // Any failure in the sized path retries with a default-size source, after which the error is
      // logged.
      createCameraSource(selectedModel);

      LogHelper.error("LivePreviewActivity", "5-", e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The camera is released only if a source was ever built.
    if (cameraSource != null)
      cameraSource.release();
  }

  @Override
  public synchronized void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    // The model name is the toString of the adapter item at the chosen position; the method is
    // synchronized so overlapping selections rebuild the source one at a time.
    selectedModel = parent.getItemAtPosition(pos).toString();

    LogHelper.debug("LivePreviewActivity", "Selected model: " + selectedModel);

    // The preview is stopped before the source is reconfigured.
    preview.stop();

    if (hasAllPermissions()) {
      createCameraSource(selectedModel);

      startCameraPreview();
    } else
      requestMissingPermissions();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Pairs with startCameraPreview at the end of onResume, which restarts the preview.
    preview.stop();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    LogHelper.info("LivePreviewActivity", "Permission granted!");

    // requestCode and grantResults are not inspected; the current permission state is checked
    // again directly, and createCameraSource also starts the preview.
    if (hasAllPermissions())
      createCameraSource(selectedModel);

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();

    View decorView = getWindow().getDecorView();

    // Hide the status bar.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

    // Hide page top bar
    if (getSupportActionBar() != null)
      getSupportActionBar().hide();

    Button btnAction1 = findViewById(R.id.btnAction1);
    Button btnAction2 = findViewById(R.id.btnAction2);
    Button btnAction3 = findViewById(R.id.btnAction3);
    TextView headerView = findViewById(R.id.header_view);
    TextView statusView = findViewById(R.id.status_view);

    // Any exception in this block, such as one from a missing string extra, jumps to the outer
    // catch, which resets the screen to a plain cancel-only layout.
    try {
      // Baseline: skip and typed-input buttons hidden, cancel shown; the IDSERVIZIO and DIGITA
      // blocks below make them visible again.
      btnAction1.setVisibility(View.GONE);
      btnAction2.setVisibility(View.GONE);
      btnAction3.setVisibility(View.VISIBLE);

      // Screen header (top) label
      if (getIntent().hasExtra("INFOTESTATA"))
        if (!getIntent().getStringExtra("INFOTESTATA").equals(""))
          headerView.setText(getIntent().getStringExtra("INFOTESTATA"));
        else
          headerView.setText(getString(R.string.lbl_letturacodice));
      else
        headerView.setText(getString(R.string.lbl_letturacodice));

      // As with the labels around it, an extra that is absent or equal to "" falls back to the
      // string resource.
      if (getIntent().hasExtra("INFOAGG") && !getIntent().getStringExtra("INFOAGG").equals(""))
        statusView.setText(getIntent().getStringExtra("INFOAGG"));
      else
        statusView.setText(R.string.msg_default_status);

      // First button label (skip step)
      if (getIntent().hasExtra("BTN1TEXT"))
        if (!getIntent().getStringExtra("BTN1TEXT").equals(""))
          btnAction1.setText(getIntent().getStringExtra("BTN1TEXT"));
        else
          btnAction1.setText(getString(R.string.lbl_salta));
      else
        btnAction1.setText(getString(R.string.lbl_salta));

      // Second button label (force input)
      if (getIntent().hasExtra("BTN2TEXT"))
        if (!getIntent().getStringExtra("BTN2TEXT").equals(""))
          btnAction2.setText(getIntent().getStringExtra("BTN2TEXT"));
        else
          btnAction2.setText(getString(R.string.lbl_digita));
      else
        btnAction2.setText(getString(R.string.lbl_digita));

      // Third button label (cancel)
      if (getIntent().hasExtra("BTN3TEXT"))
        if (!getIntent().getStringExtra("BTN3TEXT").equals(""))
          btnAction3.setText(getIntent().getStringExtra("BTN3TEXT"));
        else
          btnAction3.setText(getString(R.string.lbl_annulla));
      else
        btnAction3.setText(getString(R.string.lbl_annulla));

      // (If there is) Setting parameters to skip reading
      if (getIntent().hasExtra("IDSERVIZIO") && !getIntent().getStringExtra("IDSERVIZIO").equals("")) {
        // The skip button appears only when IDSERVIZIO is present and not empty, and it is aligned
        // left.
        btnAction1.setVisibility(View.VISIBLE);

        btnAction1.setGravity(Gravity.LEFT);

        btnAction1.setOnClickListener(new View.OnClickListener() {
          public void onClick(View push) {
            try {
              // The result copies the incoming intent's action and sends IDSERVIZIO back unchanged
              // as IDSERVIZIOREG with RESULT_OK.
              Intent output = new Intent(getIntent().getAction());

              output.putExtra("IDSERVIZIOREG", getIntent().getStringExtra("IDSERVIZIO"));

              setResult(Activity.RESULT_OK, output);

              finish();
            } catch (Exception e) {
              LogHelper.error("LivePreviewActivity", "18-", e);
            }
          }
        });
      } else
        btnAction1.setVisibility(View.GONE);

      // Force button parameters
      if (getIntent().hasExtra("DIGITA")) {
        // Only the exact value "S" enables typed input; any other value hides the button with its
        // default label.
        if (getIntent().getStringExtra("DIGITA").equals("S")) {
          btnAction2.setVisibility(View.VISIBLE);

          // Depends on the skip button's visibility, so the IDSERVIZIO block must run first. For
          // example, with both IDSERVIZIO and DIGITA="S", this button is centred; with DIGITA="S"
          // alone, it is aligned left.
          if (btnAction1.getVisibility() == View.VISIBLE)
            btnAction2.setGravity(Gravity.CENTER);
          else
            btnAction2.setGravity(Gravity.LEFT);

          // Forcing dialog parameters
          if (getIntent().hasExtra("TITOLODIALOG")) {
            if (!getIntent().getStringExtra("TITOLODIALOG").equals(""))
              dialogTitle = getIntent().getStringExtra("TITOLODIALOG");
            else
              dialogTitle = getString(R.string.lbl_titolodialogdigita);
          } else
            dialogTitle = getString(R.string.lbl_titolodialogdigita);

          if (getIntent().hasExtra("PLACEHOLDERDIALOG")) {
            if (!getIntent().getStringExtra("PLACEHOLDERDIALOG").equals(""))
              dialogPlaceholder = getIntent().getStringExtra("PLACEHOLDERDIALOG");
            else
              dialogPlaceholder = getString(R.string.lbl_placeholderdialogdigita);
          } else
            dialogPlaceholder = getString(R.string.lbl_placeholderdialogdigita);

          if (getIntent().hasExtra("BTN1DIALOG")) {
            if (!getIntent().getStringExtra("BTN1DIALOG").equals(""))
              dialogPositiveText = getIntent().getStringExtra("BTN1DIALOG");
            else
              dialogPositiveText = getString(R.string.lbl_btn1dialogdigita);
          } else
            dialogPositiveText = getString(R.string.lbl_btn1dialogdigita);

          if (getIntent().hasExtra("BTN2DIALOG")) {
            if (!getIntent().getStringExtra("BTN2DIALOG").equals(""))
              dialogNegativeText = getIntent().getStringExtra("BTN2DIALOG");
            else
              dialogNegativeText = getString(R.string.lbl_btn2dialogdigita);
          } else
            dialogNegativeText = getString(R.string.lbl_btn2dialogdigita);

          // Forcing input dialog
          btnAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The dialog is rebuilt on every press, so it always shows the current dialog field
              // values.
              AlertDialog.Builder builder = new AlertDialog.Builder(BarcodeScanActivity.this);
              TextView title = new TextView(BarcodeScanActivity.this);

              title.setText(dialogTitle);

              title.setGravity(Gravity.CENTER);

              title.setTextSize(15);

              title.setTextColor(Color.WHITE);

              title.setPadding(0, 10, 0, 10);

              builder.setCustomTitle(title);

              LinearLayout layout = new LinearLayout(BarcodeScanActivity.this);

              layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

              layout.setOrientation(LinearLayout.VERTICAL);

              // Declared final because the positive-button listener reads it after the dialog is
              // shown.
              final EditText forceInput = new EditText(BarcodeScanActivity.this);

              LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

              layoutParams.setMargins(10, 0, 10, 0);

              forceInput.setLayoutParams(layoutParams);

              forceInput.setHint(dialogPlaceholder);
              forceInput.setTextSize(13);
              // Asks for a numeric keyboard without suggestions; the text is still read as a
              // string.
              forceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

              layout.addView(forceInput);

              builder.setView(layout);

              // Passing listeners makes the builder create both buttons; their real handlers are
              // attached after show.
              builder.setPositiveButton(dialogPositiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // Handled by the button listener set after show()
                }
              });

              builder.setNegativeButton(dialogNegativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  // Handled by the button listener set after show()
                }
              });

              final AlertDialog showDialog = builder.create();

              // AlertDialog.getButton returns the buttons only after show, hence this order.
              // Replacing their listeners also removes the automatic dismiss, so the positive
              // button can leave the dialog open.
              showDialog.show();

              // Positive button
              showDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  try {
                    // To prevent autocomplete appear on keyboard
                    forceInput.setInputType(InputType.TYPE_NULL);

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(forceInput.getWindowToken(), 0);
                  } catch (Exception e) {
                    LogHelper.error("LivePreviewActivity", "20-", e);
                  }

                  // Input is trimmed: "  123 " returns "123" as INPUTVALUE. Empty or
                  // whitespace-only input does nothing and leaves the dialog open.
                  if (!forceInput.getText().toString().trim().equals("")) {
                    // The dialog is dismissed before finish so it is not left attached to a
                    // finishing activity.
                    showDialog.dismiss();

                    try {
                      Intent output = new Intent(getIntent().getAction());

                      output.putExtra("INPUTVALUE", forceInput.getText().toString().trim());

                      setResult(Activity.RESULT_OK, output);

                      finish();
                    } catch (Exception e) {
                      LogHelper.error("LivePreviewActivity", "21-", e);
                    }
                  }
                }
              });

              // Negative button
              showDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Cancelling only hides the keyboard and closes the dialog; the activity keeps
                  // scanning.
                  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                  showDialog.dismiss();
                }
              });
            }
          });
        } else {
          btnAction2.setText(getString(R.string.lbl_digita));
          btnAction2.setVisibility(View.GONE);
        }
      } else
        btnAction2.setText(getString(R.string.lbl_digita));

      // Color customization
      try {
        // The colour text is read from the pref_bc02 preference, with a string resource as its
        // default.
        String textColor = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_bc02", getResources().getString(R.string.lbl_bc02));

        if (!textColor.equals("")) {
          // The lbl_prefcolor resource is prefixed to the stored value and parsed by
          // Color.parseColor; a value it cannot parse throws into the catch, which uses black, and
          // an empty preference also gives black.
          btnAction1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + textColor));
          btnAction2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + textColor));
          btnAction3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + textColor));
        } else {
          btnAction1.setTextColor(Color.BLACK);
          btnAction2.setTextColor(Color.BLACK);
          btnAction3.setTextColor(Color.BLACK);
        }
      } catch (Exception e) {
        btnAction1.setTextColor(Color.BLACK);
        btnAction2.setTextColor(Color.BLACK);
        btnAction3.setTextColor(Color.BLACK);
      }
    } catch (Exception e) {
      // Fallback after any error: only cancel is shown, with its default label and black text,
      // under the default header.
      btnAction1.setVisibility(View.GONE);
      btnAction2.setVisibility(View.GONE);
      btnAction3.setVisibility(View.VISIBLE);

      btnAction3.setText(getString(R.string.lbl_annulla));
      btnAction3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + "000000"));
      headerView.setText(getString(R.string.lbl_letturacodice));

      LogHelper.error("LivePreviewActivity", "25-", e);
    }

    btnAction3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View push) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
      }
    });

    // Show button labels as written, without forced capitals
    btnAction1.setTransformationMethod(null);
    btnAction2.setTransformationMethod(null);
    btnAction3.setTransformationMethod(null);

    LogHelper.debug("LivePreviewActivity", "onResume");

    // Restarts the preview that onPause stopped.
    startCameraPreview();
  }

  /**
   * An inner class: it reads the enclosing activity's scanFormats and calls its setResult and
   * finish.
   */
  class BarcodeProcessor extends VisionProcessor<List<FirebaseVisionBarcode>> {

    private final FirebaseVisionBarcodeDetector detector;

    public BarcodeProcessor() {
      // Each supported format has two accepted spellings, for example "QR_CODE" and "QRCode";
      // listing both adds the same constant twice.
      List<Integer> optionsList = new ArrayList<>();

      if (scanFormats.length > 0)
        for (String current : scanFormats)
          switch (current) {
            // QR codes
            case "QR_CODE":
              optionsList.add(FirebaseVisionBarcode.FORMAT_QR_CODE);

              break;

            case "QRCode":
              optionsList.add(FirebaseVisionBarcode.FORMAT_QR_CODE);

              break;

            // Linear barcodes
            case "CODE_128":
              optionsList.add(FirebaseVisionBarcode.FORMAT_CODE_128);

              break;

            case "CODE_39":
              optionsList.add(FirebaseVisionBarcode.FORMAT_CODE_39);

              break;

            case "EAN_13":
              optionsList.add(FirebaseVisionBarcode.FORMAT_EAN_13);

              break;

            // Alternative format names
            case "Code39Code":
              optionsList.add(FirebaseVisionBarcode.FORMAT_CODE_39);

              break;

            case "EAN13Code":
              optionsList.add(FirebaseVisionBarcode.FORMAT_EAN_13);

              break;

            case "Code128Code":
              optionsList.add(FirebaseVisionBarcode.FORMAT_CODE_128);

              break;

            // Every supported format
            case "ALL_FORMATS":
              optionsList.add(FirebaseVisionBarcode.FORMAT_ALL_FORMATS);

              break;

          }

      // Guarantees at least one entry, so optionsArray[0] below always exists.
      if (optionsList.isEmpty())
        optionsList.add(FirebaseVisionBarcode.FORMAT_ALL_FORMATS);

      int[] optionsArray = new int[optionsList.size()];

      // Unboxes the Integer list into an int array in insertion order.
      Iterator<Integer> iterator = optionsList.iterator();

      for (int i = 0; i < optionsArray.length; i++)
        optionsArray[i] = iterator.next();

      FirebaseVision vision = FirebaseVision.getInstance();

      FirebaseVisionBarcodeDetectorOptions.Builder options = new FirebaseVisionBarcodeDetectorOptions.Builder();

      // The first format goes in as its own argument and the rest as varargs. When no name in
      // scanFormats matches a case above, all formats are used. Names that match no case are skipped without a
      // log. For example, "QR_CODE,FOO,EAN_13" gives formats {QR_CODE} plus {EAN_13}.
      options.setBarcodeFormats(optionsArray[0], Arrays.copyOfRange(optionsArray, 1, optionsArray.length));

      // One detector per processor, built once here and closed in stop.
      detector = vision.getVisionBarcodeDetector(options.build());
    }

    @Override
    protected Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
      return detector.detectInImage(image);
    }

    @Override
    protected void onFailure(Exception e) {
      // A failed frame is only logged; later frames are still processed.
      LogHelper.warn("BarcodeScanProc", "Barcode detection failed " + e);
    }

    @Override
    protected void onSuccess(List<FirebaseVisionBarcode> barcodes, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
      // An empty list is ignored so scanning goes on; when several barcodes are found, only the
      // first one's raw value is returned.
      if (barcodes.size() > 0) {
        // Unlike the button results, this intent carries no action.
        Intent output = new Intent();

        output.putExtra("SCAN_RESULT", barcodes.get(0).getRawValue());

        setResult(Activity.RESULT_OK, output);

        finish();
      }
    }

    @Override
    public void stop() {
      try {
        // Closing the detector releases it; an IOException is logged rather than rethrown.
        detector.close();
      } catch (IOException e) {
        LogHelper.error("BarcodeScanProc", "30-", e);
      }
    }
  }

  // Process permissions constant code
  private static final int PERMISSION_CODE = 1000;
  /**
   * Passed to requestPermissions; onRequestPermissionsResult does not compare against it.
   */
  private static final int REQUEST_CODE = 1;
}
