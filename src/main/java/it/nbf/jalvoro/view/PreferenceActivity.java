/*
 * Shows a preferences screen with the user's language and stored login, and lets them log out or
 * save new credentials. Both buttons send the same push-unregister request through fetchDocument,
 * and onHostCallResult reads logoutRequested to decide what the reply triggers. On logout it
 * clears preferences except the device ID, applies the chosen locale, deletes the app data entries
 * except "lib", stores the language and logs out. On save it keeps a few preferences, deletes
 * stored files except the current style file, writes the new credentials and opens MainActivity.
 * The language dialog sets selectedLang, which both paths read.
 */
package it.nbf.jalvoro.view;

import app.api.ApiRequest;
import app.jalvoro.model.CardOption;
import app.jalvoro.model.PushRegistrationTask;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;
import app.util2.Languages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Preferences screen: language, credentials and logout with app-data reset.
 */
public class PreferenceActivity extends BaseHeaderActivity {

    // ── UI Fields ──
    private EditText langEditText;
    /**
     * Filled in onCreate from pref_login, and compared with the stored login when saving to decide
     * whether to add the marker entry.
     */
    private EditText loginEditText;
    /**
     * Filled from pref_password, or from pref_pwd when pref_password is absent; the same fallback
     * is used when comparing on save.
     */
    private EditText passwordEditText;
    /**
     * Shows the invalid-parameters message when a save reply arrives while either credential field
     * is empty.
     */
    private TextView errorsTextView;

    // ── State ──
    private String selectedLang = "";
    /**
     * Set by each click handler before the request is sent; onHostCallResult reads it to choose
     * between the logout branch and the save branch.
     */
    private Boolean logoutRequested = false;
    /**
     * Holds the language display names shown in the dialog; it is rebuilt on every open, so its
     * positions match languageItems.
     */
    private ArrayAdapter languageAdapter;
    /**
     * CardOption (code, name) pairs kept in the same order as languageAdapter, so one dialog index
     * addresses both.
     */
    private final List languageItems = new LinkedList();

    // ═══════════════════════════════════════════════
    // LANGUAGE SUPPORT
    // ═══════════════════════════════════════════════

    /** Populate language list excluding current language. */
    private void populateLanguages(String currentLang) {
        // Clearing first stops repeated dialog opens from piling up duplicate entries.
        languageItems.clear();
        // Languages.NAMES and Languages.CODES are treated as parallel arrays, and index i pairs a
        // name with its code.
        for (int i = 0; i < Languages.NAMES.length; i++) {
            // The caller passes the name currently shown in langEditText, so that language is left
            // out; if NAMES[0] is shown, the list starts with NAMES[1].
            if (!currentLang.equals(Languages.NAMES[i])) {
                languageItems.add(new CardOption(Languages.CODES[i], Languages.NAMES[i]));
            }
        }
    }

    // ═══════════════════════════════════════════════
    // CACHE
    // ═══════════════════════════════════════════════

