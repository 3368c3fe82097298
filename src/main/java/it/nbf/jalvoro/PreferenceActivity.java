/*
 * Lets the user pick a language and enter a login and password, and applies them only after a
 * push-unregistration round trip with the server. Both buttons start the same "PUSHUNREG" server
 * task, each first setting logoutRequested, and onServerResponse reads that flag to choose a path.
 * The logout path wipes every preference except the device id and language, deletes everything
 * under the app data directory except "lib", and restarts the app. The save path keeps a few more
 * keys, deletes files inside each data subdirectory except the device file, stores the new
 * credentials and opens MainActivity. selectedLang is shared between the language dialog and both
 * paths.
 */
package it.nbf.jalvoro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.model.ActionItem;
import it.nbf.jalvoro.model.PushRegistrationResponse;
import it.nbf.jalvoro.model.ResponseParser;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Schermata preferenze
 */
public class PreferenceActivity extends BaseActivity {

    private EditText loginField, passwordField;
    private TextView errorText, langText;
    private ArrayAdapter<String> langAdapter;
    /**
     * Holds the choices of the language dialog; its indices match the labels added to langAdapter,
     * so the dialog's "which" index addresses both.
     */
    private final List<ActionItem> languages = new LinkedList<>();
    private SharedPreferences prefs;
    /**
     * Set by each button handler before the server task starts, and read in onServerResponse to
     * pick the logout or the save path.
     */
    private Boolean logoutRequested = false;
    /**
     * Holds a language code, not a display name; it stays empty until a stored preference or a
     * dialog choice sets it, and is uppercased whenever it is saved.
     */
    private String selectedLang = "";

    /**
     * Rebuilds the list from the index-aligned code and name arrays, skipping the entry whose name
     * equals lang; lang is a display name, such as langText's content, not a code. For example,
     * with names {"Italiano","English"} and lang "Italiano", only English is left.
     */
    private void loadLanguagesExcept(String lang){
        languages.clear();
        for (int i= 0 ; i < LanguageConfig.names.length ; i++){
            if(!lang.equals(LanguageConfig.names[i])){
                languages.add(new ActionItem(LanguageConfig.codes[i],LanguageConfig.names[i]));
            }
        }
    }
    /**
     * Deletes depth first: for a directory every child is removed first, and the first failing
     * child stops the walk and returns false without deleting the directory; for a plain file the
     * result is just its delete result.
     */
    public static boolean deleteRecursive(File path){
        if (path != null && path.isDirectory()){
            for (String file : path.list()){
                boolean deleteResult = deleteRecursive(new File(path, file));
                if (!deleteResult){
                    return false;
                }
            }
        }
        return path.delete();
    }

