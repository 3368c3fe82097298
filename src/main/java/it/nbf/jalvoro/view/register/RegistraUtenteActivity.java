/*
 * Shows a sign-up screen whose texts, colours and form fields all come from a SignUpListResponse,
 * either passed in the launching Intent or fetched from the server with the V01/V02 extras.
 * onCreate sets up the form RecyclerView and a hidden body, then bindContent fills each section
 * and reveals the body only at the end. Submission goes through submitRegistration, which
 * validates the FormAdapter and sends its joined field names and values as a SignupRequest.
 * onHostCallResult receives the answers to both request kinds. A Facebook login path reads the
 * user's profile, prefills the matching form fields and submits without showing validation errors.
 */
package it.nbf.jalvoro.view.register;

import app.api.ApiRequest;
import app.jalvoro.model.DeviceParams;
import app.jalvoro.model.SignUpListResponse;
import app.jalvoro.model.SignupResponse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrevex.FormAdapter;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.MainActivity;
import it.nbf.jalvoro.view.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class RegistraUtenteActivity extends BaseHeaderActivity {

    /**
     * Null until loginWithFacebook runs, which creates a fresh one on each call; onActivityResult
     * forwards the Facebook result code to it.
     */
    private CallbackManager callbackManager;

    /**
     * The outer layout; its background takes the Code01 colour in bindContent.
     */
    private LinearLayout mainLayout;
    /**
     * Kept INVISIBLE from onCreate until bindContent has finished every section, so a half-styled
     * form is never shown.
     */
    private LinearLayout bodyLayout;

    /**
     * Set either from the Intent parcel or from a parsed SignupListRequest answer; the
     * SignupRequest handler later reads it to fill the outcome screen's extras.
     */
    private SignUpListResponse signUpData;
    /**
     * Owns the dynamic form fields: it builds them from signUpData, validates them, joins their
     * names and values for submission, and receives values prefilled from Facebook.
     */
    private FormAdapter adapter;

    /**
     * These five fields hold the Facebook profile values; each is reset to "" when its key is
     * missing from the Graph answer.
     */
    private String email = "";
    private String firstName = "";
    private String lastName = "";
    private String gender = "";
    private String birthday = "";

    /**
     * Hides the whole privacy block when Text07 is empty; otherwise shows the text, tints the icon
     * with BoxCode01 and makes the link row open the Unit07 URL.
     */
    private void bindPrivacy(SignUpListResponse signUpData) {
        TextView txtPrivacy;
        ImageView ivPrivacy;
        String pageUrl;

        LinearLayout llPrivacy = findViewById(R.id.registrautente_llPrivacy);
        LinearLayout llPrivacyLink = findViewById(R.id.registrautente_llivPrivacy);

        // Privacy
        txtPrivacy = findViewById(R.id.registrautente_txtPrivacy);
        ivPrivacy = findViewById(R.id.registrautente_ivPrivacy);

        if (signUpData.getText07().equals("")) {
            llPrivacy.setVisibility(View.GONE);

        } else {
            txtPrivacy.setText(signUpData.getText07());
            try {
                // Each colour is the lbl_prefcolor string followed by a server code, parsed by
                // Color.parseColor; a malformed result throws IllegalArgumentException, which is
                // only logged, so the default colours stay.
                txtPrivacy.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode01()));
                // SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps
                // its shape.
                ivPrivacy.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getBoxCode01()), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "10-", e);
            }

            // Legge l'URL di riferimento per privacy
            pageUrl = signUpData.getUnit07();

            // Se il testo è specificato, disegna il layout Privacy
            llPrivacyLink.setOnClickListener(v -> openUrl(pageUrl, v));
        }
    }

    /**
     * Same pattern as the privacy block: an empty Text05 hides the row, otherwise Text05 is shown
     * in the FieldCode05 colour.
     */
    private void bindDescr2(SignUpListResponse signUpData) {
        TextView txtDescr2;

        LinearLayout llDescr2 = findViewById(R.id.registrautente_llDescr2);

        // Descrizione 2
        txtDescr2 = findViewById(R.id.registrautente_txtDescr2);
        if (signUpData.getText05().equals("")) {
            llDescr2.setVisibility(View.GONE);
        } else {
            try {
                txtDescr2.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode05()));
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "3-", e);
            }
            // setText sits outside the try, so the text still appears when the colour fails to
            // parse.
            txtDescr2.setText(signUpData.getText05());
        }
    }

    /**
     * Same as bindDescr2 but for Text06 and FieldCode06.
     */
    private void bindDescr3(SignUpListResponse signUpData) {
        TextView txtDescr3;

        LinearLayout llDescr3 = findViewById(R.id.registrautente_llDescr3);

        // Descrizione 3
        txtDescr3 = findViewById(R.id.registrautente_txtDescr3);
        if (signUpData.getText06().equals("")) {
            llDescr3.setVisibility(View.GONE);
        } else {
            try {
                txtDescr3.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode06()));
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "4-", e);
            }
            txtDescr3.setText(signUpData.getText06());
        }
    }

    /**
     * Only RegFb equal to "S" shows the Facebook button; any other value hides it.
     */
    private void bindFbButton(SignUpListResponse signUpData) {
        Button btnRegistratiFb = findViewById(R.id.registrautente_btnRegistratiFb);
        if (signUpData.getRegFb().equals("S")) {
            try {
                // An empty Text13 falls back to the lbl_registratifb string resource.
                btnRegistratiFb.setText(signUpData.getText13().equals("") ? getString(R.string.lbl_registratifb) : signUpData.getText13());
                Utility.setButtonColor(btnRegistratiFb, Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode13()));
                // The listener comes after the colour step in the same try, so a bad FieldCode13
                // leaves the button visible but without a click action.
                btnRegistratiFb.setOnClickListener(view -> onFbButtonClicked(view));
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "18-", e);
            }
        } else {
            btnRegistratiFb.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other description blocks, this one is never hidden: an empty Text04 simply gives
     * an empty TextView.
     */
    private void bindDescr1(SignUpListResponse signUpData) {
        TextView txtDescr1;

        // Descrizione 1
        txtDescr1 = findViewById(R.id.registrautente_txtDescr1);
        try {
            txtDescr1.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode04()));
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "15-", e);
        }
        txtDescr1.setText(signUpData.getText04());
    }

    /**
     * Text08 labels the confirm button and Text09 the cancel button; both share the FieldCode09
     * colour. Click handling is not set here.
     */
    private void bindButtons(SignUpListResponse signUpData) {
        Button btnAnnulla;
        Button btnConferma;

        // Pulsanti
        btnAnnulla = findViewById(R.id.registrautente_btnAnnulla);
        btnConferma = findViewById(R.id.registrautente_btnConferma);
        btnAnnulla.setText(signUpData.getText09());
        btnConferma.setText(signUpData.getText08());
        try {
            int buttonColor = Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode09());
            Utility.setButtonColor(btnAnnulla, buttonColor);
            Utility.setButtonColor(btnConferma, buttonColor);
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "5-", e);
        }
    }

    /**
     * Both colours are set in one try, so if FieldCode02 fails to parse, the Code02 background is
     * skipped as well.
     */
    private void bindTitle(SignUpListResponse signUpData) {
        TextView txtTitle;
        // Titolo
        txtTitle = findViewById(R.id.registrautente_txtTitle);
        try {
            txtTitle.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode02()));
            txtTitle.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getCode02()));
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "16-", e);
        }
        txtTitle.setText(signUpData.getText02());
    }

    /**
     * Does nothing when the response is not OK, which leaves the body invisible. Otherwise it
     * binds the sections in layout order. setItems must run before refresh so the adapter draws
     * the new fields with the colours set just before.
     */
    private void bindContent(SignUpListResponse signUpData) {
        if (signUpData.isOk()) // se non ci sono errori
        {
            try {
                bindTitle(signUpData);
                bindFbButton(signUpData);
                bindDescr1(signUpData);
                adapter.setItems(signUpData);
                // The inner try keeps a bad main colour from stopping the rest of the binding.
                try {
                    mainLayout.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getCode01()));
                    adapter.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getFieldCode01()));
                    adapter.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + signUpData.getBoxCode01()));
                } catch (Exception e) {
                    CrashLog.error("RegUtenteAct", "2a-", e);
                }
                adapter.refresh();
                bindPrivacy(signUpData);
                bindDescr2(signUpData);
                bindButtons(signUpData);
                bindDescr3(signUpData);

                // Visualizza il layout solo alla fine delle impostazioni
                bodyLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any other failure shows the operation error, and the body stays invisible
                // because the VISIBLE step is never reached.
                CrashLog.error("RegUtenteAct", "2b-", e);
                DialogUtils.showDialog(RegistraUtenteActivity.this, getString(R.string.lbl_erroreope), null, false);
            }
        }
    }

    /**
     * The V01/V02 extras identify the form to load; fetchDocument's answer comes back through
     * onHostCallResult as a SignupListRequest.
     */
    private void requestSignUpFromIntent() {
        try {
            String v01 = getIntent().getStringExtra("V01");
            String v02 = getIntent().getStringExtra("V02");
            fetchDocument(new ApiRequest.SignupListRequest(v01, v02));
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "35-", e);
            DialogUtils.showDialog(RegistraUtenteActivity.this, getString(R.string.lbl_erroreope), null, false);
        }
    }

    /**
     * A URL that no installed app can open makes startActivity throw; the exception is only
     * logged, so the click does nothing visible.
     */
    private void openUrl(String pageUrl, View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
            startActivity(intent);
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "11-", e);
        }
    }

    /**
     * The view argument is not used; every click starts a fresh Facebook login.
     */
    private void onFbButtonClicked(View v) {
        loginWithFacebook();
    }

    @Override
    public void onHostCallResult(boolean result, Document document, ApiRequest calledApi, String errorText) {
        if (calledApi instanceof ApiRequest.SignupListRequest) {
            try {
                if (result) {

                    SignUpListResponse signUpListClass = null;
                    CrashLog.info("RegUtenteAct", "create new SignUpListClass in RegistraUtenteActivity");
                    // The parsed object is stored in signUpData before binding, so a later
                    // SignupRequest answer can read its codes and texts.
                    signUpListClass = (SignUpListResponse) new SignUpListResponse(this).setDocument(document).parse();
                    signUpData = signUpListClass;
                    bindContent(signUpListClass);
                } else {
                    DialogUtils.showDialog(RegistraUtenteActivity.this, errorText, null, false);
                }
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "1-", e);
                DialogUtils.showDialog(RegistraUtenteActivity.this, getString(R.string.lbl_erroreope), null, false);
            }


        } else if (calledApi instanceof ApiRequest.SignupRequest) {
            try {
                if (result) {
                    SignupResponse response =
                            (SignupResponse) new SignupResponse(this).setDocument(document).parse();
                    // A Result of "S" logs the user straight in; any other result opens the
                    // outcome screen with a message.
                    if (response.isOk()) {
                        if (response.getResult().equals("S")) {
                            // The returned credentials are saved under pref_login and
                            // pref_password before MainActivity starts. Map.of throws on a null
                            // value, which lands in the catch below and shows the generic error.
                            preferences.save(Map.of(
                                    "pref_login", response.getLogin(),
                                    "pref_password", response.getPassword()));
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // The extras mix both sources: the colours, the title and T12 come
                            // from signUpData, while T10 and T11 come from the signup response.
                            Intent intent = new Intent(RegistraUtenteActivity.this, EsitoRegistrazioneActivity.class);

                            intent.putExtra("C01", signUpData.getCode01());
                            intent.putExtra("FC01", signUpData.getFieldCode01());
                            intent.putExtra("C02", signUpData.getCode02());
                            intent.putExtra("FC02", signUpData.getFieldCode02());
                            intent.putExtra("T02", signUpData.getText02());
                            intent.putExtra("FC10", signUpData.getFieldCode10());
                            intent.putExtra("FC11", signUpData.getFieldCode11());
                            intent.putExtra("FC12", signUpData.getFieldCode12());
                            intent.putExtra("T10", response.getText10());
                            intent.putExtra("T11", response.getText11());
                            intent.putExtra("T12", signUpData.getText12());
                            startActivity(intent);
                        }

                    }
                } else {
                    DialogUtils.showErrorMessage(this, errorText);
                }
            } catch (Exception e) {
                CrashLog.error("RegUtenteAct", "1b-", e);
                DialogUtils.showGenericError(this);
            }
        }
    }

    /**
     * Logs out of any current Facebook session first, so the permission dialog is always shown
     * again. It then asks for profile, email and birthday access and registers a callback on a new
     * CallbackManager. The login result arrives through onActivityResult.
     */
    public void loginWithFacebook() {
        try {
            LoginManager.getInstance().logOut();
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Fetch user data
                    handleLoginResult((LoginResult) o);
                }

                // Asks the Graph API for the current user's profile with the new access token. The
                // answer is handled asynchronously in onCompleted.
                public void handleLoginResult(LoginResult loginResult) {
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A Graph error skips the prefill and falls through to the generic
                            // error dialog at the end.
                            if (response.getError() == null) {
                                try {


                                    // Each field has its own try because getString throws
                                    // JSONException for an absent key; a missing email, gender or
                                    // birthday must not stop the others.
                                    try {
                                        email = object.getString("email");
                                    } catch (Exception e) {
                                        CrashLog.error("RegUtenteAct", "20-", e);
                                        email = "";
                                    }
                                    try {
                                        gender = object.getString("gender");
                                    } catch (Exception e) {
                                        CrashLog.error("RegUtenteAct", "21-", e);
                                        gender = "";
                                    }
                                    try {
                                        birthday = object.getString("birthday");
                                    } catch (Exception e) {
                                        CrashLog.error("RegUtenteAct", "22-", e);
                                        birthday = "";
                                    }

                                    firstName = "";
                                    lastName = "";
                                    try {
                                        // The name is split on spaces. A two-word name such as
                                        // "first last" gives first and last. A single word makes
                                        // fullName[1] throw, and the catch puts the whole name in
                                        // firstName. If "name" itself is absent, the catch's
                                        // getString throws to the outer JSONException handler.
                                        String[] fullName = object.getString("name").split(" ", -1);
                                        firstName = fullName[0];
                                        lastName = fullName[1];
                                    } catch (Exception e) {
                                        CrashLog.error("RegUtenteAct", "23-", e);

                                        firstName = object.getString("name");
                                        lastName = "";
                                    }

                                    adapter.setValueByName("ANCLIENTE#NOME", firstName);
                                    adapter.setValueByName("ANCLIENTE#COGNOME", lastName);
                                    try {
                                        // The birthday is read as month/day/year, with strict
                                        // parsing, and rewritten as day/month/year. For example,
                                        // 03/25/1990 becomes 25/03/1990, while an empty or
                                        // out-of-range value such as 13/25/1990 throws and leaves
                                        // the date field untouched.
                                        SimpleDateFormat yearFmt = new SimpleDateFormat("MM/dd/yyyy");
                                        yearFmt.setLenient(false);
                                        Date date = yearFmt.parse(birthday);
                                        yearFmt.applyPattern("dd/MM/yyyy");
                                        String strBirthday = yearFmt.format(date);
                                        adapter.setValueByName("ANCLIENTE#DATANASC", strBirthday);
                                    } catch (Exception e) {
                                        CrashLog.error("RegUtenteAct", "25-", e);
                                    }

                                    adapter.setValueByName("ANCLIENTE#EMAIL", email);
                                    // The form's sex field is first set to the upper-case letter;
                                    // when setValueByName returns false, the lower-case form is
                                    // tried. Any other gender value leaves the field alone.
                                    switch (gender) {
                                        case "male":
                                            if (!adapter.setValueByName("ANCLIENTE#SESSO", "M")) {
                                                adapter.setValueByName("ANCLIENTE#SESSO", "m");
                                            }
                                            break;
                                        case "female":
                                            if (!adapter.setValueByName("ANCLIENTE#SESSO", "F")) {
                                                adapter.setValueByName("ANCLIENTE#SESSO", "f");
                                            }
                                            break;
                                    }

                                    // Passing false submits only if the prefilled form already
                                    // validates, with no dialog when it doesn't. The return skips
                                    // the generic error below.
                                    submitRegistration(false);
                                    return;
                                } catch (JSONException e) {
                                    CrashLog.error("RegUtenteAct", "26-", e);
                                }

                            }
                            DialogUtils.showGenericError(RegistraUtenteActivity.this);
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Limits the Graph answer to the listed fields that onCompleted reads.
                    parameters.putString("fields", "id,name,email,gender, birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Fb cancel login
                }

                @Override
                public void onError(FacebookException e) {
                    // Fb error
                    DialogUtils.showGenericError(RegistraUtenteActivity.this);
                }
            });
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "30-", e);
            DialogUtils.showGenericError(RegistraUtenteActivity.this);
        }
    }

    /**
     * An empty validation message means every field passes, and the form is sent with the same
     * V01/V02 extras used to load it. reportRequiredErrors decides whether a failed validation is
     * shown to the user; the confirm button passes true and the Facebook path passes false.
     */
    public void submitRegistration(Boolean reportRequiredErrors) {
        hideKeyboardIfFocused();

        // Effettua i controlli sugli oggetti presenti nel layout
        if (adapter.buildValidationMessage().equals("")) {
            String v01 = getIntent().getStringExtra("V01");
            String v02 = getIntent().getStringExtra("V02");

            // The names and values come from the adapter as two parallel joined strings for the
            // SignupRequest.
            String names = adapter.joinNames();
            String values = adapter.joinValues();


            fetchDocument(new ApiRequest.SignupRequest(v01, v02, names, values));

        } else if (reportRequiredErrors) {
            DialogUtils.showDialog(RegistraUtenteActivity.this, adapter.buildValidationMessage(), getString(R.string.lbl_erroreoperazione), false);
        }
    }

    /**
     * Results with the Facebook request code go to callbackManager; all others go to the adapter,
     * whose form fields may have started an activity for a result. Exceptions here are only
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Result of the Facebook login
            if (requestCode == 64206) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } else {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CrashLog.error("RegUtenteAct", "31-", e);
        }
    }

    /**
     * Opens LoginActivity without calling super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(RegistraUtenteActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The layout, the hidden body and the adapter-backed RecyclerView must all exist before
     * bindContent runs. The form data then comes from the SIGNUPLISTCLASS parcel when present, or
     * else from a server request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrautente_layout);

        mainLayout = findViewById(R.id.registrautente_mainLayout);

        // Layout is hidden until content is available
        bodyLayout = findViewById(R.id.registrautente_llbody);
        bodyLayout.setVisibility(View.INVISIBLE);

        new DeviceParams(this, "", "API_KEY_PLACEHOLDER",
                getString(R.string.s_software_version), "APP_ID_PLACEHOLDER");

        adapter = new FormAdapter(this);
        RecyclerView rvForm = findViewById(R.id.registrautente_rvForm);
        // setHasFixedSize(false) lets the list's size follow the number of form items the adapter
        // receives.
        rvForm.setHasFixedSize(false);
        rvForm.setLayoutManager(new LinearLayoutManager(this));
        rvForm.setAdapter(adapter);

        if (getIntent().hasExtra("SIGNUPLISTCLASS")) {
            signUpData = getIntent().getParcelableExtra("SIGNUPLISTCLASS");
            // A present but unreadable parcel shows the generic error and leaves the body hidden.
            if (signUpData != null) {
                // The unparcelled object is given this activity, as the fetch path does by passing
                // this to the SignUpListResponse constructor.
                signUpData.setView(this);
                bindContent(signUpData);
            } else {
                DialogUtils.showGenericError(this);
            }
        } else {
            requestSignUpFromIntent();
        }
    }

    /**
     * Any touch that reaches the activity closes the keyboard, and returning true marks the event
     * as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboardIfFocused();
        return true;
    }

    /**
     * Public with a View parameter, matching the signature Android uses for click handlers named
     * in a layout; nothing in this class calls it. It cancels by logging out without a message.
     */
    public void registrautente_onAnnullaClick(View v) {
        hideKeyboardIfFocused();
        logoutWithoutMessage();
    }

    /**
     * Unlike the Facebook path, this passes true, so an invalid form shows its validation message
     * in a dialog.
     */
    public void registrautente_onConfermaClick(View v) {
        submitRegistration(true);
    }

}