    /** Delete directory recursively. */
    public static boolean deleteRecursively(File file) {
        // Children are deleted depth-first before their directory, because File.delete cannot
        // remove a non-empty directory.
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                boolean deleted = deleteRecursively(new File(file, child));
                // Stops at the first child that fails and returns false, leaving the remaining
                // siblings and the parent in place.
                if (!deleted) return false;
            }
        }
        // A plain file skips the loop and is deleted directly; the result is whatever File.delete
        // reports.
        return file.delete();
    }

    // ═══════════════════════════════════════════════
    // CLICK HANDLERS
    // ═══════════════════════════════════════════════

    private void onLogoutClick(View v) {
        // Must be set before the request, because only the reply handler acts on it; a successful
        // reply then runs the logout branch.
        logoutRequested = true;
        fetchDocument(ApiRequest.PushUnregisterRequest.INSTANCE);
    }

    private void onLoginClick(View v) {
        // Both fields are required; if either is empty, the user sees an alert and no request is
        // sent.
        if (loginEditText.getText().toString().equals("") || passwordEditText.getText().toString().equals("")) {
            DialogUtils.showAlert(this, getString(R.string.lbl_completaloginpwd));
            return;
        }
        // Clears any earlier logout intent so the reply takes the save branch.
        logoutRequested = false;
        fetchDocument(ApiRequest.PushUnregisterRequest.INSTANCE);
    }

    // ═══════════════════════════════════════════════
    // LANGUAGE DIALOG HANDLERS
    // ═══════════════════════════════════════════════

    private void onLanguageSelected(DialogInterface dialog, int which) {
        // The adapter item is a display name; the loop replaces it with the matching code, and if
        // no name matches, selectedLang keeps the name.
        selectedLang = (String) languageAdapter.getItem(which);
        for (int i = 0; i < Languages.CODES.length; i++) {
            if (selectedLang.equals(Languages.NAMES[i])) {
                selectedLang = Languages.CODES[i];
            }
        }
        // Reads the same position from languageItems, which depends on pref_onllChangeLangClick
        // filling both collections in the same order.
        langEditText.setText(((CardOption) languageItems.get(which)).getDescription());
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // ═══════════════════════════════════════════════
    // HOST RESULT
    // ═══════════════════════════════════════════════

    @Override
    public void onHostCallResult(boolean success, Document xml, ApiRequest request, String errorMessage) {
        // Any exception in parsing or in either branch reaches the outer catch, which logs out
        // with an error message.
        try {
            if (success) {
                // Only the push-unregister reply is handled; other request types fall through
                // without effect.
                if (request instanceof ApiRequest.PushUnregisterRequest) {
                    // If the parsed reply is not ok, nothing happens and the user gets no message.
                    PushRegistrationTask response = (PushRegistrationTask) new PushRegistrationTask(this).setDocument(xml).parse();

                    if (response.isOk()) {
                        if (logoutRequested) {
                            // Preserve device ID across pref clear
                            String dispID = preferences.getString("s_dispid", "");
                            // Wipes every preference, which is why the device ID is read on the
                            // line before and written back after the data is deleted.
                            preferences.clear();

                            // Apply language
                            Locale locale = new Locale(selectedLang.toUpperCase());
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.setLocale(locale);
                            // Updating the base context's resources makes later string lookups use
                            // the new locale.
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                            // Delete app data except lib/
                            try {
                                // The parent of the cache directory is the app's data directory,
                                // so every entry directly under it except "lib" is removed,
                                // including the cache directory itself.
                                File cacheDir = getCacheDir();
                                File filesDir = new File(cacheDir.getParent());
                                if (filesDir.exists()) {
                                    for (String child : filesDir.list()) {
                                        if (!child.equals("lib")) {
                                            try {
                                                deleteRecursively(new File(filesDir, child));
                                            } catch (Exception ex) {
                                                // A failure on one entry is logged and the loop
                                                // moves on to the next entry.
                                                CrashLog.logException("PreferenceActivity", "10-", ex);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Catches failures outside the per-entry try, such as listing the
                                // directory, so the preferences below are still written.
                                CrashLog.logException("PreferenceActivity", "15-", ex);
                            }
                            // Written after the clear and the deletion, so the device ID and the
                            // upper-cased language are the values left for the next start.
                            preferences.putString("s_dispid", dispID);
                            preferences.putString("pref_lang", selectedLang.toUpperCase());

                            logoutWithoutMessage();
                        } else if (!loginEditText.getText().toString().equals("") && !passwordEditText.getText().toString().equals("")) {
                            hideKeyboardIfFocused();
                            Map<String, String> prefsData = new HashMap<>();

                            // Marker entry when the stored credentials differ
                            try {
                                // A login that differs, a password that differs, or an exception
                                // while reading adds the empty-key entry, which putAll later
                                // stores with the rest.
                                if (!loginEditText.getText().toString().equals(preferences.getString("pref_login", "")) ||
                                    !passwordEditText.getText().toString().equals(preferences.getString("pref_password", preferences.getString("pref_pwd", "")))) {
                                    prefsData.put("", "");
                                }
                            } catch (Exception ex) {
                                prefsData.put("", "");
                                CrashLog.logException("PreferenceActivity", "20-", ex);
                            }

                            // Preserve values across the preference reset
                            String dispID = preferences.getString("s_dispid", "");
                            // This value is both carried over to the new preferences and used as
                            // the name of the one file spared during deletion.
                            String styleId = preferences.getString(getButtonStyler().aziendaLogoSplash.getKey(), "");
                            String bgUrl = preferences.getString("pref_bg04_url", "");
                            // After the clear, the kept values go into prefsData instead of
                            // preferences, so they are all written together by putAll.
                            preferences.clear();
                            prefsData.put("s_dispid", dispID);
                            prefsData.put("pref_lang", selectedLang.toUpperCase());
                            prefsData.put(getButtonStyler().aziendaLogoSplash.getKey(), styleId);
                            prefsData.put("pref_bg04_url", bgUrl);

                            // Apply language
                            Locale locale = new Locale(selectedLang.toUpperCase());
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                            // Delete app data files except lib/ and current style
                            try {
                                // Unlike the logout path, this goes only one level deep: inside
                                // each top-level entry except "lib", it deletes the direct
                                // children whose name is not styleId.
                                File cacheDir = getCacheDir();
                                File filesDir = new File(cacheDir.getParent());
                                if (filesDir.exists()) {
                                    for (String child : filesDir.list()) {
                                        if (!child.equals("lib")) {
                                            try {
                                                File cacheSubDir = new File(filesDir, child);
                                                // listFiles returns null for a plain file, so a
                                                // top-level file throws here and is logged as "21-"
                                                // instead of being deleted.
                                                for (File f : cacheSubDir.listFiles()) {
                                                    if (!f.getName().equals(styleId)) {
                                                        // A subdirectory that is not empty cannot be
                                                        // deleted; each such failure is logged as "501" and
                                                        // the loop continues.
                                                        if (!f.delete()) {
                                                            CrashLog.error("PreferenceActivity", "501");
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                CrashLog.logException("PreferenceActivity", "21-", ex);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                CrashLog.logException("PreferenceActivity", "22-", ex);
                            }

                            prefsData.put("pref_login", loginEditText.getText().toString());
                            prefsData.put("pref_password", passwordEditText.getText().toString());
                            // Sets the expiration time to -1 alongside the new credentials, all of
                            // which are written by the putAll below.
                            prefsData.put("onServerExpirationTimeMs", String.valueOf(-1));
                            preferences.putAll(prefsData);
                            // Opens MainActivity with the new preferences; this activity is not
                            // finished here.
                            startActivity(new Intent(this, MainActivity.class));
                        } else {
                            errorsTextView.setText(getResources().getString(R.string.msg_alert_parametri_non_validi));
                        }

                        // Runs after every ok reply, whichever branch ran, and resets the stored
                        // push-registration error description.
                        preferences.putString("pref_pushregerrdescr", "");
                    }
                }
            } else {
                // A failed call shows the connection error and leaves logoutRequested as it was,
                // so a retry keeps the same intent.
                DialogUtils.showConnectionError(this);
            }
        } catch (Exception ex) {
            logoutWithError(getResources().getString(R.string.lbl_erroreope));
            CrashLog.logException("PreferenceActivity", "25-", ex);
        }
    }

    // ═══════════════════════════════════════════════
    // LIFECYCLE
    // ═══════════════════════════════════════════════

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_layout);

        updateConnectionState();

        // Bind UI
        Button logoutButton = (Button) findViewById(R.id.pref_btnEsci);
        Button loginButton = (Button) findViewById(R.id.pref_btnSave);
        TextView langLabel = (TextView) findViewById(R.id.pref_lblLang);
        TextView loginLabel = (TextView) findViewById(R.id.pref_lblLogin);
        TextView passwordLabel = (TextView) findViewById(R.id.pref_lblPwd);
        errorsTextView = (TextView) findViewById(R.id.pref_txtErrors);
        langEditText = (EditText) findViewById(R.id.pref_txtLang);
        loginEditText = (EditText) findViewById(R.id.pref_txtLogin);
        passwordEditText = (EditText) findViewById(R.id.pref_txtPwd);
        LinearLayout layout = (LinearLayout) findViewById(R.id.pref_Layout);

        passwordEditText.setTypeface(Typeface.DEFAULT);

        // Set current language
        if (!preferences.getString("pref_lang", "").equals("")) {
            for (int i = 0; i < Languages.CODES.length; i++) {
                if (preferences.getString("pref_lang", "").equals(Languages.CODES[i])) {
                    langEditText.setText(Languages.NAMES[i]);
                    selectedLang = Languages.CODES[i];
                }
            }
        }

        // Header
        String titoloBarra = getIntent().getStringExtra("TITOLO");
        // Uses the caller's TITOLO extra when it has visible text, and falls back to the default
        // preferences title otherwise.
        setHeaderTitle((titoloBarra == null || titoloBarra.isBlank()) ? getString(R.string.title_preference) : titoloBarra);

        // Theme
        layout.setBackgroundColor(getPalette().getBackgroundColor());
        setupMenuButton();
        langLabel.setTextColor(getPalette().getTextColor());
        loginLabel.setTextColor(getPalette().getTextColor());
        passwordLabel.setTextColor(getPalette().getTextColor());
        loginEditText.setTextColor(getPalette().getTextColor());
        passwordEditText.setTextColor(getPalette().getTextColor());
        langEditText.setTextColor(getPalette().getTextColor());
        errorsTextView.setTextColor(getPalette().getTextColor());
        Utility.setButtonColor(loginButton, getPalette().getButtonColor());
        Utility.setButtonColor(logoutButton, getPalette().getButtonColor());

        // Pre-fill fields
        loginEditText.setText(preferences.getString("pref_login", ""));
        // Falls back to the pref_pwd key when pref_password is absent.
        passwordEditText.setText(preferences.getString("pref_password", preferences.getString("pref_pwd", "")));

        try {
            // Moves the cursor to the end of each pre-filled field; a failure is only logged as
            // "3-".
            loginEditText.setSelection(loginEditText.getText().toString().length());
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        } catch (Exception ex) {
            CrashLog.logException("PreferenceActivity", "3-", ex);
        }

        // Language adapter
        languageAdapter = new ArrayAdapter(this, R.layout.customdialog_layout) {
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

        // Hide language if only one
        if (Languages.CODES.length == Languages.NAMES.length && Languages.CODES.length == 1) {
            langLabel.setVisibility(View.GONE);
            langEditText.setVisibility(View.GONE);
        }

        // Listeners
        logoutButton.setOnClickListener(v -> onLogoutClick(v));
        loginButton.setOnClickListener(v -> onLoginClick(v));

        // Disable save/edit
        loginButton.setVisibility(View.GONE);
        loginEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        langEditText.setEnabled(false);
    }

    // ═══════════════════════════════════════════════
    // TOUCH
    // ═══════════════════════════════════════════════

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides an open keyboard before normal handling.
        hideKeyboardIfFocused();
        return super.onTouchEvent(event);
    }

    // ═══════════════════════════════════════════════
    // XML CALLBACKS
    // ═══════════════════════════════════════════════

    public void pref_onllChangeLangClick(View v) {
        // Rebuilds the list on every open from the name currently shown, so that language is
        // always left out.
        languageAdapter.clear();
        populateLanguages(langEditText.getText().toString());
        for (int i = 0; i < languageItems.size(); i++) {
            languageAdapter.add(((CardOption) languageItems.get(i)).getDescription());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(languageAdapter, (dialog, which) -> onLanguageSelected(dialog, which));
        // The cancel label is made bold through Html.fromHtml and only dismisses the dialog.
        builder.setNegativeButton(Html.fromHtml("<b>" + getString(R.string.btn_annulla) + "</b>"),
                (dialog, which) -> onDialogCancel(dialog, which));
        builder.create().show();
    }
}
