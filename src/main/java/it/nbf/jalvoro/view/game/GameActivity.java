/*
 * Lets the user supply a play code and submits it to the host. onCreate builds a GameParam from
 * the "PARAM_MENUITEM" BookingForm and sets up either AUTO mode, where the code is fetched with a
 * list request, or MAN mode, where it is typed or scanned through BarcodeScanActivity. Typed and
 * scanned codes are checked with GameParam.isValidCode before a ConcorsoGiocataRequest goes out
 * through fetchDocument, and replies arrive in onHostCallResult. A usable play reply is stored in
 * gameParam, which is then passed to EsitoGameActivity. Camera permission uses request code 1000
 * and the scanner result request code 0.
 */
package it.nbf.jalvoro.view.game;

import app.api.ApiRequest;
import app.binding.GameLayoutBinding;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.CodeMessageResponse;
import app.jalvoro.model.ImageAudioResponse;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BarcodeScanActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import org.w3c.dom.Document;

import java.util.List;

public class GameActivity extends BaseHeaderActivity implements EasyPermissions.PermissionCallbacks {


    GameLayoutBinding binding;
    /**
     * Assigned in onCreate from the menu item; it also receives the AUTO code from the host and
     * the play response, and is handed on to the result screen.
     */
    GameParam gameParam;

    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not affect the debounce below.
     */
    private long lastClickTime = 0;

    public void game_onAvantiButtonClick(View w)
    {

        // Taps within 1000 ms of the last accepted one are ignored: taps at 5000 and 5600 send one
        // request, and a tap at 6100 is accepted again.
        if (SystemClock.elapsedRealtime()-lastClickTime<1000) return;
        lastClickTime=SystemClock.elapsedRealtime();

        hideKeyboardIfFocused();

        // The connection is checked before reading the code, so no request is built while offline.
        updateConnectionState();

        if (!getConnected()) {
            DialogUtils.showNoConnection(GameActivity.this);
            return;
        }

        String code;

        switch (gameParam.getMode())
        {
            // In AUTO mode the code is the one the list request stored in gameParam; the proceed
            // button is made visible only when that reply carried a code.
            case "AUTO":
                code=gameParam.getEnteredCode();
                break;
            case "MAN":
                // Trimmed before the emptiness test, so a field of spaces does nothing and shows
                // no message.
                code = binding.etCodice.text.getText().toString().trim();
                if (code.equals("")) return;
                break;
            default:
                CrashLog.error("GameActivity","501");
                return;
        }

        // The previous error is cleared first so a stale message never stays next to a new
        // attempt.
        binding.txtErrors.setText("");

        if (!gameParam.isValidCode(code))
        {
            binding.txtErrors.setText(gameParam.getInvalidCodeMessage());
            return;
        }

        fetchDocument(new ApiRequest.ConcorsoGiocataRequest(code));
    }

