/*
 * Builds the login screen from a list of section items and turns their clicks into logins, barcode
 * scans or registrations. The items come from a startup list passed in the intent, which is then
 * cached in config as JSON, or else from that cache. They are laid out section by section, with
 * one row builder per item code. Scan rows fill the shared fields loginSectionCode, scanFormats,
 * loginType, digitaCode, serviceCode and serviceId, then call startScan. onActivityResult later
 * reads those same fields to check the returned value and forward it to MainActivity or the
 * registration screen, so they must stay set between the click and the result. Username and
 * password login stores the credentials in config and opens MainActivity directly.
 */
package it.nbf.jalvoro.view.login;

import app.jalvoro.model.SectionItem;
import app.jalvoro.model.StartupList;
import app.jalvoro.model.MessageResult;
import app.api.ApiRequest;
import app.binding.TextInputBinding;
import app.util.CrashLog;
import app.util.ImageUtility;
import app.util.PermissionUtils;
import app.util.SettingsUtility;
import app.util.Utility;
import app.util.ViewUtils;
import app.util2.Languages;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.HelpActivity;
import it.nbf.jalvoro.view.MainActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseHeaderActivity implements EasyPermissions.PermissionCallbacks {

    // Screens not in the build yet, named by class name (their issues bring them in)
    private static final String BARCODE_SCAN_ACTIVITY = "it.nbf.jalvoro.view.BarcodeScanActivity";
    /**
     * Screens are started through Intent.setClassName with this context's package, so the target
     * is found by name at run time rather than through a class reference.
     */
    private static final String FACEBOOK_LOGIN_ACTIVITY = "it.nbf.jalvoro.view.login.FacebookLoginActivity";
    private static final String REGISTRA_UTENTE_ACTIVITY = "it.nbf.jalvoro.view.register.RegistraUtenteActivity";

    /**
     * TextView for error messages showed at the top of the view
     */
    private TextView errorText;

    /**
     * EditText for login field
     */
    private EditText loginInput;
    /**
     * EditText for password field
     */
    private EditText passwordInput;

    /**
     * Holds which scan flow is pending: "03", "05" or "07" as set by the matching click handler,
     * or an empty string after resetLoginState. startScan switches on it to build the scan intent,
     * and onActivityResult reads it again to choose the validation rules.
     */
    private String loginSectionCode;
    /**
     * Scan parameters are copied from the clicked item's params, with defaults for empty ones.
     * They live until the next resetLoginState, so a later click overwrites the values of an
     * earlier one, and the result handler always sees the last flow started.
     */
    private String scanFormats, loginType, digitaCode, serviceCode, serviceId;

    /**
     * Result of the last check in the "05" registration branch. It is not cleared by
     * resetLoginState, so when the card-type check fails or the service code matches no case, the
     * value left by an earlier scan decides whether registration opens.
     */
    private Boolean validFlag = false;

    /**
     * Set true by the "03" and "07" scans and false by the "05" scan. On a typed INPUTVALUE
     * result, true selects the login checks (and is cleared), while false opens the registration
     * screen.
     */
    private boolean pendingScanFlag = false;

    /**
     * Vertical list that receives every row, spacer and section title. It is also passed as the
     * inflate parent with attachToRoot false, so layout params resolve while rows are added
     * explicitly in order.
     */
    private LinearLayout rowContainer;

    /**
     * Hands the item's icon reference and the placeholder drawable to ImageUtility, which fills
     * the view.
     */
    private void loadIconImage(ImageView view, SectionItem item, int placeholder) {
        ImageUtility.loadImageWithFallback(item.getIcon(), view, placeholder);
    }

    /**
     * The colour is the non-empty fallback, else the pref_cfc05 preference. When both are empty,
     * nothing changes and the layout's own colours stay. Every caller here passes "", so the
     * preference always decides.
     */
    private void tintRowColors(TextView label, ImageView arrow, String fallbackColor) {
        String color = fallbackColor;
        if (color.equals(""))
            color = Utility.getColorFromPref(this, "pref_cfc05");
        if (!color.equals("")) {
            label.setTextColor(Color.parseColor(color));
            // mutate() gives this arrow its own drawable state, so the colour filter does not
            // carry over to other views using the same arrow resource.
            Drawable drawable = loadDrawable(R.drawable.list_item_arrow).mutate();
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            arrow.setBackground(drawable);
        }
    }

    /**
     * The language button is shown and wired only when more than one language code exists;
     * otherwise it keeps the visibility from the layout.
     */
    private void setupLanguageButton() {
        if (Languages.CODES.length > 1) {
            ImageButton langButton = (ImageButton) findViewById(R.id.login_btnLang);
            langButton.setVisibility(View.VISIBLE);
            // A missing or malformed pref_fc05 value makes parseColor throw. The error is logged,
            // and the button stays visible and clickable without the tint.
            try {
                String fc05 = Utility.getColorFromPref(this, "pref_fc05");
                langButton.setColorFilter(Color.parseColor(fc05), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception ex) {
                CrashLog.error("LoginActivity", "10-", ex);
            }
            langButton.setOnClickListener(this::showLanguageDialog);
        }
    }

    /**
     * Clears typed and stored credentials, hides the keyboard and empties the scan state before
     * opening the Facebook screen by class name. No result is awaited from it.
     */
    private void onFacebookLoginClick(View v) {
        clearCredentials();
        hideKeyboardIfFocused();
        resetLoginState();
        Intent j = new Intent().setClassName(this, FACEBOOK_LOGIN_ACTIVITY);
        startActivity(j);
    }

    /**
     * Prepares the "03" scan. Formats come from param01 (default "QR_CODE,CODE_128"), login type
     * from param02 (default "CARDNBF1") and digita code from param03 (default "N").
     * resetLoginState runs first, so it leaves serviceCode and serviceId empty instead of wiping
     * the values set here; startScan then reads the fields.
     */
    private void onQrCodeLoginClick(SectionItem item, View v) {
        clearCredentials();
        hideKeyboardIfFocused();
        resetLoginState();
        loginSectionCode = "03";
        scanFormats = Utility.getBarcodeFormatName(item.getParam01());
        if (scanFormats.equals(""))
            scanFormats = "QR_CODE,CODE_128";
        loginType = item.getParam02();
        if (loginType.equals(""))
            loginType = "CARDNBF1";
        digitaCode = item.getParam03();
        if (digitaCode.equals(""))
            digitaCode = "N";
        startScan();
    }

    /**
     * Same flow as the QR code login, but with section "07", default formats "QR_CODE" only, and
     * default login type "NONE". With "NONE", onActivityResult skips the card-type and card-code
     * checks on a scanned value.
     */
    private void onQrSmartLoginClick(SectionItem item, View v) {
        resetLoginState();
        clearCredentials();
        hideKeyboardIfFocused();
        loginSectionCode = "07";
        scanFormats = Utility.getBarcodeFormatName(item.getParam01());
        if (scanFormats.equals(""))
            scanFormats = "QR_CODE";
        loginType = item.getParam02();
        if (loginType.equals(""))
            loginType = "NONE";
        digitaCode = item.getParam03();
        if (digitaCode.equals(""))
            digitaCode = "N";
        startScan();
    }

    /**
     * Prepares the "05" registration scan. It adds serviceCode from param03 (default "3") and
     * serviceId from param04, which may stay empty. Here the digita code comes from param05 rather
     * than param03. The keyboard is hidden only after startScan has been called.
     */
    private void onRegisterQrClick(SectionItem item, View v) {
        resetLoginState();
        clearCredentials();
        loginSectionCode = "05";
        scanFormats = Utility.getBarcodeFormatName(item.getParam01());
        if (scanFormats.equals(""))
            scanFormats = "QR_CODE";
        loginType = item.getParam02();
        if (loginType.equals(""))
            loginType = "CARDNBF1";
        serviceCode = item.getParam03();
        if (serviceCode.equals(""))
            serviceCode = "3";
        serviceId = item.getParam04();
        if (serviceId.equals(""))
            serviceId = "";
        digitaCode = item.getParam05();
        if (digitaCode.equals(""))
            digitaCode = "N";
        startScan();
        hideKeyboardIfFocused();
    }

    /**
     * Opens the registration screen straight away, without a scan. param01 is passed as V01 and an
     * empty V02 marks that no code was read.
     */
    private void onRegisterServiceClick(SectionItem item, View v) {
        resetLoginState();
        clearCredentials();
        hideKeyboardIfFocused();
        Intent i = new Intent().setClassName(this, REGISTRA_UTENTE_ACTIVITY);
        i.putExtra("V01", item.getParam01());
        i.putExtra("V02", "");
        startActivity(i);
    }

    /**
     * Opens param01 with ACTION_VIEW in whatever app handles the URI; an empty URL does nothing.
     * The scan state is left as it was.
     */
    private void onRegisterUrlClick(SectionItem item, View v) {
        clearCredentials();
        hideKeyboardIfFocused();
        String url = item.getParam01();
        if (!url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    private void onForgotPasswordClick(View v) {
        hideKeyboard(v);
        showForgotPasswordDialog();
    }

    /**
     * Empty login or password shows msg_alert_completare_login and stays on this screen. Otherwise
     * the credentials are stored and MainActivity starts with login code "00". Scan state is reset
     * in both cases.
     */
    private void onLoginClick(View v) {
        // Perform action on click
        // Hide soft keyboard
        hideKeyboard(v);

        // verify if both fields has values typed
        if (loginInput.getText().toString().equals("") || passwordInput.getText().toString().equals("")) {
            // If at least one of the fields is empty, an error message will be displayed
            CrashLog.debug("LoginActivity", "490");
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(this.getResources().getString(R.string.msg_alert_completare_login));

        } else {

            // If the typed values differ from the stored pref_login and pref_password (read with
            // pref_pwd as the default), an entry with an empty key is added to the map; the same
            // happens when reading config throws. The whole map, credentials included, is then
            // written in one setAll call.
            Map<String, String> logins = new HashMap<String, String>();
            try {
                if (loginInput.getText().toString().equals(config.get("pref_login", "")) &&
                        passwordInput.getText().toString().equals(config.get("pref_password", config.get("pref_pwd", "")))) {
                    //TODO: do nothing. Check if this controls are useful!!!
                } else {
                    logins.put("", "");
                }
            } catch (Exception ex) {
                CrashLog.error("LoginActivity", "15-", ex);
                logins.put("", "");
            }
            logins.put("pref_login", loginInput.getText().toString());
            logins.put("pref_password", passwordInput.getText().toString());
            logins.put("onServerExpirationTimeMs", String.valueOf(-1));
            config.setAll(logins);

            // Marks the coming connection as a first connection before MainActivity is started.
            SettingsUtility.setFirstConnection(this, true);

            Intent iLoginSP = new Intent(this, MainActivity.class);
            iLoginSP.putExtra("STARTUP_LOGINCODE_INTENT_KEY", "00");
            startActivity(iLoginSP);
        }
        resetLoginState();
    }

    private void onHelpClick(View v) {
        hideKeyboardIfFocused();
        Intent k = new Intent(this, HelpActivity.class);
        startActivity(k);
    }

    /**
     * Forces the soft keyboard hidden for this window, then closes the recovery dialog.
     */
    private void onCancelDialogClick(DialogInterface arg0, int arg1) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        arg0.dismiss();
    }

    /**
     * Does nothing. It only makes the dialog create a positive button, whose listener is replaced
     * after show() so that invalid input does not close the dialog.
     */
    private static void onOkDialogClick(DialogInterface arg0, int arg1) {
    }

    /**
     * The fields are emptied only once the login row has been built, but pref_login and
     * pref_password in config are always blanked. Any error is logged and swallowed, so click
     * handlers continue.
     */
    private void clearCredentials() {
        try {
            if (loginInput != null && passwordInput != null) {
                loginInput.setText("");
                passwordInput.setText("");
            }
            config.setAll(Map.of("pref_login", "", "pref_password", ""));
        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "25-", ex);
        }
    }

    /**
     * Builds the password recovery dialog. Texts come from config, with string resources as
     * defaults. pref_LOG_forgotpwd_tipo, upper-cased, chooses both the keyboard and the check
     * applied to the input.
     */
    private void showForgotPasswordDialog() {
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.CENTERED);

        String title = config.get("pref_LOG_forgotpwd_messaggio01",
                        getString(R.string.lbl_recpasswordtitle));
        alertDialog.setTitle(title);

        String message = config.get("pref_LOG_forgotpwd_messaggio02", "");
        // The message is optional: blank config text leaves the dialog with a title and the field
        // only.
        if (!message.isBlank()) {
            alertDialog.setMessage(message);
        }

        TextInputBinding binding = TextInputBinding.inflate(getLayoutInflater());
        binding.layout.setHint(config.get("pref_LOG_forgotpwd_placeholder",
                getString(R.string.lbl_inserisciemailrec)));
        // Left, top and right padding are 18 units passed through scaleDimension; the bottom
        // padding is 0.
        binding.layout.setPadding(scaleDimension(18),scaleDimension(18), scaleDimension(18), scaleDimension(0));

        stylePaletteTextInput(binding, getPalette());
        ViewUtils.setTintColor(binding.text, getPalette().getColorBodyButton());
        // This local shadows the loginType field, so the dialog never reads or changes the scan
        // state.
        String loginType = config.get("pref_LOG_forgotpwd_tipo", "").toUpperCase();
        int inputType;
        // Only "SMS" switches to the phone keyboard. "EMAIL", an empty value and any unknown value
        // all use a text keyboard without suggestions.
        switch (loginType) {
            case "SMS":
                inputType = InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case "EMAIL":
            default:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        binding.text.setInputType(inputType);
        alertDialog.setView(binding.getRoot());

        alertDialog.setPositiveButton(getString(R.string.btn_ok), LoginActivity::onOkDialogClick);

        alertDialog.setNegativeButton(getString(R.string.btn_annulla), this::onCancelDialogClick);

        // The positive button exists only after show(). Setting its click listener here replaces
        // the one that would dismiss the dialog, so the dialog closes only on valid input.
        AlertDialog dialog = alertDialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            CharSequence text = binding.text.getText();
            // Empty input is ignored: no error is shown and the dialog stays open.
            if (text != null && text.length() > 0) {
                String input = text.toString().trim();
                boolean success = true;
                // other types are accepted without validation
                switch (loginType) {
                    case "SMS":
                        if (!Utility.isAccepted(input)) success = false;
                        break;
                    case "EMAIL":
                        if (!Utility.isValidEmail(input)) success = false;
                        break;
                }
                // Valid input sends a ForgotPasswordRequest with the trimmed text and closes the
                // dialog; the answer arrives in onHostCallResult. Invalid input sets
                // format_not_valid as the field error and keeps the dialog open.
                if (success) {
                    fetchDocument(new ApiRequest.ForgotPasswordRequest(input));
                    dialog.dismiss();
                } else {
                    binding.text.setError(getString(R.string.format_not_valid));
                }
            }
        });

    }

    private void showLanguageDialog(View v) {
        DialogUtils.showLanguageChooser(this);
    }

    /**
     * Unlike the other rows, this one ignores the preference colours. Its arrow is always tinted
     * white, and the item's fields are not read.
     */
    private LinearLayout buildFacebookRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginaccediconfb_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginaccediconfb_mainLayout);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginaccediconfb_imgArrow);
        // If loading or tinting the arrow fails, the error is logged and the row is still returned
        // with the click handler set.
        try {
            Drawable d = loadDrawable(R.drawable.list_item_arrow).mutate();
            d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            arrowImage.setBackground(d);

        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "16-", ex);
        }

        // click handler for FB
        mainLayout.setOnClickListener(this::onFacebookLoginClick);

        return container;

    }

    /**
     * Inflates the QR login row, tints it from preferences and shows title1. The click lambda
     * captures this item, so each row passes its own params to onQrCodeLoginClick.
     */
    private LinearLayout buildQrRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginaccediconqr_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginaccediconqr_mainLayout);
        ImageView logoImage =  (ImageView) container.findViewById(R.id.loginaccediconqr_imgIcon);
        TextView titleText = (TextView) container.findViewById(R.id.loginaccediconqr_txt);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginaccediconqr_imgArrow);

        // stile
        tintRowBackground(mainLayout, "");
        loadIconImage(logoImage, item,R.drawable.ic_qrcode);
        tintRowColors(titleText, arrowImage, "");

        titleText.setText(item.getTitle1());

        // gestore click
        mainLayout.setOnClickListener(v -> onQrCodeLoginClick(item, v));

        return container;

    }

    /**
     * Same as the QR row, with its own layout, routing clicks to onQrSmartLoginClick with the
     * captured item.
     */
    private LinearLayout buildQrSmartRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginaccediconqrsmart_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginaccediconqrsmart_mainLayout);
        ImageView logoImage =  (ImageView) container.findViewById(R.id.loginaccediconqrsmart_imgIcon);
        TextView titleText = (TextView) container.findViewById(R.id.loginaccediconqrsmart_txt);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginaccediconqrsmart_imgArrow);

        // stile
        tintRowBackground(mainLayout, "");
        loadIconImage(logoImage, item,R.drawable.ic_qrcode);
        tintRowColors(titleText, arrowImage, "");

        titleText.setText(item.getTitle1());

        // gestore click
        mainLayout.setOnClickListener(v -> onQrSmartLoginClick(item, v));

        return container;

    }

    /**
     * Registration-by-QR row, using ic_registrati as the placeholder icon. Clicks pass the
     * captured item to onRegisterQrClick.
     */
    private LinearLayout buildRegisterQrRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginregistraconqr_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginregistraconqr_mainLayout);
        ImageView logoImage = (ImageView) container.findViewById(R.id.loginregistraconqr_imgIcon);
        TextView titleText = (TextView) container.findViewById(R.id.loginregistraconqr_txt);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginregistraconqr_imgArrow);

        // stile
        tintRowBackground(mainLayout, "");
        loadIconImage(logoImage, item,R.drawable.ic_registrati);
        tintRowColors(titleText, arrowImage, "");

        titleText.setText(item.getTitle1());

        // gestore click
        mainLayout.setOnClickListener(v -> onRegisterQrClick(item, v));

        return container;

    }

    /**
     * Registration-by-service row. Clicks pass the captured item to onRegisterServiceClick, which
     * opens registration without a scan.
     */
    private LinearLayout buildRegisterServiceRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginregistraconservizio_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginregistraconservizio_mainLayout);
        ImageView logoImage = (ImageView) container.findViewById(R.id.loginregistraconservizio_imgIcon);
        TextView titleText = (TextView) container.findViewById(R.id.loginregistraconservizio_txt);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginregistraconservizio_imgArrow);

        // stile
        tintRowBackground(mainLayout, "");
        loadIconImage(logoImage, item, R.drawable.ic_registrati);
        tintRowColors(titleText, arrowImage, "");

        titleText.setText(item.getTitle1());

        // gestore click
        mainLayout.setOnClickListener(v -> onRegisterServiceClick(item, v));

        return container;

    }

    /**
     * External URL row. Clicks hand the captured item to onRegisterUrlClick, which opens param01.
     */
    private LinearLayout buildRegisterUrlRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginregistraconurl_layout, rowContainer, false);

        LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.loginregistraconurl_mainLayout);
        ImageView logoImage = (ImageView) container.findViewById(R.id.loginregistraconurl_imgIcon);
        TextView titleText = (TextView) container.findViewById(R.id.loginregistraconurl_txt);
        ImageView arrowImage = (ImageView) container.findViewById(R.id.loginregistraconurl_imgArrow);

        // stile
        tintRowBackground(mainLayout, "");
        loadIconImage(logoImage, item, R.drawable.ic_registrati);
        tintRowColors(titleText, arrowImage, "");

        titleText.setText(item.getTitle1());

        // gestore click
        mainLayout.setOnClickListener(v -> onRegisterUrlClick(item, v));

        return container;

    }

    /**
     * Builds the username and password row and stores its fields in the activity fields used by
     * clearCredentials, onLoginClick and onStart. If several "01" items exist, the fields of the
     * last row built are the ones used.
     */
    private LinearLayout buildLoginRow(SectionItem item) {
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.login_loginsp_layout, rowContainer, false);

        loginInput = (EditText) container.findViewById(R.id.loginsp_txtLogin);
        passwordInput = (EditText) container.findViewById(R.id.loginsp_txtPwd);
        Button loginButton = (Button) container.findViewById(R.id.loginsp_btnLogin);
        Button recoverPwdButton = (Button) container.findViewById(R.id.loginsp_btnRecuperaPassword);
        ImageView logoImage = (ImageView) container.findViewById(R.id.loginsp_imgIcon);

        passwordInput.setTypeface(Typeface.DEFAULT);

        // tinted background
        tintRowBackground(container, "");

        // A boolean resource chooses the logo loader: loadImageWithPadding when the logo is
        // flagged as having a transparent background, otherwise the shared loader. Both use
        // logo_login as the placeholder.
        if (this.getResources().getBoolean(R.bool.LoginLogoHasTrasparentBackground)) {
            ImageUtility.loadImageWithPadding(item.getIcon(), logoImage, R.drawable.logo_login);
        }
        else {
            loadIconImage(logoImage, item,R.drawable.logo_login);
        }

        try {
            // pref_LOG_login_tipo sets the login field. "EMAIL" gives a plain text keyboard;
            // "NUMBER" accepts only the digits 0-9 with a numeric keyboard; any other value keeps
            // the layout's input type.
            String loginType = config.get("pref_LOG_login_tipo", "");
            switch (loginType) {
                case "EMAIL":
                    loginInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "NUMBER":
                    loginInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    loginInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }

            Utility.setHintFromPref(this, loginInput, "pref_LOG_login_placeholder");
            Utility.setHintFromPref(this, passwordInput, "pref_LOG_password_placeholder");
            Utility.setTextFromPref(this, loginButton, "pref_LOG_accedi_titolo");
            Utility.setVisibilityFromPref(this, recoverPwdButton, "pref_LOG_forgotpwd_attivo");
            Utility.setTextFromPref(this, recoverPwdButton, "pref_LOG_forgotpwd_titolo");

        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "13-", ex);
        }
        // pref_cbc05 colours both buttons; when it is empty, both fall back to the col_logincolor
        // resource.
        String c05 = Utility.getColorFromPref(this, "pref_cbc05");
        if (!c05.equals(""))
            recoverPwdButton.setTextColor(Color.parseColor(c05));
        else
            recoverPwdButton.setTextColor(getResources().getColor(R.color.col_logincolor));
        loginButton.setTextColor(!c05.equals("") ? Color.parseColor(c05) : getResources().getColor(R.color.col_logincolor));

        // The two input fields are tinted only when pref_bc05 is set.
        String bc05 = Utility.getColorFromPref(this, "pref_bc05");
        if (!bc05.equals("")) {
            ViewUtils.setTintColor(loginInput, Color.parseColor(bc05));
            ViewUtils.setTintColor(passwordInput, Color.parseColor(bc05));
        }
        // Prefills from the stored credentials, reading pref_pwd when pref_password gives nothing,
        // so a previous login appears again.
        loginInput.setText(config.get("pref_login", ""));
        passwordInput.setText(config.get("pref_password", config.get("pref_pwd", "")));


        // click handlers
        recoverPwdButton.setOnClickListener(this::onForgotPasswordClick);
        loginButton.setOnClickListener(this::onLoginClick);

        return container;

    }

    /**
     * Spacer from the layout, used for a section header that has no title.
     */
    private View buildLayoutSpacer() {
        return getLayoutInflater().inflate(R.layout.space_layout, rowContainer, false);
    }

    /**
     * Empty full-width view whose height is the given value passed through scaleDimension.
     * onCreate adds one of 60 at the end of the list.
     */
    private View buildFixedSpacer(int height) {
        LinearLayout space = new LinearLayout(this);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleDimension(height)));
        return space;
    }

    /**
     * The container is used only as the inflate parent. An empty colour keeps the layout's text
     * colour, and the top padding is 10 scaled units.
     */
    private View buildSectionTitle(String title, String fallbackColor, LinearLayout container){
        TextView sectiontitle = (TextView) getLayoutInflater().inflate(R.layout.sectiontitle, container, false);

        if (!fallbackColor.equals(""))
            sectiontitle.setTextColor(Color.parseColor(fallbackColor));
        sectiontitle.setText(title);
        sectiontitle.setPadding(0, scaleDimension(10),0,0);

        return sectiontitle;
    }

    /**
     * With camera permission, starts the scanner for result with request code 0, which
     * onActivityResult checks. Each known section code adds formats, a scan area, header text and
     * the digita code. Without permission, the camera is requested with code 1000 and
     * onRequestPermissionsResult calls back here. An empty or unknown section code returns without
     * starting anything.
     */
    private void startScan() {
        if (PermissionUtils.checkCameraPermission(this)) {
            Intent j = new Intent().setClassName(this, BARCODE_SCAN_ACTIVITY);
            switch (loginSectionCode) {
                case "05":
                    j.putExtra("SCAN_FORMATS", scanFormats);
                    try {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int height = displaymetrics.heightPixels;
                        int width = displaymetrics.widthPixels;


                        // The scan area is the full width and a quarter of the height. For
                        // example, a 1080x2400 display gives SCAN_WIDTH 1080 and SCAN_HEIGHT 600.
                        // A failure reading the metrics only leaves out these two extras.
                        j.putExtra("SCAN_WIDTH", (width));
                        j.putExtra("SCAN_HEIGHT", (height/4));


                    } catch (Exception ex) {
                        CrashLog.error("LoginActivity", "18-", ex);
                    }

                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // The header text depends on serviceCode. "1" has a single text. "2" chooses
                    // among four by whether serviceId is empty and whether digitaCode is "N"; for
                    // example, an empty serviceId with digitaCode "S" gives lbl_descrqrcode05. "3"
                    // chooses by digitaCode. Any other code sends an empty header.
                    switch (serviceCode) {
                        case "1":
                            j.putExtra("INFOTESTATA", getString(R.string.lbl_descrqrcode01));
                            break;
                        case "2":
                            if (serviceId.equals(""))
                                    j.putExtra("INFOTESTATA", digitaCode.equals("N") ? getString(R.string.lbl_descrqrcode02) : getString(R.string.lbl_descrqrcode05));
                            else
                                j.putExtra("INFOTESTATA", digitaCode.equals("N") ? getString(R.string.lbl_descrqrcode04) : getString(R.string.lbl_descrqrcode07));
                            break;
                        case "3":
                            j.putExtra("INFOTESTATA", digitaCode.equals("N") ? getString(R.string.lbl_descrqrcode03) : getString(R.string.lbl_descrqrcode06));
                            break;
                        default:
                            j.putExtra("INFOTESTATA", "");
                            break;
                    }
                    try {

                        j.putExtra("DIGITA", digitaCode);
                        // The registration flow clears pendingScanFlag, so a typed INPUTVALUE
                        // result opens the registration screen instead of logging in.
                        pendingScanFlag = false;
                        if (!serviceId.equals(""))
                            j.putExtra("IDSERVIZIO", serviceId);
                    } catch (Exception ex) { CrashLog.error("LoginActivity", "19-", ex); }

                    j.putExtra("LOGINSECTIONCODE", "05");
                    // Of the three branches, only this one restricts the intent to this app's
                    // package.
                    j.setPackage(this.getPackageName());
                    break;
                case "07":
                    j.putExtra("SCAN_FORMATS", scanFormats);
                    try {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int height = displaymetrics.heightPixels;
                        int width = displaymetrics.widthPixels;

                        j.putExtra("SCAN_WIDTH", (width));
                        j.putExtra("SCAN_HEIGHT", (height/4));

                    } catch (Exception ex) {
                        CrashLog.error("LoginActivity", "20-", ex);
                    }
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Here digitaCode "S" shows lbl_descrqrcode06 and any other value
                    // lbl_descrqrcode03.
                    j.putExtra("INFOTESTATA", digitaCode.equals("S") ? this.getString(R.string.lbl_descrqrcode06) : this.getString(R.string.lbl_descrqrcode03));
                    j.putExtra("DIGITA", digitaCode);
                    // Login flows set pendingScanFlag, so a typed INPUTVALUE result follows the
                    // login checks in onActivityResult.
                    pendingScanFlag = true;

                    j.putExtra("LOGINSECTIONCODE", "07");
                    break;
                case "03":
                    j.putExtra("SCAN_FORMATS", scanFormats);
                    try {
                        // The size comes from getScreenHeight and getScreenWidth, with the same
                        // quarter-height rule as the other branches.
                        int height = getScreenHeight();
                        int width = getScreenWidth();

                        j.putExtra("SCAN_WIDTH", width);
                        j.putExtra("SCAN_HEIGHT", (height/4));
                    } catch (Exception ex) {
                        CrashLog.error("LoginActivity", "17-", ex);
                    }

                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // In the "03" flow, digitaCode "S" shows lbl_descrqrcode05 and any other value
                    // lbl_descrqrcode02.
                    j.putExtra("INFOTESTATA", digitaCode.equals("S") ? this.getString(R.string.lbl_descrqrcode05) : this.getString(R.string.lbl_descrqrcode02));
                    j.putExtra("DIGITA", digitaCode);
                    pendingScanFlag = true;
                    j.putExtra("LOGINSECTIONCODE", "03");
                    break;
                default:
                    return;
            }

            startActivityForResult(j, 0);
        } else {
            // Code 1000 is matched in onRequestPermissionsResult. The scan fields set by the
            // caller stay in place meanwhile, so the scan can restart with them.
            PermissionUtils.requestCamera(this, 1000);
        }

    }

    /**
     * Reset login state to defaults.
     */
    private void resetLoginState() {
        // Empty strings rather than null keep the equals calls in startScan and onActivityResult
        // from failing. validFlag and pendingScanFlag are not touched here.
        loginSectionCode = "";
        scanFormats = "";
        loginType = "";
        digitaCode = "";
        serviceCode = "";
        serviceId = "";
    }

    /**
     * pref_fc05 tints the help icon; a bad value is only logged. The button is shown and wired
     * only when the login_help_visibility integer equals view_visible; otherwise it is disabled
     * and set to GONE.
     */
    private void setupHelpButton() {
        ImageButton helpButton = (ImageButton) findViewById(R.id.login_btnHelp);
        try {
            String fc05 = Utility.getColorFromPref(this, "pref_fc05");
            helpButton.setColorFilter(Color.parseColor(fc05), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "12-", ex);
        }
        if (this.getResources().getInteger(R.integer.login_help_visibility) == this.getResources().getInteger(R.integer.view_visible)) {
            helpButton.setClickable(true);
            helpButton.setEnabled(true);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(this::onHelpClick);
        } else {
            helpButton.setClickable(false);
            helpButton.setEnabled(false);
            helpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same fallback rule as tintRowColors, but with pref_cc05 applied as a filter on the row's
     * background drawable. Every caller passes "".
     */
    private void tintRowBackground(LinearLayout row, String fallbackColor) {
        String color = fallbackColor;
        if (color.equals(""))
            color = Utility.getColorFromPref(this, "pref_cc05");
        if (!color.equals("")) {
            row.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Overridden with an empty body, so the base activity's system bar colouring is not applied on
     * this screen.
     */
    @Override
    protected void applySystemBarColor(int color) {
    }

    /**
     * Left empty: a granted camera permission is handled in onRequestPermissionsResult, which
     * restarts startScan.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial reported through EasyPermissions clears the scan state and shows msg_alert_camera
     * in the error line.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        resetLoginState(); // resetta lo stato
        CrashLog.debug("LoginActivity", "480");
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getResources().getString(R.string.msg_alert_camera));
    }

    /**
     * Receives the outcome of fetchDocument; only the ForgotPasswordRequest is acted on. A fetched
     * document is parsed as a MessageResult and shown only when isOk. A failed call shows
     * userMessage. An exception while parsing shows the generic error.
     */
    @Override
    public void onHostCallResult(boolean fetched, Document doc, ApiRequest request, String userMessage) {
        try {
            if (fetched) {
                if (request instanceof ApiRequest.ForgotPasswordRequest) {
                    // Recupera password
                    MessageResult mr = (MessageResult) new MessageResult(this).setDocument(doc).parse();
                    if (mr.isOk()) {
                        DialogUtils.showDialog(this, mr.getMessageText(), mr.getTitle(), false);
                    }
                }
            } else {
                DialogUtils.showErrorMessage(this, userMessage);
            }
        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "9-", ex);
            DialogUtils.showGenericError(this);
        }
    }

    /**
     * Handle the result coming from the barcode scan
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String tempString;

        // A request code other than 0 shows lbl_codicenonvalido. A code-0 result that is not
        // RESULT_OK, such as a cancelled scan, is ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The scanner reports either a scanned SCAN_RESULT, a typed INPUTVALUE or a
                // service IDSERVIZIOREG, checked in that order. An empty scanned string does
                // nothing.
                tempString = intent.getStringExtra("SCAN_RESULT");
                if (tempString != null) {
                    if (tempString.equals(""))
                        return;
                    // Both login flows share this branch; only "03" adds the checks on cc and
                    // codSocio.
                    if (loginSectionCode.equals("03") || loginSectionCode.equals("07")) {

                        try {
                            if (loginSectionCode.equals("03")) {
                                // Needs at least 17 characters: characters 3-7 become cc and 8-16
                                // codSocio, and both must parse to non-zero integers. For example,
                                // "ABC"+"00012"+"000000345" gives 12 and 345 and passes, while cc
                                // "00000" fails. Shorter text or non-digits throw and reach the
                                // catch, which shows the same error.
                                String cc = tempString.substring(3, 8);
                                String codSocio = tempString.substring(8, 17);
                                if (cc.equals("") || Integer.parseInt(cc) == 0 || codSocio.equals("") || Integer.parseInt(codSocio) == 0) {
                                    CrashLog.debug("LoginActivity", "404");
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    return;
                                }

                            }

                            // Login type "NONE" skips both card checks. Any other type must pass
                            // Utility.isCardNbfType, and the scanned text must pass
                            // Utility.isValidCardCode.
                            if (!loginType.equals("NONE")) {
                                if (!Utility.isCardNbfType(loginType)) {
                                    CrashLog.debug("LoginActivity", "406");
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    return;
                                }

                                if (!Utility.isValidCardCode(tempString)) {
                                    CrashLog.debug("LoginActivity", "405");
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    return;
                                }
                            }

                            // On success, the section code and the raw scanned text go to
                            // MainActivity as STARTUP_LOGINCODE_INTENT_KEY and V01.
                            Intent i = new Intent(this, MainActivity.class);
                            i.putExtra("STARTUP_LOGINCODE_INTENT_KEY", loginSectionCode);
                            i.putExtra("V01", tempString);
                            startActivity(i);
                            return;
                        } catch (Exception ex) {
                            CrashLog.error("LoginActivity", "6-", ex);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                            return;
                        }

                    } else if (loginSectionCode.equals("05")) {

                        try {
                            // These substrings run before the service switch, so every
                            // registration code, even for service "0", needs at least 17
                            // characters or it ends in the catch.
                            String cc = tempString.substring(3, 8);
                            String codSocio = tempString.substring(8, 17);

                            // on an invalid card type the error is shown and the previous flag is kept
                            switch (serviceCode) {
                                case "1":
                                    if (loginType.equals("NONE"))
                                        validFlag = !cc.equals("") && Integer.parseInt(cc) != 0 && Integer.parseInt(codSocio) == 0;
                                    else {
                                        if (!Utility.isCardNbfType(loginType)) {

                                            CrashLog.debug("LoginActivity", "421");
                                            errorText.setVisibility(View.VISIBLE);
                                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                        } else {
                                            validFlag = !cc.equals("") && Integer.parseInt(cc) != 0 && Integer.parseInt(codSocio) == 0;
                                            validFlag = (Utility.isValidCardCode(tempString)) && validFlag;
                                        }
                                    }
                                    break;
                                case "2":
                                    if (loginType.equals("NONE"))
                                        validFlag = !cc.equals("") && Integer.parseInt(cc) != 0 && Integer.parseInt(codSocio) != 0;
                                    else {
                                        if (!Utility.isCardNbfType(loginType)) {

                                            CrashLog.debug("LoginActivity", "422");
                                            errorText.setVisibility(View.VISIBLE);
                                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                        } else {
                                            validFlag = !cc.equals("") && Integer.parseInt(cc) != 0 && Integer.parseInt(codSocio) != 0;
                                            validFlag = (Utility.isValidCardCode(tempString)) && validFlag;
                                        }
                                    }
                                    break;
                                case "3":
                                    if (loginType.equals("NONE"))
                                        validFlag = !cc.equals("") && Integer.parseInt(cc) != 0;
                                    else {
                                        if (!Utility.isCardNbfType(loginType)) {

                                            CrashLog.debug("LoginActivity", "423");
                                            errorText.setVisibility(View.VISIBLE);
                                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                        } else {
                                            validFlag = !cc.equals("") && Integer.parseInt(cc) != 0;
                                            validFlag = (Utility.isValidCardCode(tempString)) && validFlag;
                                        }
                                    }
                                    break;
                                case "0":
                                    validFlag = true;
                                    break;
                            }

                            // A valid code opens registration with cc as V01 and the full code as
                            // V02. Otherwise lbl_codicenonvalido is shown.
                            if (validFlag) {
                                /*VA IN REGISTRAUTENTE*/
                                Intent i = new Intent().setClassName(this, REGISTRA_UTENTE_ACTIVITY);
                                i.putExtra("V01", cc);
                                i.putExtra("V02", tempString);
                                startActivity(i);
                            } else {
                                CrashLog.debug("LoginActivity", "424");
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                            }

                        } catch (Exception ex) {
                            CrashLog.error("LoginActivity", "7-", ex);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                            return;
                        }

                    }
                } else if (intent.hasExtra("INPUTVALUE")) {
                    // The value was typed in the scanner instead of scanned, and pendingScanFlag
                    // chooses the flow. After a "05" scan it is false and the registration screen
                    // opens; after "03" or "07" it is true, so the login checks run and the flag
                    // is cleared.
                    tempString = intent.getStringExtra("INPUTVALUE");

                    hideKeyboardIfFocused();

                    if (!pendingScanFlag) {

                        Intent i = new Intent().setClassName(this, REGISTRA_UTENTE_ACTIVITY);
                        // V01 gets characters 3-7 only when the text is longer than 8 characters,
                        // otherwise an empty string. For example, "ABC12345X" gives "12345".
                        i.putExtra("V01", tempString.length() > 8 ? tempString.substring(3, 8) : "");
                        i.putExtra("V02", tempString);
                        startActivity(i);
                    }else {

                        pendingScanFlag = false;
                        try {
                            // The same 17-character cc and codSocio rule as the scanned "03"
                            // check, here applied to both login sections, "07" included.
                            String cc = tempString.substring(3, 8);
                            String codSocio = tempString.substring(8, 17);
                            if (cc.equals("") || Integer.parseInt(cc) == 0 || codSocio.equals("") || Integer.parseInt(codSocio) == 0) {
                                CrashLog.debug("LoginActivity", "443");
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                return;
                            }

                            // Here "NONE" goes to MainActivity right after the cc and codSocio
                            // check; any other login type still needs both card checks.
                            if (loginType.equals("NONE")) {
                                Intent i = new Intent(this, MainActivity.class);
                                i.putExtra("STARTUP_LOGINCODE_INTENT_KEY", loginSectionCode);
                                i.putExtra("V01", tempString);
                                startActivity(i);
                                return;
                            }
                            if (!Utility.isCardNbfType(loginType)) {
                                CrashLog.debug("LoginActivity", "442");
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                return;
                            }
                            if (!Utility.isValidCardCode(tempString)) {
                                CrashLog.debug("LoginActivity", "441");
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                return;
                            }
                            Intent i = new Intent(this, MainActivity.class);
                            i.putExtra("STARTUP_LOGINCODE_INTENT_KEY", loginSectionCode);
                            i.putExtra("V01", tempString);
                            startActivity(i);


                        } catch (Exception ex) {
                            CrashLog.error("LoginActivity", "8-", ex);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                            return;
                        }
                    }


                } else if (intent.hasExtra("IDSERVIZIOREG")) {
                    // The scanner returned a service id. It must equal the serviceId set by the
                    // registration click; on a match, registration opens with that id as V01 and
                    // an empty V02.
                    tempString = intent.getStringExtra("IDSERVIZIOREG");
                    if (!tempString.equals(serviceId)) {
                        CrashLog.debug("LoginActivity", "444");
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                        return;
                    }
                    Intent i = new Intent().setClassName(this, REGISTRA_UTENTE_ACTIVITY);
                    i.putExtra("V01", serviceId);
                    i.putExtra("V02", "");
                    startActivity(i);
                } else {

                    // A successful result that carries none of the three extras is treated as an
                    // invalid code.
                    CrashLog.debug("LoginActivity", "445");
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
                    return;
                }
            }
        } else {
            CrashLog.debug("LoginActivity", "460");
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.lbl_codicenonvalido));
            return;
        }
    }

    /**
     * Initialise activity and controls
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset first, so every scan field is an empty string before any row or callback can read
        // it.
        resetLoginState(); // resetta lo stato

        // Runs only while pref_lang is empty. The default is "IT", replaced by the device language
        // in upper case when it is one of Languages.CODES; the default locale is checked, then the
        // first two characters of the system locale. The loop visits every code, so the last match
        // wins. For example, locale "en_US" with "EN" in CODES stores "EN".
        if (config.get("pref_lang","").equals("")) {
            String val = "IT";
            for (String tmp: Languages.CODES) {
                if (Locale.getDefault().getLanguage().toUpperCase().equals(tmp)) {
                    val = Locale.getDefault().getLanguage().toUpperCase();
                }
                else if (Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0, 2).equals(tmp)) {
                    val = Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0, 2);
                }
            }
            config.set("pref_lang", val);
        }

        // The chosen locale is applied to the base context resources before setContentView, so the
        // inflated layout and every later getString use that language.
        Locale locale = new Locale(config.get("pref_lang",""));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.login_layout);

        // trova il control
        errorText = (TextView) findViewById(R.id.login_txtErrors);

        // carica elementi
        rowContainer = (LinearLayout) findViewById(R.id.login_llScroll);
        enableLayoutTransitions(rowContainer);

        // main layout
        final LinearLayout layout = (LinearLayout) findViewById(R.id.login_mainLayout);

        setupHelpButton();
        setupLanguageButton();
        try {
            // pref_fc05 colours the error text; a missing or malformed value only logs, and the
            // layout colour stays.
            String fc05 = Utility.getColorFromPref(this, "pref_fc05");
            errorText.setTextColor(Color.parseColor(fc05));

        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "1-", ex);
        }

        try {
            // An ERRDESCR extra from the caller is shown at the top. Otherwise the line is
            // INVISIBLE, which keeps its space in the layout, until a later error fills it.
            final String errDescr = getIntent().getStringExtra("ERRDESCR");
            if ((errDescr != null) && !errDescr.isBlank()) {
                CrashLog.debug("LoginActivity", "intent has an error description: '" + errDescr + "'");
                // scrive l'informazione passata via intent
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(errDescr);

            } else {
                // non ci sono errori da segnalare
                errorText.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "2-", ex);
            errorText.setVisibility(View.INVISIBLE);
        }

        // Section titles take the pref_fc05 colour, the same colour used for the error text and
        // the header buttons.
        String section_bc05 = Utility.getColorFromPref(this, "pref_fc05");

        List<SectionItem> loginItems = null;

        // A STARTUPCLASS extra carries the startup list. Its items are used directly and cached as
        // JSON in pref_LOGINLISTELEMENTS for later starts without the extra. A null parcel shows
        // the generic error and ends onCreate before any row or the bottom spacer is added.
        if (getIntent().hasExtra("STARTUPCLASS")) {
            final StartupList sl = getIntent().getParcelableExtra("STARTUPCLASS");
            if (sl == null) {
                DialogUtils.showGenericError(this);
                return;
            }
            sl.attach(this);

            // Se la startup list ha items, li acquisisce direttamente
            // altrimenti controlla l'esito per cercarne uno o usare quello di default
            if (sl.hasItems()) {
                loginItems = sl.getItems();
                String logoElements = new Gson().toJson(loginItems);
                config.set("pref_LOGINLISTELEMENTS", logoElements);
            } else {
                // Without items, the error text is the host description when the host status is
                // not "0", else the app description when the app status is not "0", else
                // lbl_erroreope. loginItems stays null, so the cached list is tried next.
                String errorMessage;
                if (!sl.getHostStatus().equals("0")) {
                    errorMessage = sl.getHostDescription();
                } else if (!sl.getAppStatus().equals("0")) {
                    errorMessage = sl.getAppDescription();
                } else {
                    CrashLog.debug("LoginActivity", "402");
                    errorMessage = getString(R.string.lbl_erroreope);
                }
                DialogUtils.showErrorMessage(this, errorMessage);
            }
        }

        // se non è riuscito a leggere gli elementi dalla startup list
        // legge gli elementi di login dalla cache
        if (loginItems == null) {
            // Cache fallback. With nothing cached, Gson returns null for the empty string, which
            // leads to the generic error below.
            String jsonArray = config.get("pref_LOGINLISTELEMENTS", "");
            // reads a list of SectionItem
            Type collectionType = TypeToken.getParameterized(List.class, SectionItem.class).getType();
            loginItems = new Gson().fromJson(jsonArray, collectionType);
        }

        if (loginItems != null) {
            String c05 = Utility.getColorFromPref(this, "pref_c05");
            if (!c05.equals(""))
                layout.setBackgroundColor(Color.parseColor(c05));

            try {
                // adds the items section by section until every item has been placed
                int i = 0;
                int currentSection = 1;
                // Items below section 1 must be counted up front, or i could never reach the list
                // size and the while loop would not end.
                for (SectionItem skipped : loginItems) { if (Integer.parseInt(skipped.getSectionCode()) < 1) i++; }
                while (i < loginItems.size()) {
                    for (int c = 0; c < loginItems.size(); c++) { //loop per tutti gli elementi
                        SectionItem g = loginItems.get(c);

                        if (Integer.parseInt(g.getSectionCode()) == currentSection) {
                            i++;

                            // When isParsed is true the item adds a section header instead of a
                            // row: a spacer for an empty title, otherwise a coloured title.
                            if (g.isParsed()) {
                                if (g.getSectionTitle().equals(""))
                                    rowContainer.addView(buildLayoutSpacer());
                                else
                                    rowContainer.addView(buildSectionTitle(g.getSectionTitle(), section_bc05, rowContainer));

                            } else {
                                // The item code chooses the row builder. An unknown code adds
                                // nothing, but the item still counts as placed, so the loop still
                                // ends.
                                switch (g.getCode()) {
                                    case "01":
                                        rowContainer.addView(buildLoginRow(g)); // adds the login rows
                                        break;
                                    case "02":
                                        rowContainer.addView(buildFacebookRow(g)); // adds FB button
                                        break;
                                    case "03":
                                        rowContainer.addView(buildQrRow(g)); // adds a QR Login row
                                        break;
                                    case "04":
                                        rowContainer.addView(buildRegisterServiceRow(g)); // adds a service registration row
                                        break;
                                    case "05":
                                        rowContainer.addView(buildRegisterQrRow(g)); // adds a QR registration row
                                        break;
                                    case "06":
                                        rowContainer.addView(buildRegisterUrlRow(g)); // adds a external URL row
                                        break;
                                    case "07":
                                        rowContainer.addView(buildQrSmartRow(g)); // adds a QR Smart Login row
                                        break;
                                }

                            }
                        }
                    }
                    currentSection++;
                }
            } catch (NumberFormatException ne) {
                CrashLog.error("LoginActivity", "3- LoginListElement sezCodice invalid", ne);
            } catch (Exception ex) {
                CrashLog.error("LoginActivity", "4-", ex);
            }
        } else {
            CrashLog.debug("LoginActivity", "403");
            DialogUtils.showGenericError(this);
        }

        // A 60-unit spacer closes the list. It is also added when no items were found and only the
        // error is shown.
        rowContainer.addView(buildFixedSpacer(60)); // push everything up
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 1000, a granted camera restarts the scan with the scan fields still set.
        // Otherwise, when hasCameraPermission is true the request is repeated; else the denial
        // message is shown.
        if (requestCode == 1000) {
            if (PermissionUtils.checkCameraPermission(this)) {
                startScan();
            } else if (PermissionUtils.hasCameraPermission(this)) {
                PermissionUtils.requestCamera(this, 1000);
            } else {
                PermissionUtils.showCameraDenied(this);
            }
        }

        // EasyPermissions also receives the result, which can lead to onPermissionsDenied
        // resetting the scan state.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focuses the login field each time the activity starts, but only once a login row has
        // been built.
        try {
            if (loginInput != null)
                loginInput.requestFocus();
        } catch (Exception ex) {
            CrashLog.error("LoginActivity", "5-", ex);
        }

    }

    /**
     * Consumes every touch that reaches the activity itself, returning true without calling super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