    /**
     * Carica la pagina di preferenze.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.pref_layout);
        initActivity();
        // The preferences must be loaded before the language lookup and the color settings below
        // read them.
        prefs=PreferenceManager.getDefaultSharedPreferences(this);

        Button loginButton = (Button)findViewById(R.id.pref_btnEsci);
        Button saveButton = (Button)findViewById(R.id.pref_btnSave);
        TextView tit_lang = (TextView)findViewById(R.id.pref_lblLang);
        TextView tit_login = (TextView)findViewById(R.id.pref_lblLogin);
        TextView tit_pwd = (TextView)findViewById(R.id.pref_lblPwd);
        errorText = (TextView)findViewById(R.id.pref_txtErrors);
        langText = (TextView)findViewById(R.id.pref_txtLang);
        loginField = (EditText)findViewById(R.id.pref_txtLogin);
        passwordField = (EditText)findViewById(R.id.pref_txtPwd);
        LinearLayout llChangeLang = (LinearLayout)findViewById(R.id.pref_langLayout);
        LinearLayout Layout = (LinearLayout)findViewById(R.id.pref_Layout);

        passwordField.setTypeface(Typeface.DEFAULT);

        // Maps the stored language code to its display name and keeps the code in selectedLang;
        // when nothing is stored or no code matches, langText keeps its layout text and
        // selectedLang stays empty.
        if(!prefs.getString("pref_lang","").equals("")){
            for(int i=0; i<LanguageConfig.codes.length;i++){
                if(prefs.getString("pref_lang","").equals(LanguageConfig.codes[i])){
                    langText.setText(LanguageConfig.names[i]);
                    selectedLang=LanguageConfig.codes[i];
                }
            }
        }

        setupTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_preference));
        setupLayout(Layout);
        applyTheme();

        // Every label uses the pref_fc02 color and both buttons use pref_c02 and pref_bc02, each
        // falling back to its string resource when no preference is stored.
        applyTextColor(tit_lang, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(tit_login, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(tit_pwd, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(langText, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyTextColor(errorText, prefs.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        applyButtonColors(saveButton, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)), prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        applyButtonColors(loginButton, prefs.getString("pref_c02", getResources().getString(R.string.lbl_c02)), prefs.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));

        //Carica icona del bottone.
        try {
            // The untinted icon is set first, so the button keeps an icon even if tinting the
            // second drawable throws; on success the tinted copy replaces it.
            Bitmap bImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_login);
            BitmapDrawable bd1 = new BitmapDrawable(getResources(), bImage);
            saveButton.setCompoundDrawablesWithIntrinsicBounds(bd1, null, null, null);
            BitmapDrawable bd2 = new BitmapDrawable(getResources(), bImage);
            tintDrawable(bd2, prefs.getString("pref_bc02",getString(R.string.lbl_bc02)));
            saveButton.setCompoundDrawablesWithIntrinsicBounds(bd2, null, null, null);
        } catch(Exception ex) { LogHelper.e("SP_PreferenceActivity", "1-" , ex); }

        //Carica icona del bottone.
        try {
            Bitmap bImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logout);
            BitmapDrawable bd1 = new BitmapDrawable(getResources(), bImage);
            loginButton.setCompoundDrawablesWithIntrinsicBounds(bd1, null, null, null);
            BitmapDrawable bd2 = new BitmapDrawable(getResources(), bImage);
            tintDrawable(bd2, prefs.getString("pref_bc02",getString(R.string.lbl_bc02)));
            loginButton.setCompoundDrawablesWithIntrinsicBounds(bd2, null, null, null);
        } catch(Exception ex) { LogHelper.e("SP_PreferenceActivity", "2-" , ex); }

        loginField.setText(prefs.getString("pref_login",""));
        // The password comes from pref_password and falls back to pref_pwd only when pref_password
        // is absent.
        passwordField.setText(prefs.getString("pref_password", prefs.getString("pref_pwd","")));
        try {
            // Moves the cursor to the end of the prefilled text.
            loginField.setSelection(loginField.getText().toString().length());
            passwordField.setSelection(passwordField.getText().toString().length());
        }catch (Exception ex){LogHelper.e("SP_PreferenceActivity", "3-", ex);}
        saveButton.setText(getResources().getString(R.string.lbl_applica));

        // Adapter for the language dialog; each row's text is centered, size 18, black on white,
        // whatever the theme colors are.
        langAdapter = new ArrayAdapter<String>(this, R.layout.customdialog_layout) {
            @Override
            public View getView(int position, View convertView,ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv=(TextView)v.findViewById(R.id.customDialog_txtDescr);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setTextSize(18);
                tv.setBackgroundColor(Color.WHITE);
                tv.setTextColor(Color.BLACK);
                return v;
            }
        };
        // The language row is shown only when the two arrays have equal length and more than one
        // entry. If the lengths differ, its visibility is left as in the layout and the list stays
        // empty until the dialog rebuilds it.
        if(LanguageConfig.codes.length==LanguageConfig.names.length){
            if(LanguageConfig.codes.length>1){
                llChangeLang.setVisibility(View.VISIBLE);
                for (int i= 0 ; i < LanguageConfig.codes.length ; i++){
                    languages.add(new ActionItem(LanguageConfig.codes[i],LanguageConfig.names[i]));
                }
            } else {
                llChangeLang.setVisibility(View.INVISIBLE);
            }
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request as a logout, so a successful reply clears the stored data and
                // restarts the app.
                logoutRequested=true;
                serverTask = new ServerTask(PreferenceActivity.this,"PUSHUNREG").execute();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty login or password only shows an alert; no request is sent.
                if(loginField.getText().toString().equals("") ||
                        passwordField.getText().toString().equals("")){

                    AlertDialog msgBox = new AlertDialog.Builder(PreferenceActivity.this).create();
                    msgBox.setMessage(getResources().getString(R.string.lbl_completaloginpwd));
                    msgBox.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    msgBox.show();
                }
                else{
                    // Resets the flag explicitly, so an earlier exit click cannot turn this save
                    // into a logout.
                    logoutRequested=false;
                    serverTask = new ServerTask(PreferenceActivity.this,"PUSHUNREG").execute();
                }
            }
        });
    }
    /**
     * Any touch that reaches the activity hides the keyboard, and returning true consumes the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        hideKeyboard();
        return true;
    }

    /**
     * Risposta generica ricevuta dal server.
     */
    @Override
    public  void onServerResponse(Boolean bResult, final Document doc, final String ext, String  msgErr) { try {
        // A failed call only shows the connection error. Any exception in the handler shows the
        // generic error and is logged.
        if(bResult){
            // Only the "PUSHUNREG" reply is handled. An unsuccessful parsed reply changes nothing.
            if(ext.equals("PUSHUNREG")) {
                ResponseParser r = new PushRegistrationResponse(PreferenceActivity.this);
                r.parse(doc);
                r.process();
                PushRegistrationResponse rsp = (PushRegistrationResponse) r;
                if (rsp.isSuccess()) {if (logoutRequested) {
                        // The device id is read before the clear so it can be written back
                        // afterwards.
                        String saveDisp =prefs.getString("s_dispid","");
                        SharedPreferences.Editor editor = prefs.edit();
                        // Clears and applies first, then writes the kept keys through a fresh
                        // editor.
                        editor.clear();
                        editor.apply();
                        editor = prefs.edit();
                        editor.putString("s_dispid", saveDisp);
                        editor.putString("pref_lang", selectedLang.toUpperCase());
                        editor.apply();
                        // Applies the chosen language to the process default and to the base
                        // context resources, so the restarted app starts in it.
                        Locale locale = new Locale(selectedLang.toUpperCase());
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        // Cancella i dati dell'app, tranne le librerie native
                        try {
                            // The cache directory's parent is the app's data directory; every
                            // child except "lib" is deleted recursively, and a failure on one
                            // child is logged without stopping the others.
                            File file = getCacheDir();
                            File cacheDir=new File(file.getParent());
                            if (cacheDir.exists()){
                                String[] children = cacheDir.list();
                                for (String child : children) {
                                    if (!child.equals("lib")) {
                                        try {
                                            deleteRecursive(new File(cacheDir, child));
                                        } catch (Exception ex){LogHelper.e("SP_PreferenceActivity", "10-", ex);}
                                    }
                                }
                            }


                        } catch (Exception ex){LogHelper.e("SP_PreferenceActivity", "15-", ex);}
                        // The shared-preferences files sit under the data directory just wiped, so
                        // the two kept keys are written again, with a synchronous commit, before
                        // restartApp.
                        editor = prefs.edit();
                        editor.putString("s_dispid", saveDisp);
                        editor.putString("pref_lang", selectedLang.toUpperCase());
                        editor.commit();
                        restartApp();
                    } else {
                        // The fields are checked again because the reply arrives asynchronously
                        // after the click.
                        if(loginField.getText().toString().equals("") ||
                                passwordField.getText().toString().equals("") )
                        {
                            errorText.setText(getResources().getString(R.string.msg_alert_parametri_non_validi));
                        } else {
                            hideKeyboard();

                            SharedPreferences.Editor editor = prefs.edit();

                            try {
                                if((!loginField.getText().toString().equals(prefs.getString("pref_login",""))) ||
                                        (!passwordField.getText().toString().equals(prefs.getString("pref_password", prefs.getString("pref_pwd","")))) )
                                {
                                    editor.putString("","");
                                }
                            } catch (Exception ex){
                                editor.putString("","");
                                LogHelper.e("SP_PreferenceActivity", "20-", ex);}

                            // These values survive the clear: the device id, the value stored
                            // under the device-specific key, and the header URL. saveDispCustom is
                            // also used below as the name of the one file to keep.
                            String saveDisp =prefs.getString("s_dispid","");
                            String saveDispCustom =prefs.getString(getAppState().deviceInfo.getKey(),"");
                            String saveHeader =prefs.getString("pref_bg04_url","");
                            editor.clear();
                            editor.apply();
                            editor = prefs.edit();
                            editor.putString("s_dispid", saveDisp);
                            editor.putString("pref_lang", selectedLang.toUpperCase());
                            editor.putString(getAppState().deviceInfo.getKey(), saveDispCustom);
                            editor.putString("pref_bg04_url", saveHeader);
                            editor.apply();
                            // Same locale switch as the logout path, so MainActivity opens in the
                            // chosen language.
                            Locale locale = new Locale(selectedLang.toUpperCase());
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


                            // Cancella i file dell'app, tranne le librerie native e il file del dispositivo
                            try {
                                // Goes one level into each data subdirectory except "lib" and
                                // deletes the direct children not named saveDispCustom. Nested
                                // directories are not walked, so a non-empty one fails to delete
                                // and only logs "501". A top-level plain file has no listing, and
                                // the exception this raises is logged before the loop moves on.
                                File file = getCacheDir();
                                File cacheDir=new File(file.getParent());
                                if (cacheDir.exists()){
                                    String[] children = cacheDir.list();
                                    for (String child : children) {
                                        if(!child.equals("lib")) {
                                            File path =new File(cacheDir, child);
                                            try {
                                                File[] files = path.listFiles();
                                                for (File file1 : files) {
                                                    if (!file1.getName().equals(saveDispCustom)) {
                                                        if (!file1.delete()) {
                                                            LogHelper.d("SP_PreferenceActivity", "501");
                                                        }

                                                    }
                                                }
                                            }catch (Exception ex){LogHelper.e("SP_PreferenceActivity", "21-", ex);}
                                        }
                                    }
                                }

                            } catch (Exception ex){LogHelper.e("SP_PreferenceActivity", "22-" , ex);}

                            // The credentials are written after the deletion through the editor
                            // created before it, so they are stored once the files are gone;
                            // onServerExpirationTimeMs is set to -1.
                            editor.putString("pref_login",loginField.getText().toString());
                            editor.putString("pref_password", passwordField.getText().toString());
                            editor.putLong("onServerExpirationTimeMs", -1);
                            editor.apply();

                            // Opens MainActivity and finishes this screen, so Back does not return
                            // here.
                            Intent intent;
                            intent = new Intent(PreferenceActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after either branch of a successful reply, and clears
                    // pref_pushregerrdescr.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref_pushregerrdescr","");
                    editor.apply();
                }
            }
        } else {
            PopupHelper.showConnectionError(this);

        }
    }catch(Exception ex) { showError(getResources().getString(R.string.lbl_erroreope)); LogHelper.e("SP_PreferenceActivity", "25-", ex); }
    }

    /**
     * Click su modifica lingua.
     */
    public void pref_onllChangeLangClick(View view){
        // Rebuilds the list without the language now shown, so the current choice is never offered
        // and adapter positions match the languages indices.
        langAdapter.clear();
        loadLanguagesExcept(langText.getText().toString());
        for (int i=0 ; i < languages.size() ; i++){
            langAdapter.add(languages.get(i).getLabel());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(langAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clicked label is mapped back to its code by matching names; if no name
                // matches, selectedLang keeps the label itself.
                selectedLang=langAdapter.getItem(which);
                for(int i=0; i<LanguageConfig.codes.length;i++){
                    if(selectedLang.equals(LanguageConfig.names[i])){
                        selectedLang=LanguageConfig.codes[i];
                    }
                }
                langText.setText(languages.get(which).getLabel());

            }
        });

        // The cancel button label is made bold through HTML.
        builder.setNegativeButton(Html.fromHtml("<b>"+getString(R.string.btn_annulla)+"</b>"),new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
