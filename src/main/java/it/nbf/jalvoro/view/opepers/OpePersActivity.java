/*
 * Collects a personal code for an operation, either typed in or scanned, and registers it with the
 * host. onCreate wraps the BookingForm extra in an OpePersParam, which decides the entry modes,
 * labels and code checks that apply. Typed codes go through opepers_onAvantiButtonClick. Scanning
 * goes through opepers_onBarcodeButtonClick, which first gets the camera permission under request
 * code 1000 and then starts BarcodeScanActivity under request code 0; the scan result comes back
 * in onActivityResult. Both paths send a PersonRegistrationRequest, and onHostCallResult either
 * shows an error inline or opens OpePersEsitoActivity with the parsed page attached to the
 * operation.
 */
package it.nbf.jalvoro.view.opepers;

import app.api.ApiRequest;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.MessagesDetailPage;
import app.binding.CodeEntryBinding;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BarcodeScanActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;

import org.w3c.dom.Document;

import java.util.List;

public class OpePersActivity extends BaseHeaderActivity implements EasyPermissions.PermissionCallbacks
{
    /**
     * Built in onCreate from the menu extra. It later carries the host reply to the outcome screen
     * as its payload.
     */
    OpePersParam operation;
    private CodeEntryBinding binding;

    @Override
    public void onHostCallResult(boolean success, Document document, ApiRequest request, String errorMessage)
    {
        try
        {
            if (success)
            {
                if (request instanceof ApiRequest.PersonRegistrationRequest)
                {
                    var page = (MessagesDetailPage) new MessagesDetailPage(this)
                            .setDocument(document)
                            .setShowAll(false)
                            .parse();

                    // Host status is checked first: any value other than "0" shows the host
                    // message inline and stops there.
                    if (!page.getHostStatus().equals("0"))
                    {
                        binding.errorsText.setText(page.getHostMessage());
                    }
                    else
                    {
                        // When host status is "0", the outcome screen opens if the page is OK or
                        // if the app status is not "0". Only a page that is not OK and has app
                        // status "0" stays here, with the generic error text.
                        if (page.isOk() || !page.getAppStatus().equals("0"))
                        {
                            operation.setPayload(page);
                            var intent = new Intent(this, OpePersEsitoActivity.class);
                            intent.putExtra(OpePersParam.PARAM_KEY, operation);
                            startActivity(intent);
                        }
                        else binding.errorsText.setText(getResources().getString(R.string.lbl_erroreope));
                    }
                }
            }
            else DialogUtils.showError(this, errorMessage);
        }
        catch (Exception e)
        {
            // Any exception from parsing or navigation is logged and replaced by the generic error
            // dialog.
            CrashLog.error("OpePersActivity", "13", e);
            DialogUtils.showGenericError(this);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // Only the camera request uses code 1000, so only its denial shows the camera alert.
        if (requestCode == 1000)
        {
            binding.errorsText.setVisibility(View.VISIBLE);
            binding.errorsText.setText(getResources().getString(R.string.msg_alert_camera));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is the scanner. Any other code shows the generic error, and a scan that
        // ends without RESULT_OK does nothing.
        if (requestCode == 0)
        {
            if (resultCode == RESULT_OK)
            {
                String result = intent.getStringExtra("SCAN_RESULT");
                // Scanned codes pass the same validity check as typed ones; the value is trimmed
                // only when it is sent.
                if (operation.isValidCode(result))
                {
                    binding.errorsText.setText("");
                    sendRequest(new ApiRequest.PersonRegistrationRequest(result.trim(), operation.getOrderCode()));
                }
                else
                {
                    binding.errorsText.setVisibility(View.VISIBLE);
                    binding.errorsText.setText(operation.getInvalidCodeMessage());
                }
            }
        }
        else DialogUtils.showGenericError(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BookingForm menuItemParam = getIntent().getParcelableExtra("PARAM_MENUITEM");
        if (menuItemParam == null)
        {
            CrashLog.error("OpePersActivity", "111- menuItemParam null");
            return;
        }
        operation = new OpePersParam(menuItemParam, this);
        binding = CodeEntryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setHeaderTitle(operation.getTitle());
        binding.contentLayout.setBackgroundColor(getPalette().getPrimaryColor());
        setupMenuButton();

        binding.errorsText.setTextColor(getPalette().getTextColor());
        binding.description1.setTextColor(getPalette().getTextColor());
        binding.detectImage.setColorFilter(getPalette().getPrimaryColor());
        binding.detectText.setTextColor(getPalette().getPrimaryColor());
        binding.detectButton.getBackground().setColorFilter(getPalette().getSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
        binding.description2.setTextColor(getPalette().getTextColor());
        Utility.setButtonColor(binding.nextButton, getPalette().getSecondaryColor());
        binding.description3.setTextColor(getPalette().getTextColor());
        binding.description3.setLinkTextColor(getPalette().getSecondaryColor());

        binding.codeInput.setText("");
        binding.codeInput.setEnabled(operation.isCardAllowed());
        binding.codeInput.setClickable(operation.isCardAllowed());
        binding.nextButton.setVisibility(operation.isCardAllowed() ? View.VISIBLE : View.INVISIBLE);

        // The scan button needs both coupon mode and a camera with autofocus; otherwise it is
        // removed from the layout.
        if (operation.isCouponAllowed() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
        {
            binding.detectText.setText(operation.getCodeFoundMessage());
            binding.detectButton.setVisibility(View.VISIBLE);
        }
        else binding.detectButton.setVisibility(View.GONE);

        binding.codeInput.setHint(operation.getInsertCodeMessage());
        binding.description1.setText(operation.getExtraInfo());
        binding.description2.setText(operation.getOrLabel());
        binding.description3.setText(operation.getScanHint());
        binding.nextButton.setText(operation.getNextLabel());

        // When coupon mode is allowed and neither card nor play mode is, the scanner, or its
        // permission request, starts at once without a tap.
        if (operation.isCouponAllowed()  && !operation.isCardAllowed() && !operation.isPlayAllowed())
            opepers_onBarcodeButtonClick(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000)
        {
            // grantResults holds at most one entry, because only the camera permission is requested
            // under 1000; it is empty when the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                opepers_onBarcodeButtonClick(null);
            else
            {
                binding.errorsText.setVisibility(View.VISIBLE);
                binding.errorsText.setText(getResources().getString(R.string.msg_alert_camera));
            }
        }
        else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result so its callbacks run, which for a denied 1000
        // request repeats the camera alert.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch that reaches the activity, so tapping outside the field hides the
        // keyboard.
        hideKeyboardIfFocused();
        return true;
    }

    public void opepers_onAvantiButtonClick(View view)
    {
        hideKeyboardIfFocused();
        binding.errorsText.setText("");
        String code = binding.codeInput.getText().toString().trim();
        // Empty input returns silently, before the connection check and with no message.
        if (code.equals("")) return;
        updateConnectionState();
        if (!getConnected())
        {
            DialogUtils.showConnectionError(this);
            return;
        }
        if (!operation.isValidCode(code))
        {
            binding.errorsText.setText(operation.getInvalidCodeMessage());
            return;
        }
        // When isBarcodeEnabled is true, the code is sent only after the user confirms in the
        // dialog; otherwise it is sent at once.
        if (operation.isBarcodeEnabled())
        {
            new AlertDialogBuilder(this)
                .setMessage(operation.getConfirmMessage())
                .setCancelable(true)
                .setPositiveButton(operation.getOkLabel(), (dialog, which) -> sendOperation(code))
                .setNegativeButton(operation.getCancelLabel(), null)
                .show();
        }
        else sendRequest(new ApiRequest.PersonRegistrationRequest(code, operation.getOrderCode()));
    }

    /**
     * Called from the dialog's positive button; it sends the same request as the direct path.
     */
    private void sendOperation(String code)
    {
        sendRequest(new ApiRequest.PersonRegistrationRequest(code, operation.getOrderCode()));
    }

    public void opepers_onBarcodeButtonClick(View view)
    {
        binding.codeInput.setText("");
        binding.errorsText.setText("");
        String[] perms = {Manifest.permission.CAMERA};
        // Without camera permission, a rationale dialog asks for it and the method returns. A
        // grant re-enters this method from onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(getBaseContext(), perms))
        {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, perms)
                    .setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_camera))
                    .setNegativeButtonText(getString(R.string.btn_annulla))
                    .setPositiveButtonText(getString(R.string.btn_ok));
            EasyPermissions.requestPermissions(builder.build());
            return;
        }
        Intent intent = new Intent(this, BarcodeScanActivity.class);
        // SCAN_FORMATS carries the operation's code length.
        intent.putExtra("SCAN_FORMATS", operation.getCodeLength());
        intent.putExtra("INFOTESTATA", operation.getReadLabel());
        intent.putExtra("INFOAGG", operation.getStatusMessage());
        try
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            intent.putExtra("SCAN_WIDTH", displayMetrics.widthPixels);
            // The scan area is the full screen width and a quarter of its height, so 1080×2400
            // pixels gives 1080×600. If the metrics cannot be read, these extras are left out and
            // the scan still starts.
            intent.putExtra("SCAN_HEIGHT", displayMetrics.heightPixels / 4);
        }
        catch (Exception e)
        {
            CrashLog.error("OpePersActivity", "4", e);
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Restricts the intent to this app's own package.
        intent.setPackage(this.getPackageName());
        // The result returns to onActivityResult under request code 0.
        startActivityForResult(intent, 0);
    }

}