    /**
     * Clears the field and errors, then opens the scanner directly if the camera is allowed;
     * otherwise the scanner is opened later from onRequestPermissionsResult once the user grants
     * it.
     */
    public void game_onRilevaButtonClick(View w)
    {

        binding.etCodice.text.setText("");
        binding.txtErrors.setText("");

        String[] perms = {Manifest.permission.CAMERA};

        if (!EasyPermissions.hasPermissions(getBaseContext(), perms)) {

            // Request code 1000 ties this request to the checks in onRequestPermissionsResult and
            // onPermissionsDenied.
            PermissionRequest request = new PermissionRequest.Builder(this, 1000, perms)
                    .setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_camera))
                    .setNegativeButtonText(getString(R.string.btn_annulla))
                    .setPositiveButtonText(getString(R.string.btn_ok))
                    .build();
            EasyPermissions.requestPermissions(request);

        } else {
            launchBarcodeScan();
        }
    }


    /**
     * Passes the allowed formats, header and result texts, and a scan area as wide as the screen
     * and a quarter of its height, e.g. 1080 x 2400 gives 1080 x 600. Request code 0 is what
     * onActivityResult matches.
     */
    private void launchBarcodeScan()
    {
        Intent intent = new Intent(this, BarcodeScanActivity.class);

        intent.putExtra("SCAN_FORMATS", gameParam.getScanFormats());

        intent.putExtra("INFOTESTATA", gameParam.getHeaderInfo());

        intent.putExtra("INFOAGG", gameParam.getResultMessage());
        // If the screen size cannot be read the error is only logged and the scanner starts
        // without the size extras.
        try {
            intent.putExtra("SCAN_WIDTH",  getScreenWidth());
            intent.putExtra("SCAN_HEIGHT", getScreenHeight() / 4);
        }
        catch (Exception e)
        {
            CrashLog.error("GameActivity","4",e);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Restricts the intent to this app's own package.
        intent.setPackage(getPackageName());

        startActivityForResult(intent, 0);
    }

        @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            // Only the first result is checked, since only the camera permission was requested; it
            // is empty when the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchBarcodeScan();
            } else {
                String denied = getResources().getString(R.string.msg_alert_camera);
                binding.txtErrors.setText(denied);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {

            // A cancelled scan returns quietly; only a returned code that fails validation reaches
            // the invalid-code message below.
            if (resultCode != RESULT_OK) return;

            String barcode = data.getStringExtra("SCAN_RESULT");

            // A valid scan clears the typed field and errors and submits at once, without the
            // proceed button.
            if (gameParam.isValidCode(barcode))
            {
                binding.etCodice.text.setText("");
                binding.txtErrors.setText("");

                fetchDocument(new ApiRequest.ConcorsoGiocataRequest(barcode.trim()));
                return;
            }
        }

        binding.txtErrors.setText(gameParam.getInvalidCodeMessage());

    }

    /**
     * Left empty because the scanner is launched from onRequestPermissionsResult when the grant
     * arrives.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // Shows the same camera alert as the denial branch of onRequestPermissionsResult.
        if (requestCode == 1000) binding.txtErrors.setText(getResources().getString(R.string.msg_alert_camera));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the menu-item check, so it is shown even when onCreate
        // returns early.
        binding= GameLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent i= getIntent();
        BookingForm menuItemParam=i.getParcelableExtra("PARAM_MENUITEM");

        if (menuItemParam == null)
        {
            CrashLog.error("GameActivity","111- menuItemParam null");
            return;
        }

        gameParam = new GameParam(menuItemParam,this);

        setHeaderTitle(gameParam.getActivityTitle());

        binding.gameLayout.setBackgroundColor(getPalette().getPrimaryColor());

        setupMenuButton();

        stylePaletteTextInput(binding.etCodice, getPalette());

        binding.etCodice.text.requestFocus();

        binding.btnRilevaImg.setColorFilter(getPalette().getPrimaryColor());
        binding.btnRilevaTxt.setTextColor(getPalette().getPrimaryColor());
        binding.btnRileva.getBackground().setColorFilter(getPalette().getAccentColor(),PorterDuff.Mode.SRC_ATOP);
        Utility.setButtonColor(binding.btnAvanti,getPalette().getAccentColor());

        binding.txtErrors.setTextColor(getPalette().getTextColor());

        binding.descrAuto.setTextColor(getPalette().getTextColor());
        binding.descr1.setTextColor(getPalette().getTextColor());
        binding.descr2.setTextColor(getPalette().getTextColor());
        binding.descr3.setTextColor(getPalette().getTextColor());
        binding.descr3.setLinkTextColor(getPalette().getAccentColor());

        binding.btnAvanti.setText(gameParam.getPlayButtonText());

        // AUTO mode
        if ( gameParam.getMode().equals("AUTO") )
        {
            binding.llInserimentoAuto.setVisibility(View.VISIBLE);
            fetchDocument(ApiRequest.ConcorsoGiocataListRequest.INSTANCE);
        }
        // MAN mode
        else {
            binding.llInserimentoManuale.setVisibility(View.VISIBLE);

            binding.descr1.setText(gameParam.getInstructions());
            binding.btnRilevaTxt.setText(gameParam.getScanPrompt());
            Utility.setFormattedText(binding.descr2,gameParam.getOrLabel());
            binding.etCodice.layout.setHint(gameParam.getManualEntryHint());
            binding.descr3.setText(gameParam.getColorScheme());

            // The scan button needs both the camera bit of the game's flag and an autofocus camera
            // on the device.
            if (gameParam.isCameraEnabled() &&
                    getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
                    binding.btnRileva.setVisibility(View.VISIBLE);
            else binding.btnRileva.setVisibility(View.GONE);


            // One flag controls the text field and the proceed button together; with it off, the
            // scan button is the only input and scans submit from onActivityResult.
            if (gameParam.isManualEntryEnabled()) {
                binding.etCodice.layout.setVisibility(View.VISIBLE);
                binding.etCodice.text.setVisibility(View.VISIBLE);
                binding.btnAvanti.setVisibility(View.VISIBLE);
            }
            else {
                binding.etCodice.layout.setVisibility(View.GONE);
                binding.etCodice.text.setVisibility(View.GONE);
                binding.btnAvanti.setVisibility(View.GONE);
            }
        }

    }


    /**
     * A false status means the call itself failed and result holds the text shown in the error
     * dialog; otherwise the reply document is parsed by the type matching the request sent.
     */
    @Override
    public void onHostCallResult(boolean status, Document m, ApiRequest request, String result) {

        try {
            if (status) {


                if (request instanceof ApiRequest.ConcorsoGiocataRequest)
                {
                    ImageAudioResponse p = (ImageAudioResponse) new ImageAudioResponse(this)
                            .setDocument(m)
                            .setShowAll(false)
                            .parse();

                    // Any host status other than "0" stops here with the host's message, before
                    // the app-level result is looked at.
                    if (!p.getHostStatus().equals("0"))
                    {
                        binding.txtErrors.setText(p.getHostMessage());
                        return;
                    }

                    // The result screen opens for an OK response, or for an app-level error that
                    // carries a message; applyResult then makes that message the status text,
                    // which EsitoGameActivity shows because isOk() is false.
                    if (p.isOk() || (!p.getAppStatus().equals("0") && !p.getMessage().equals(""))) {
                        gameParam.applyResult(p);
                        Intent i = new Intent(GameActivity.this, EsitoGameActivity.class);
                        // The whole GameParam travels as a Parcelable, including the response
                        // stored by applyResult.
                        i.putExtra("GAME_PARAM", gameParam);
                        startActivity(i);

                    } else binding.txtErrors.setText(getResources().getString(R.string.lbl_erroreope));
                }

                else if (request instanceof ApiRequest.ConcorsoGiocataListRequest)
                {
                    CodeMessageResponse p = (CodeMessageResponse) new CodeMessageResponse(this)
                            .setDocument(m)
                            .setShowAll(false)
                            .parse();

                    // Checked in order: OK, then host error, then app error with its message, then
                    // a generic error text.
                    if (p.isOk())
                    {
                        binding.descrAuto.setText(p.getMessageText());

                        // An empty code leaves the stored code unset and the proceed button as it
                        // was.
                        if (!p.getCode().equals(""))
                        {
                            gameParam.setEnteredCode(p.getCode());
                            binding.btnAvanti.setVisibility(View.VISIBLE);
                        }
                    }

                    else if (!p.getHostStatus().equals("0")) binding.txtErrors.setText(p.getHostMessage());

                    else if (!p.getAppStatus().equals("0")) binding.txtErrors.setText(p.getMessage());

                    else binding.txtErrors.setText(getResources().getString(R.string.lbl_erroreope));
                }

            }
            else DialogUtils.showError(GameActivity.this, result);
        }
        catch (Exception e)
        {
            // Any exception while parsing or updating the views is logged and replaced by the
            // generic error dialog.
            CrashLog.error("GameActivity", "13", e);
            DialogUtils.showGenericError(GameActivity.this);
        }
    }


}
