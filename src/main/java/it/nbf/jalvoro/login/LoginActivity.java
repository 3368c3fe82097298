/*
 * Builds a configurable login screen from a list of LoginItem entries and adds one row per item in
 * ascending order value. The list comes from a startup response passed in the intent or, failing
 * that, from the copy cached as JSON in the app preferences. Each row type has its own action: a
 * username/password form, starting another activity, opening a URL, or starting the barcode
 * scanner. Scan rows write their settings into shared instance fields before calling
 * startBarcodeScan, and onActivityResult reads the same fields to check the scanned or typed code.
 * It then sends the code to MainActivity for login or to RegistraUtenteActivity for registration.
 * A camera permission grant reruns startBarcodeScan, the forgot-password request answers through
 * onWebServiceResult, and a language choice is saved in pref_lang, which onCreate applies before
 * the layout is inflated.
 */
package it.nbf.jalvoro.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.nbf.jalvoro.ActivityUtils;
import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BarcodeScanActivity;
import it.nbf.jalvoro.HelpActivity;
import it.nbf.jalvoro.LanguageConfig;
import it.nbf.jalvoro.MainActivity;
import it.nbf.jalvoro.PermissionHelper;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.RegistraUtenteActivity;
import it.nbf.jalvoro.helpers.BitmapHelper;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.ActionItem;
import it.nbf.jalvoro.model.ForgotPasswordResponse;
import it.nbf.jalvoro.model.LoginItem;
import it.nbf.jalvoro.model.ResponseParser;
import it.nbf.jalvoro.model.StartupResponse;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Keeps the settings of the last tapped scan row in instance fields, because the scanner answers
 * later through onActivityResult and the permission callback re-enters startBarcodeScan. Those
 * fields are the only link between a row click and the result that arrives afterwards. Inherited
 * helpers such as getAppPreferences, hideKeyboard and dpToPx are used throughout.
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.RationaleCallbacks {
    /**
     * Both credential fields stay null unless the list holds a type 01 item. That is why the other
     * row handlers test usernameField for null before clearing the fields, and why onStart guards
     * its focus call.
     */
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Shared error label reused by login validation, camera denial and every rejected scan. Each
     * case makes it visible and overwrites its text, so only the latest message shows.
     */
    private TextView errorView;
    /**
     * Scrolling container that onCreate fills in order. The row builders pass it as the inflation
     * parent with attachToRoot false, so layout params resolve against it while the caller does
     * the single addView.
     */
    private LinearLayout sectionContainer;
    /**
     * scanFormats through serviceId hold the string state of the scan in progress. A row click
     * sets them, and startBarcodeScan and onActivityResult read them. resetState sets them to
     * empty strings, so the equals calls on them do not meet null.
     */
    private String scanFormats;
    private String loginType;
    /**
     * Selects the scan branch: 03, 05 or 07. startBarcodeScan returns without scanning for any
     * other value. The same string is parsed as an integer to build the permission request code,
     * so it must hold digits before a permission request.
     */
    private String sectionCode;
    /**
     * Sent to the scanner as DIGITA. Sections 03 and 07 pick their header text by comparing it
     * with S, while section 05 compares it with N. The rows default it to N.
     */
    private String digitaFlag;
    /**
     * In section 05 it chooses both the scanner header (values 1, 2, 3) and the rule
     * onActivityResult applies to the scanned code (values 0 to 3). The registration row defaults
     * it to 3.
     */
    private String serviceCode;
    /**
     * Empty unless the registration row supplies one. When set, it is sent to the scanner as
     * IDSERVIZIO, changes the header for serviceCode 2, and an IDSERVIZIOREG result must equal it.
     */
    private String serviceId;
    /**
     * Filled once by setupLanguageButton with code/name pairs in LanguageConfig order. The
     * language dialog rebuilds its adapter from this list each time it opens.
     */
    private final List<ActionItem> languageOptions = new LinkedList<>();
    /**
     * Outcome of the section 05 checks in onActivityResult. It is read right after the serviceCode
     * switch to choose between opening registration and showing the error label.
     */
    private Boolean validCode = false;
    /**
     * Set by startBarcodeScan: true for sections 03 and 07, false for 05. When the scanner returns
     * typed text (INPUTVALUE), false sends it straight to registration and true runs the login
     * checks, which set the flag back to false.
     */
    private boolean scanForRegistration=false;

    /**
     * Clears the temporary QR login state.
     */
    private void resetState() {
        // validCode and scanForRegistration are left as they are. Scan rows call this before
        // assigning their new values, so the order matters: calling it afterwards would wipe the
        // settings just chosen.
        sectionCode = "";
        scanFormats = "";
        loginType = "";
        digitaFlag = "";
        serviceCode = "";
        serviceId = "";
    }

    /**
     * Tapping clears the credential fields and the scan state. It then finishes this screen before
     * starting FacebookLoginActivity, so this screen is no longer on the back stack.
     */
    private LinearLayout buildFacebookRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginaccediconfb_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginaccediconfb_mainLayout);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginaccediconfb_imgArrow);
        // mutate gives this row its own drawable state, so the white filter (-1 is 0xFFFFFFFF)
        // does not recolor other views using list_item_arrow. A failure only logs and leaves the
        // arrow untinted.
        try { Drawable iframeArrow = getResources().getDrawable(R.drawable.list_item_arrow).mutate(); iframeArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP); arrowView.setBackground(iframeArrow); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "16-", e); }
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (usernameField != null) { usernameField.setText(""); passwordField.setText(""); }
                hideKeyboard();
                resetState();
                Intent intent = new Intent(LoginActivity.this, FacebookLoginActivity.class);
                finish();
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Builds the username/password form. It is the only place usernameField and passwordField are
     * assigned, so with several type 01 items the fields point at the last form built. Field
     * types, hints, button texts and visibility come from pref_LOG_* preferences. Colors come from
     * pref_cbc05 and pref_bc05, and the saved credentials are filled back in.
     */
    private LinearLayout buildLoginForm(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginsp_layout, sectionContainer, false);
        usernameField = (EditText) layout.findViewById(R.id.loginsp_txtLogin);
        passwordField = (EditText) layout.findViewById(R.id.loginsp_txtPwd);
        final Button loginButton = (Button) layout.findViewById(R.id.loginsp_btnLogin);
        final Button forgotButton = (Button) layout.findViewById(R.id.loginsp_btnRecuperaPassword);
        ImageView logoView = (ImageView) layout.findViewById(R.id.loginsp_imgIcon);
        passwordField.setTypeface(Typeface.DEFAULT);
        applyRowBackground(layout, "");
        // The resource flag only picks which BitmapHelper loader shows the logo. Both loaders fall
        // back to logo_login.
        if (getResources().getBoolean(R.bool.LoginLogoHasTrasparentBackground)) {
            BitmapHelper.loadLogo(item.getImageUrl(), logoView, R.drawable.logo_login);
        } else {
            BitmapHelper.loadImage(item.getImageUrl(), logoView, R.drawable.logo_login);
        }
        try {
            // Only EMAIL and NUMBER change the username field. Any other value, or no key, keeps
            // the layout's input type. NUMBER also installs a digits-only key listener, so letters
            // are refused.
            if (getAppPreferences().contains("pref_LOG_login_tipo")) {
                switch (getAppPreferences().getString("pref_LOG_login_tipo", "")) {
                    case "EMAIL":
                        usernameField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "NUMBER":
                        usernameField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        usernameField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }
            }
            ViewStyler.applyHint(this, usernameField, "pref_LOG_login_placeholder");
            if (getAppPreferences().contains("pref_LOG_password_tipo")) {} ViewStyler.applyHint(this, passwordField, "pref_LOG_password_placeholder");
            ViewStyler.applyText(this, loginButton, "pref_LOG_accedi_titolo");
            ViewStyler.applyVisibility(this, forgotButton, "pref_LOG_forgotpwd_attivo");
            ViewStyler.applyText(this, forgotButton, "pref_LOG_forgotpwd_titolo");
        } catch (Exception e) {
            LogHelper.error("SP_LoginActivity", "13-", e);
        }
        // pref_cbc05 colors both buttons' text, and an empty value falls back to col_logincolor. A
        // non-empty value must be a string Color.parseColor accepts, such as #RRGGBB, because this
        // part sits outside any try.
        String tempStr = ViewStyler.getPref(this, "pref_cbc05");
        final int tempColor = !tempStr.equals("") ? Color.parseColor(tempStr) : getResources().getColor(R.color.col_logincolor);
        if (!tempStr.equals("")) { forgotButton.setTextColor(Color.parseColor(tempStr)); } else { forgotButton.setTextColor(getResources().getColor(R.color.col_logincolor)); }
        loginButton.setTextColor(tempColor);
        tempStr = ViewStyler.getPref(this, "pref_bc05");
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor. Each field wraps its own mutated copy of color_cursor, so the two tints stay
        // independent.
        if (!tempStr.equals("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { Drawable drawable1 = DrawableCompat.wrap(getDrawable(R.drawable.color_cursor).mutate()); DrawableCompat.setTint(drawable1, Color.parseColor(tempStr)); usernameField.setTextCursorDrawable(drawable1); Drawable drawable2 = DrawableCompat.wrap(getDrawable(R.drawable.color_cursor).mutate()); DrawableCompat.setTint(drawable2, Color.parseColor(tempStr)); passwordField.setTextCursorDrawable(drawable2); }
        // Prefills the last saved credentials. The password falls back from pref_password to
        // pref_pwd, the same lookup the login button uses when it compares them.
        usernameField.setText(getAppPreferences().getString("pref_login", ""));
        passwordField.setText(getAppPreferences().getString("pref_password", getAppPreferences().getString("pref_pwd", "")));
        // Builds the recovery dialog from scratch on every tap. It has a centered white custom
        // title, an optional message, and one input whose keyboard depends on
        // pref_LOG_forgotpwd_tipo.
        forgotButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                hideKeyboard();
                AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                TextView titleView = new TextView(LoginActivity.this);
                // The title uses pref_LOG_forgotpwd_messaggio01 only when it is present and
                // non-empty, otherwise lbl_recpasswordtitle. messaggio02 becomes the body under
                // the same rule, with no fallback text.
                titleView.setText(getAppPreferences().contains("pref_LOG_forgotpwd_messaggio01") && !getAppPreferences().getString("pref_LOG_forgotpwd_messaggio01", "").equals("") ? getAppPreferences().getString("pref_LOG_forgotpwd_messaggio01", "") : getString(R.string.lbl_recpasswordtitle));
                if (getAppPreferences().contains("pref_LOG_forgotpwd_messaggio02") && !getAppPreferences().getString("pref_LOG_forgotpwd_messaggio02", "").equals("")) { alert.setMessage(getAppPreferences().getString("pref_LOG_forgotpwd_messaggio02", "")); }
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(15);
                titleView.setTextColor(Color.WHITE);
                titleView.setPadding(0, 10, 0, 10);
                alert.setCustomTitle(titleView);
                LinearLayout editLayout = new LinearLayout(LoginActivity.this);
                editLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                editLayout.setOrientation(LinearLayout.VERTICAL);
                final EditText emailEditText = new EditText(LoginActivity.this);
                LinearLayout.LayoutParams emailEditTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                emailEditTextLayoutParams.setMargins(10, 0, 10, 0);
                emailEditText.setLayoutParams(emailEditTextLayoutParams);
                // The default input type sets only the no-suggestions flag. A tipo of SMS, in any
                // case, switches to the phone keypad; other values keep the default.
                emailEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                if(getAppPreferences().contains("pref_LOG_forgotpwd_tipo")){
                    switch (getAppPreferences().getString("pref_LOG_forgotpwd_tipo", "").toUpperCase()) {
                        case "SMS":
                            emailEditText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            break;
                    }
                }
                // Unlike the title, a placeholder preference that is present but empty is used as
                // is and gives an empty hint.
                String lblTitle1 = getAppPreferences().contains("pref_LOG_forgotpwd_placeholder") ? getAppPreferences().getString("pref_LOG_forgotpwd_placeholder", "") : getString(R.string.lbl_inserisciemailrec);
                emailEditText.setHint(lblTitle1);
                emailEditText.setTextSize(13);
                editLayout.addView(emailEditText);
                alert.setView(editLayout);
                // These empty listeners only make the buttons appear. Their real handlers are
                // attached to the shown dialog below.
                alert.setPositiveButton(getString(R.string.btn_ok),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});
                alert.setNegativeButton(getString(R.string.btn_annulla),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});
                final AlertDialog dialog = alert.create();
                dialog.show();
                // getButton needs the dialog already shown. Replacing the positive listener there
                // removes the automatic dismiss, so an empty entry leaves the dialog open for
                // another try.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try { InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); if (view != null) { imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); } } catch (Exception e) { LogHelper.error("SP_LoginActivity", "14-", e); }
                        // Non-empty input closes the dialog first. Then, for tipo EMAIL or SMS, a
                        // value failing ViewStyler's check returns with no request and no message.
                        // Any other tipo, or none, sends the trimmed text as is, and the answer
                        // arrives in onWebServiceResult under FORGOTPWD.
                        if (!emailEditText.getText().toString().trim().equals("")) {
                            dialog.dismiss();
                            if(getAppPreferences().contains("pref_LOG_forgotpwd_tipo")){
                                switch (getAppPreferences().getString("pref_LOG_forgotpwd_tipo", "").toUpperCase()) {
                                    case "EMAIL":
                                        if (!ViewStyler.isValidEmail(emailEditText.getText().toString().trim())) return;
                                        break;
                                    case "SMS":
                                        if (!ViewStyler.isValidPhone(emailEditText.getText().toString().trim())) return;
                                        break;
                                }
                            }
                            ServerRequest.send(LoginActivity.this, "FORGOTPWD", new String[]{emailEditText.getText().toString().trim()}, "SP_LoginActivity");
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks the window to keep the soft keyboard hidden once the dialog closes.
                        LoginActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.dismiss();
                    }
                });
            }
        });
        // With either field empty, the button only shows msg_alert_completare_login. Otherwise it
        // saves both values as pref_login and pref_password, sets onServerExpirationTimeMs to -1
        // and raises the login flag. It then hands off to MainActivity with code 00 and finishes
        // this screen. resetState runs on both paths.
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                hideKeyboard();
                if (usernameField.getText().toString().equals("") || passwordField.getText().toString().equals("")) { LogHelper.info("SP_LoginActivity", "490"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.msg_alert_completare_login)); }
                else { SharedPreferences.Editor editor = getAppPreferences().edit(); try { if (!usernameField.getText().toString().equals(getAppPreferences().getString("pref_login", "")) || !passwordField.getText().toString().equals(getAppPreferences().getString("pref_password", getAppPreferences().getString("pref_pwd", "")))) editor.putString("", ""); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "15-", e); editor.putString("", ""); } editor.putString("pref_login", usernameField.getText().toString()).putString("pref_password", passwordField.getText().toString()); editor.putLong("onServerExpirationTimeMs", -1).apply(); ActivityUtils.setLoginFlag(LoginActivity.this,true); Intent intent = new Intent(LoginActivity.this, MainActivity.class);	intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", "00"); startActivity(intent); finish(); }
                resetState();
            }
        });
        return layout;
    }

    /**
     * Row for section 03. The click stores the scan settings in the shared fields, with defaults
     * of QR_CODE,CODE_128 for the formats, CARDNBF1 for the login type and N for the flag. It then
     * calls startBarcodeScan, which reads those fields.
     */
    private LinearLayout buildQrRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginaccediconqr_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginaccediconqr_mainLayout);
        ImageView iconView = (ImageView) layout.findViewById(R.id.loginaccediconqr_imgIcon);
        TextView descriptionView = (TextView) layout.findViewById(R.id.loginaccediconqr_txt);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginaccediconqr_imgArrow);
        applyRowBackground(mainLayout, "");
        BitmapHelper.loadImage(item.getImageUrl(), iconView, R.drawable.ic_qrcode);
        styleRowText(descriptionView, arrowView, "");
        descriptionView.setText(item.getLabel());
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (usernameField != null) { usernameField.setText(""); passwordField.setText(""); }
                hideKeyboard();
                resetState();
                sectionCode = "03";
                // toScanFormats converts the item value into the scanner's format list. An empty
                // result takes the default on the next line.
                scanFormats = ViewStyler.toScanFormats(item.getValue());
                if (scanFormats.equals("")) scanFormats = "QR_CODE,CODE_128";
                loginType = item.getLoginType().equals("") ? "CARDNBF1" : item.getLoginType();
                digitaFlag = item.getExtraCode().equals("") ? "N" : item.getExtraCode();
                startBarcodeScan();
            }
        });
        return layout;
    }

    /**
     * Same pattern for section 07, with different defaults: QR_CODE only, and login type NONE.
     * NONE makes onActivityResult skip the login-type and code checks for a scanned code.
     */
    private LinearLayout buildQrSmartRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginaccediconqrsmart_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginaccediconqrsmart_mainLayout);
        ImageView iconView = (ImageView) layout.findViewById(R.id.loginaccediconqrsmart_imgIcon);
        TextView descriptionView = (TextView) layout.findViewById(R.id.loginaccediconqrsmart_txt);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginaccediconqrsmart_imgArrow);
        applyRowBackground(mainLayout, "");
        BitmapHelper.loadImage(item.getImageUrl(), iconView, R.drawable.ic_qrcode);
        styleRowText(descriptionView, arrowView, "");
        descriptionView.setText(item.getLabel());
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                resetState();
                if (usernameField != null) { usernameField.setText(""); passwordField.setText(""); }
                hideKeyboard();
                sectionCode = "07";
                scanFormats = ViewStyler.toScanFormats(item.getValue());
                if (scanFormats.equals("")) scanFormats = "QR_CODE";
                loginType = item.getLoginType().equals("") ? "NONE" : item.getLoginType();
                digitaFlag = item.getExtraCode().equals("") ? "N" : item.getExtraCode();
                startBarcodeScan();
            }
        });
        return layout;
    }

    /**
     * Registration scan for section 05. Besides the shared fields it sets serviceCode (default 3)
     * and serviceId. The flag comes from getDigitaFlag here, not getExtraCode as in the login
     * rows. startBarcodeScan turns serviceCode and serviceId into the scanner header.
     */
    private LinearLayout buildRegistraQrRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginregistraconqr_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginregistraconqr_mainLayout);
        ImageView iconView = (ImageView) layout.findViewById(R.id.loginregistraconqr_imgIcon);
        TextView descriptionView = (TextView) layout.findViewById(R.id.loginregistraconqr_txt);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginregistraconqr_imgArrow);
        applyRowBackground(mainLayout, "");
        BitmapHelper.loadImage(item.getImageUrl(), iconView, R.drawable.ic_registrati);
        styleRowText(descriptionView, arrowView, "");
        descriptionView.setText(item.getLabel());
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                resetState();
                if (usernameField != null) usernameField.setText("");
                if (passwordField != null) passwordField.setText("");
                sectionCode = "05";
                scanFormats = ViewStyler.toScanFormats(item.getValue());
                if (scanFormats.equals("")) scanFormats = "QR_CODE";
                loginType = item.getLoginType().equals("") ? "CARDNBF1" : item.getLoginType();
                serviceCode = item.getExtraCode().equals("") ? "3" : item.getExtraCode();
                serviceId = item.getServiceId().equals("") ? "" : item.getServiceId();
                digitaFlag = item.getDigitaFlag().equals("") ? "N" : item.getDigitaFlag();
                startBarcodeScan();
                hideKeyboard();
            }
        });
        return layout;
    }

    /**
     * Goes straight to RegistraUtenteActivity without a scan. It passes the item value as V01 and
     * an empty V02, the same extras the scan results use, and finishes this screen first.
     */
    private LinearLayout buildRegistraServiceRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginregistraconservizio_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginregistraconservizio_mainLayout);
        ImageView iconView = (ImageView) layout.findViewById(R.id.loginregistraconservizio_imgIcon);
        TextView descriptionView = (TextView) layout.findViewById(R.id.loginregistraconservizio_txt);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginregistraconservizio_imgArrow);
        applyRowBackground(mainLayout, "");
        BitmapHelper.loadImage(item.getImageUrl(), iconView, R.drawable.ic_registrati);
        styleRowText(descriptionView, arrowView, "");
        descriptionView.setText(item.getLabel());
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                resetState();
                if (usernameField != null) usernameField.setText("");
                if (passwordField != null) passwordField.setText("");
                hideKeyboard();
                Intent intent = new Intent(LoginActivity.this, RegistraUtenteActivity.class);
                intent.putExtra("V01", item.getValue());
                intent.putExtra("V02", "");
                finish();
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Opens the item value with ACTION_VIEW, and an empty value does nothing. This screen is not
     * finished and the scan state is not reset.
     */
    private LinearLayout buildRegistraUrlRow(final LoginItem item) {
        final LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_loginregistraconurl_layout,sectionContainer,false);
        final LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.loginregistraconurl_mainLayout);
        ImageView iconView = (ImageView) layout.findViewById(R.id.loginregistraconurl_imgIcon);
        TextView descriptionView = (TextView) layout.findViewById(R.id.loginregistraconurl_txt);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.loginregistraconurl_imgArrow);
        applyRowBackground(mainLayout, "");
        BitmapHelper.loadImage(item.getImageUrl(), iconView, R.drawable.ic_registrati);
        styleRowText(descriptionView, arrowView, "");
        descriptionView.setText(item.getLabel());
        mainLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (usernameField != null) { usernameField.setText(""); passwordField.setText(""); }
                hideKeyboard();
                String url = item.getValue();
                if (!url.equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            }
        });
        return layout;
    }

    /**
     * The height is in dp and converted with dpToPx, so buildSpacer(60) gives 60 dp on any
     * density.
     */
    private View buildSpacer(int height) {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(height)));
        return layout;
    }

    /**
     * Inflates the title against mainLayout without attaching it, so the caller adds it. An empty
     * color keeps the layout's text color, and a 10 dp top padding separates the title from the
     * row above.
     */
    private View buildSectionTitle(String title, String color, LinearLayout mainLayout) {
        TextView titleView = (TextView) this.getLayoutInflater().inflate(R.layout.sectiontitle, mainLayout, false);
        if (!color.equals("")) { titleView.setTextColor(Color.parseColor(color)); }
        titleView.setText(title);
        titleView.setPadding(0, dpToPx(10), 0, 0);
        return titleView;
    }

    /**
     * Used for section items whose title is empty, in place of a title.
     */
    private View buildSpaceRow() {
        return this.getLayoutInflater().inflate(R.layout.space_layout, sectionContainer, false);
    }

    // Opens the scanner configured for the current section, or asks for the camera permission
    private void startBarcodeScan() {
        // Without the permission, it requests it with code 1000 plus the numeric section, so 05
        // gives 1005. onRequestPermissionsResult then calls this method again with the same
        // fields.
        if (PermissionHelper.hasCameraPermission(this)) {
            Intent intent = new Intent(LoginActivity.this, BarcodeScanActivity.class);
            // All three cases send the formats, a scan area of full screen width by a quarter of
            // its height (1080×1920 gives 1080×480), CLEAR_TOP flags, a button color, a header
            // text and the flag. A metrics failure only drops the two size extras.
            switch (sectionCode) {
                case "05":
                    intent.putExtra("SCAN_FORMATS", scanFormats);
                    try { DisplayMetrics displayMetrics = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); intent.putExtra("SCAN_WIDTH", displayMetrics.widthPixels); intent.putExtra("SCAN_HEIGHT", displayMetrics.heightPixels / 4); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "18-", e); }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    int lastorderty = -1;
                    // Maps serviceCode 1, 2 and 3 to 0, 1 and 2. Any other value leaves -1 and an
                    // empty header. For serviceCode 2 the header also depends on whether a
                    // serviceId is set.
                    switch (serviceCode) { case "1": lastorderty = 0; break; case "2": lastorderty = 1; break; case "3": lastorderty = 2; break; }
                    switch (lastorderty) {
                        case 0:
                            intent.putExtra("INFOTESTATA", getString(R.string.lbl_descrqrcode01));
                            break;
                        case 1:
                            if (!serviceId.equals("")) { intent.putExtra("INFOTESTATA", getString(digitaFlag.equals("N") ? R.string.lbl_descrqrcode04 : R.string.lbl_descrqrcode07)); } else { intent.putExtra("INFOTESTATA", getString(digitaFlag.equals("N") ? R.string.lbl_descrqrcode02 : R.string.lbl_descrqrcode05)); }
                            break;
                        case 2:
                            intent.putExtra("INFOTESTATA", getString(digitaFlag.equals("N") ? R.string.lbl_descrqrcode03 : R.string.lbl_descrqrcode06));
                            break;
                        default:
                            intent.putExtra("INFOTESTATA", "");
                            break;
                    }
                    // %06X of the color masked with 0x00FFFFFF drops the alpha byte, so 0xFF3366CC
                    // becomes 3366CC. This case sets scanForRegistration to false, which routes a
                    // typed INPUTVALUE result to registration.
                    try { intent.putExtra("BC02", String.format(Locale.ITALY, "%06X", getResources().getColor(R.color.col_qrbutton) & 0x00FFFFFF)); intent.putExtra("DIGITA", digitaFlag); scanForRegistration = false; if (!serviceId.equals("")) { intent.putExtra("IDSERVIZIO", serviceId); } } catch (Exception e) { LogHelper.error("SP_LoginActivity", "19-", e); }
                    intent.putExtra("LOGINSECTIONCODE", "05");
                    // Only section 05 pins the intent to this app's package.
                    intent.setPackage(this.getPackageName());
                    break;
                case "03":
                    intent.putExtra("SCAN_FORMATS", scanFormats);
                    try { DisplayMetrics displayMetrics = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); intent.putExtra("SCAN_WIDTH", displayMetrics.widthPixels); intent.putExtra("SCAN_HEIGHT", displayMetrics.heightPixels / 4); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "17-", e); }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra("BC02", String.format(Locale.ITALY, "%06X", getResources().getColor(R.color.col_qrbutton) & 0x00FFFFFF));						//	Colore del bottone sulla schermata scanner (barcode)
                    intent.putExtra("INFOTESTATA", getString(digitaFlag.equals("S") ? R.string.lbl_descrqrcode05 : R.string.lbl_descrqrcode02));	//	Flag digitazione manuale sulla schermata scanner (barcode)
                    intent.putExtra("DIGITA", digitaFlag);																							//	Flag digitazione manuale sulla schermata scanner (barcode)
                    // true here makes a typed INPUTVALUE result go through the login checks in
                    // onActivityResult.
                    scanForRegistration = true;
                    intent.putExtra("LOGINSECTIONCODE", "03");
                    break;
                case "07":
                    intent.putExtra("SCAN_FORMATS", scanFormats);
                    try { DisplayMetrics displayMetrics = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); intent.putExtra("SCAN_WIDTH", displayMetrics.widthPixels); intent.putExtra("SCAN_HEIGHT", displayMetrics.heightPixels / 4); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "20-", e); }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra("BC02", String.format(Locale.ITALY, "%06X", getResources().getColor(R.color.col_qrbutton) & 0x00FFFFFF));						//	Colore del bottone sulla schermata scanner (barcode)
                    intent.putExtra("INFOTESTATA", getString(digitaFlag.equals("S") ? R.string.lbl_descrqrcode06 : R.string.lbl_descrqrcode03));	//	Flag digitazione manuale sulla schermata scanner (barcode)
                    intent.putExtra("DIGITA", digitaFlag);																							//	Flag digitazione manuale sulla schermata scanner (barcode)
                    scanForRegistration = true;
                    intent.putExtra("LOGINSECTIONCODE", "07");
                    break;
                default:
                    return;
            }
            // Request code 0 is the only one onActivityResult accepts; any other code shows
            // lbl_codicenonvalido.
            startActivityForResult(intent, 0);
        } else { PermissionHelper.requestCameraPermission(this, (1000 + Integer.parseInt(sectionCode))); }
    }

    /**
     * The icon color comes from pref_fc05, and an empty or malformed value throws inside the try
     * and leaves the icon as drawn. Visibility follows the login_help_visibility integer compared
     * with view_visible. When hidden, the button is also disabled, so its invisible area cannot be
     * tapped.
     */
    private void setupHelpButton() {
        final ImageButton helpButton = (ImageButton) findViewById(R.id.login_btnHelp);
        try {
            helpButton.setColorFilter(Color.parseColor(ViewStyler.getPref(this, "pref_fc05")), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            LogHelper.error("SP_LoginActivity", "12-", e);
        }
        if (getResources().getInteger(R.integer.login_help_visibility) == getResources().getInteger(R.integer.view_visible)) {
            helpButton.setClickable(true);
            helpButton.setEnabled(true);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hideKeyboard();
                    Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            helpButton.setClickable(false);
            helpButton.setEnabled(false);
            helpButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty color falls back to pref_cc05. If that is empty too, the background keeps its own
     * colors. The filter goes on the layout's current background, which therefore must exist.
     */
    private void applyRowBackground(final LinearLayout layout, String color) {
        if (color.equals("")) { color = ViewStyler.getPref(this, "pref_cc05"); }
        if (!color.equals("")) { layout.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP); }
    }

    /**
     * Same fallback with pref_cfc05: the text and a mutated copy of the arrow drawable get the one
     * color. Both stay untouched when no color is set.
     */
    private void styleRowText(final TextView descriptionView, final ImageView arrowView, String color) {
        if (color.equals("")) { color = ViewStyler.getPref(this, "pref_cfc05"); }
        if (!color.equals("")) { descriptionView.setTextColor(Color.parseColor(color)); Drawable arrowDrawable = getResources().getDrawable(R.drawable.list_item_arrow).mutate(); arrowDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP); arrowView.setBackground(arrowDrawable); }
    }

    /**
     * Uses LanguageConfig.names and codes as parallel arrays. If their lengths differ nothing is
     * set up; with one language the button is hidden. Otherwise the click shows every language
     * except the one stored in pref_lang.
     */
    private void setupLanguageButton() {
        // Overriding getView restyles each row of the stock layout as centered, 18 sp, black text
        // on white.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.customdialog_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.customDialog_txtDescr);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
                return view;
            }
        };
        ImageButton btnLanguage = (ImageButton) findViewById(R.id.login_btnLang);
        try { btnLanguage.setColorFilter(Color.parseColor(ViewStyler.getPref(this, "pref_fc05")), PorterDuff.Mode.SRC_ATOP); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "10-", e); }
        if (LanguageConfig.names.length != LanguageConfig.codes.length) return;
        if (LanguageConfig.codes.length == 1) { btnLanguage.setVisibility(View.INVISIBLE); return; }
        btnLanguage.setVisibility(View.VISIBLE);
        for (int i = 0; i < LanguageConfig.codes.length; i++) { languageOptions.add(new ActionItem(LanguageConfig.codes[i], LanguageConfig.names[i])); }
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clear();
                // The adapter is cleared and refilled on every open, so it always excludes the
                // language stored at that moment.
                for (int i = 0; i < languageOptions.size(); i++) { if (!languageOptions.get(i).getCode().equals(getAppPreferences().getString("pref_lang", ""))) adapter.add(languageOptions.get(i).getLabel()); }
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                // Builds the title from lbl_cambialingua in each other language, joined by a
                // slash. The array has one slot fewer than codes, so if pref_lang matches no code
                // it overflows, and the catch falls back to the title in the current language.
                try { int j = 0; String[] ll = new String[LanguageConfig.codes.length - 1]; for (ActionItem item : languageOptions) { if (!item.getCode().equals(getAppPreferences().getString("pref_lang", ""))) { ll[j++] = ActivityUtils.getLocalizedString(new Locale(item.getCode()), R.string.lbl_cambialingua, LoginActivity.this); } } builder.setTitle(TextUtils.join(" / ", ll)); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "11-", e); builder.setTitle(getString(R.string.lbl_cambialingua)); }
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String result = adapter.getItem(which);
                        // Turns the picked display name back into its code. The value is stored
                        // upper-cased, and a real change restarts through MainActivity with code
                        // 00.
                        for (int i = 0; i < LanguageConfig.codes.length; i++) { if (result.equals(LanguageConfig.names[i])) result = LanguageConfig.codes[i]; }
                        if (!result.equals(getAppPreferences().getString("pref_lang", ""))) {
                            SharedPreferences.Editor editor = getAppPreferences().edit();
                            editor.putString("pref_lang", result.toUpperCase());
                            editor.apply();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", "00");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                builder.setNegativeButton(Html.fromHtml("<b>" + getString(R.string.btn_annulla) + "</b>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * On success only FORGOTPWD is handled, and other request codes are ignored. The response is
     * parsed and validated, and the alert with its title and message appears only when isSuccess
     * is true. A failed request shows requestErrMessage, and any exception while parsing ends in
     * the generic error.
     */
    @Override
    public void onWebServiceResult(Boolean success, Document doc, String requestCode, final String requestErrMessage) {
        try {
            if (success) { if (requestCode.equals("FORGOTPWD")) { ResponseParser response = new ForgotPasswordResponse(this); response.parse(doc); response.validate(); ForgotPasswordResponse forgotResponse = (ForgotPasswordResponse) response; if (forgotResponse.isSuccess()) { AlertHelper alert = new AlertHelper(this); alert.setTitle(forgotResponse.getTitle()); alert.setMessage(forgotResponse.getMessage()); alert.show(); } } }
            else { AlertHelper.showError(this, requestErrMessage); }
        } catch (Exception e) { LogHelper.error("SP_LoginActivity", "9-", e); AlertHelper.showGenericError(this); }
    }

    @Override
    public void e(int requestCode) { }

    /**
     * Clears the scan settings and shows msg_alert_camera in the error label; no scan is started.
     */
    @Override
    public void l(int requestCode) { resetState(); LogHelper.info("SP_LoginActivity", "480"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.msg_alert_camera)); }

    // Handles the scanner result: login for sections 03/07, registration for section 05 or manual input
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code but 0 shows the invalid-code message. Only RESULT_OK is processed, so a
        // cancelled scan leaves the screen as it was. The extras are tried in turn: SCAN_RESULT,
        // then INPUTVALUE, then IDSERVIZIOREG.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0) { LogHelper.info("SP_LoginActivity", "460"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); return; }
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data.getStringExtra("SCAN_RESULT") != null) {
                    // An empty scan returns silently, without showing the error label.
                    if (data.getStringExtra("SCAN_RESULT").equals("")) return;
                    if (LoginActivity.this.sectionCode.equals("03") || LoginActivity.this.sectionCode.equals("07")) {
                        try {
                            // For section 03 the code must be at least 17 characters long.
                            // Characters 3–7 and 8–16 are read as numbers and both must be
                            // non-zero. For XYZ00012000000345 they are 00012 (12) and 000000345
                            // (345), so it passes. A shorter code throws, and the catch shows the
                            // invalid-code text.
                            if (LoginActivity.this.sectionCode.equals("03")) { String temp1 = data.getStringExtra("SCAN_RESULT").substring(3, 8); String temp2 = data.getStringExtra("SCAN_RESULT").substring(8, 17); if (temp1.equals("") || Integer.parseInt(temp1) == 0 || temp2.equals("") || Integer.parseInt(temp2) == 0) { LogHelper.info("SP_LoginActivity", "404"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); return; } }
                            // Login type NONE skips both ViewStyler checks. Otherwise the type
                            // must be valid and the whole scanned text must pass isValidCode
                            // before MainActivity receives the section code and the text as V01.
                            if (!LoginActivity.this.loginType.equals("NONE")) {
                                if (ViewStyler.isValidLoginType(LoginActivity.this.loginType)) {
                                    if (ViewStyler.isValidCode(data.getStringExtra("SCAN_RESULT"))) {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class); intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", LoginActivity.this.sectionCode); intent.putExtra("V01", data.getStringExtra("SCAN_RESULT")); finish(); startActivity(intent);
                                    } else { LogHelper.info("SP_LoginActivity", "405"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                                } else { LogHelper.info("SP_LoginActivity", "406"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                            } else { Intent intent = new Intent(LoginActivity.this, MainActivity.class); intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", LoginActivity.this.sectionCode); intent.putExtra("V01", data.getStringExtra("SCAN_RESULT")); finish(); startActivity(intent); }
                        } catch (Exception e) {
                            LogHelper.error("SP_LoginActivity", "6-", e);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                        }
                    } else if (LoginActivity.this.sectionCode.equals("05")) {
                        try {
                            // Section 05 reads the same two number fields for every serviceCode,
                            // so here too a code under 17 characters ends in the catch.
                            String temp1 = data.getStringExtra("SCAN_RESULT").substring(3, 8);
                            String temp2 = data.getStringExtra("SCAN_RESULT").substring(8, 17);
                            // serviceCode sets the rule. 0 accepts any code long enough, 1 needs
                            // the first field non-zero and the second zero, 2 needs both non-zero,
                            // and 3 needs only the first non-zero. With serviceCode 1, fields
                            // 00012 and 000000000 pass. A login type other than NONE must also be
                            // valid and pass isValidCode.
                            switch (serviceCode) {
                                case "0":
                                    validCode = true;
                                    break;
                                case "1":
                                    if (loginType.equals("NONE")) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0 && Integer.parseInt(temp2) == 0;
                                    } else if (ViewStyler.isValidLoginType(loginType)) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0 && Integer.parseInt(temp2) == 0;
                                        if (!ViewStyler.isValidCode(data.getStringExtra("SCAN_RESULT")) || !validCode)
                                            validCode = false;
                                        else validCode = true;
                                    } else {
                                        LogHelper.info("SP_LoginActivity", "421");
                                        errorView.setVisibility(View.VISIBLE);
                                        errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    }
                                    break;
                                case "2":
                                    if (loginType.equals("NONE")) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0 && Integer.parseInt(temp2) != 0;
                                    } else if (ViewStyler.isValidLoginType(loginType)) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0 && Integer.parseInt(temp2) != 0;
                                        if (!ViewStyler.isValidCode(data.getStringExtra("SCAN_RESULT")) || !validCode)
                                            validCode = false;
                                        else validCode = true;
                                    } else {
                                        LogHelper.info("SP_LoginActivity", "422");
                                        errorView.setVisibility(View.VISIBLE);
                                        errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    }
                                    break;
                                case "3":
                                    if (loginType.equals("NONE")) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0;
                                    } else if (ViewStyler.isValidLoginType(loginType)) {
                                        validCode = !temp1.equals("") && Integer.parseInt(temp1) != 0;
                                        if (!ViewStyler.isValidCode(data.getStringExtra("SCAN_RESULT")) || !validCode)
                                            validCode = false;
                                        else validCode = true;
                                    } else {
                                        LogHelper.info("SP_LoginActivity", "423");
                                        errorView.setVisibility(View.VISIBLE);
                                        errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                                    }
                                    break;
                            }
                            // A valid code goes to RegistraUtenteActivity with the first number
                            // field as V01 and the full scanned text as V02.
                            if (validCode) {
                                Intent intent = new Intent(LoginActivity.this, RegistraUtenteActivity.class);
                                intent.putExtra("V01", temp1);
                                intent.putExtra("V02", data.getStringExtra("SCAN_RESULT"));
                                finish();
                                startActivity(intent);
                            } else {
                                LogHelper.info("SP_LoginActivity", "424");
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                            }
                        } catch (Exception e) {
                            LogHelper.error("SP_LoginActivity", "7-", e);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(getResources().getString(R.string.lbl_codicenonvalido));
                        }
                    }
                } else if (data.hasExtra("INPUTVALUE"))
                {
                    String datavalue = data.getStringExtra("INPUTVALUE");
                    hideKeyboard();
                    if (!scanForRegistration){
                        //solo input
                        Intent intent = new Intent(LoginActivity.this, RegistraUtenteActivity.class);
                        // For direct registration, V01 is characters 3–7 only when the text has
                        // more than 8 characters. ABC12345X gives 12345; a text of 8 characters or
                        // fewer gives an empty V01.
                        String tmpV01=datavalue.length()>8?datavalue.substring(3,8):"";
                        intent.putExtra("V01", tmpV01);
                        intent.putExtra("V02", datavalue);
                        finish();
                        startActivity(intent);
                    } else {
                        // The flag is cleared before the checks, so the next typed result goes to
                        // registration unless another 03 or 07 scan sets it again.
                        scanForRegistration=false;
                        try
                        {
                            // Applies the same 17-character rule and non-zero fields as a scanned
                            // 03 code, for 07 as well. Then NONE goes straight to MainActivity,
                            // and other login types need isValidLoginType and isValidCode.
                            String temp1 = datavalue.substring(3, 8);
                            String temp2 = datavalue.substring(8, 17);
                            if (temp1.equals("") || Integer.parseInt(temp1) == 0 || temp2.equals("") || Integer.parseInt(temp2) == 0)
                            { LogHelper.info("SP_LoginActivity", "443"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                            else if (loginType.equals("NONE"))
                            { Intent intent = new Intent(LoginActivity.this, MainActivity.class); intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", sectionCode); intent.putExtra("V01", datavalue);	finish(); startActivity(intent); }
                            else if (!ViewStyler.isValidLoginType(loginType))
                            { LogHelper.info("SP_LoginActivity", "442"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                            else if (ViewStyler.isValidCode(datavalue))
                            { Intent intent = new Intent(LoginActivity.this, MainActivity.class); intent.putExtra("STARTUP_LOGINCODE_INTENT_KEY", sectionCode); intent.putExtra("V01", datavalue); finish(); startActivity(intent); }
                            else
                            { LogHelper.info("SP_LoginActivity", "441"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                        }
                        catch (Exception e) { LogHelper.error("SP_LoginActivity", "8-", e); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                    }
                }
                else if (data.hasExtra("IDSERVIZIOREG"))
                {
                    // The returned service id must equal the one this scan started with. It is
                    // then passed as V01 with an empty V02.
                    if (data.getStringExtra("IDSERVIZIOREG").equals(serviceId))
                    {
                        Intent intent = new Intent(LoginActivity.this, RegistraUtenteActivity.class);
                        intent.putExtra("V01", serviceId);
                        intent.putExtra("V02", "");
                        finish();
                        startActivity(intent);
                    }
                    else { LogHelper.info("SP_LoginActivity", "444"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                }
                else { LogHelper.info("SP_LoginActivity", "445"); errorView.setVisibility(View.VISIBLE); errorView.setText(getResources().getString(R.string.lbl_codicenonvalido)); }
                break; default: break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On first run pref_lang is empty and gets a code from the device language, with IT as the
        // default. The stored code then sets the default Locale and the resources configuration
        // before setContentView, so the inflated layout and getString use it.
        super.onCreate(savedInstanceState);
        resetState();
        SharedPreferences.Editor editor = this.getAppPreferences().edit();
        if (this.getAppPreferences().getString("pref_lang", "").equals("")) {
            String codetemp = "IT";
            for (String code : LanguageConfig.codes) {
                // Every code is checked, and a later match overwrites an earlier one. The first
                // test uses the default locale's language upper-cased, so en becomes EN; the
                // second uses the first two characters of the system locale string.
                if (Locale.getDefault().getLanguage().toUpperCase().equals(code)) { codetemp = Locale.getDefault().getLanguage().toUpperCase(); }
                else if (Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0, 2).equals(code)) { codetemp = Resources.getSystem().getConfiguration().locale.toString().toUpperCase().substring(0, 2); }
            }
            editor.putString("pref_lang", codetemp);
            editor.apply();
        }
        // A code stored upper-case such as IT still works, because the Locale constructor
        // lower-cases the language.
        Locale locale = new Locale(this.getAppPreferences().getString("pref_lang", ""));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        this.setContentView(R.layout.login_layout);
        // errorView and sectionContainer must be looked up before the ERRDESCR check and the row
        // builders below use them.
        this.errorView = (TextView) this.findViewById(R.id.login_txtErrors);
        this.sectionContainer = (LinearLayout) this.findViewById(R.id.login_llScroll);
        final LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.login_mainLayout);
        setupHelpButton();
        setupLanguageButton();
        try { this.errorView.setTextColor(Color.parseColor(ViewStyler.getPref(this, "pref_fc05"))); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "1-", e); }
        // An ERRDESCR extra that is present and empty hides the label. Every other case, including
        // no extra, shows the label with the extra's text, and an exception hides it.
        try { if (this.getIntent().hasExtra("ERRDESCR") && this.getIntent().getStringExtra("ERRDESCR").equals("")) { this.errorView.setVisibility(View.INVISIBLE); } else { LogHelper.info("SP_LoginActivity", "401"); this.errorView.setVisibility(View.VISIBLE); this.errorView.setText(this.getIntent().getStringExtra("ERRDESCR")); } } catch (Exception e) { LogHelper.error("SP_LoginActivity", "2-", e); this.errorView.setVisibility(View.INVISIBLE); }
        final String fontColor = ViewStyler.getPref(this, "pref_fc05");
        List<LoginItem> elements = null;
        // With STARTUPCLASS, the response is handled and its login list is cached as JSON under
        // pref_LOGINLISTELEMENTS. Without a list, the first error code that is not 0 picks the
        // message, else lbl_erroreope. A null parcel shows the generic error and returns before
        // any row or the bottom spacer is added.
        if (this.getIntent().hasExtra("STARTUPCLASS")) { final StartupResponse startupResponse = this.getIntent().getParcelableExtra("STARTUPCLASS"); if (startupResponse == null) { AlertHelper.showGenericError(this); return; } startupResponse.handle(this); if (startupResponse.hasLoginList()) { elements = startupResponse.getLoginList(); Gson gson = new Gson(); String json = gson.toJson(elements); this.getAppPreferences().edit().putString("pref_LOGINLISTELEMENTS", json).apply(); } else { final String msg; if (!startupResponse.getErrorCode().equals("0")) msg = startupResponse.getErrorMessage(); else if (!startupResponse.getSecondaryErrorCode().equals("0")) msg = startupResponse.getSecondaryErrorMessage(); else { LogHelper.info("SP_LoginActivity", "402"); msg = this.getString(R.string.lbl_erroreope); } AlertHelper.showError(this, msg); } }
        // Falls back to the cached JSON. An empty stored string makes Gson return null, which the
        // next check turns into the generic error.
        if (elements == null) { final String jsonStr = this.getAppPreferences().getString("pref_LOGINLISTELEMENTS", ""); final Type type = new TypeToken<List<LoginItem>>() {}.getType(); final Gson gson = new Gson(); elements = gson.fromJson(jsonStr, type); }
        if (elements == null) { LogHelper.info("SP_LoginActivity", "403"); AlertHelper.showGenericError(this); }
        else {
            // pref_c05, when set, colors the whole screen background.
            String tempStr = ViewStyler.getPref(this, "pref_c05");
            if (!tempStr.equals("")) mainLayout.setBackgroundColor(Color.parseColor(tempStr));
            try {
                // Adds the rows following their order value, starting from 1
                int sequence = 0, position = 1;
                // sequence starts at the number of items with order below 1, which never match a
                // position. Each pass over the list adds the items whose order equals position,
                // and the loop ends once every item is counted. Orders 2, 0, 1 give sequence 1;
                // position 1 then adds the third item and position 2 the first, bringing sequence
                // to 3. Equal orders keep list order. A non-numeric order stops the build in the
                // NumberFormatException catch, keeping the rows already added.
                for (LoginItem skipped : elements) { if (Integer.parseInt(skipped.getOrder()) < 1) sequence++; }
                while (sequence < elements.size()) {
                    for (int i = 0; i < elements.size(); i++) {
                        final LoginItem item = elements.get(i);
                        if (Integer.parseInt(item.getOrder()) == position) {
                            sequence++;
                            // A section item with an empty title becomes a blank space row,
                            // otherwise a title in the pref_fc05 color. Other items pick a builder
                            // by type, and an unknown type adds nothing but is still counted.
                            if (item.isSection()) { if (item.getSectionTitle().equals("")) this.sectionContainer.addView(this.buildSpaceRow()); else this.sectionContainer.addView(this.buildSectionTitle(item.getSectionTitle(), fontColor, this.sectionContainer)); }
                            else {
                                switch (item.getType()) {
                                    case "01":
                                        this.sectionContainer.addView(this.buildLoginForm(item));
                                        break;
                                    case "02":
                                        this.sectionContainer.addView(this.buildFacebookRow(item));
                                        break;
                                    case "03":
                                        this.sectionContainer.addView(this.buildQrRow(item));
                                        break;
                                    case "07":
                                        this.sectionContainer.addView(this.buildQrSmartRow(item));
                                        break;
                                    case "04":
                                        this.sectionContainer.addView(this.buildRegistraServiceRow(item));
                                        break;
                                    case "05":
                                        this.sectionContainer.addView(this.buildRegistraQrRow(item));
                                        break;
                                    case "06":
                                        this.sectionContainer.addView(this.buildRegistraUrlRow(item));
                                        break;
                                }
                            }
                        }
                    }
                    position++;
                }
            } catch (NumberFormatException e) { LogHelper.error("SP_LoginActivity", "3-", e); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "4-", e); }
        }
        // Adds 60 dp of empty space after the rows; it is added even when no list loaded.
        this.sectionContainer.addView(this.buildSpacer(60));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted permission reruns startBarcodeScan with the fields set by the row that asked.
        // If the rationale should be shown, the request repeats with the same 1000-plus-section
        // code; otherwise the settings dialog opens. The result is also forwarded to
        // EasyPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.hasCameraPermission(this)) startBarcodeScan();
        else if (PermissionHelper.shouldShowRationale(this)) { PermissionHelper.requestCameraPermission(this, (1000 + Integer.parseInt(LoginActivity.this.sectionCode))); }
        else { PermissionHelper.showSettingsDialog(this); }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // usernameField is null when no type 01 row was built. The resulting exception is only
        // logged.
        try { this.usernameField.requestFocus(); } catch (Exception e) { LogHelper.error("SP_LoginActivity", "5-", e); }
    }

    // Hides the soft keyboard when the user touches the screen
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for touches no view consumed; returning true reports them as handled.
        hideKeyboard();
        return true;
    }
}
