/*
 * Lets the user pick a phone contact or type a mobile number and email, then either hands a
 * prepared message to an external email, SMS or messaging app or, after a confirmation, sends the
 * details to the server as a PRESENTAUNAMICO request. onCreate reads the mode and per-channel
 * flags from the launching intent, hides channels and wires listeners that enable each send button
 * only when its field holds usable input. The picker flow runs through the permission check,
 * onRequestPermissionsResult and onActivityResult, which fills the fields and stores them in three
 * shared preferences that onResume copies back into the views. Those preferences are cleared on
 * create, on each new pick, after a successful server reply and on destroy, so values do not carry
 * over between visits.
 */
package it.nbf.jalvoro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.parsers.PresentAmicoRequest;
import it.nbf.jalvoro.parsers.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AmicoActivity extends BaseActivity {

    /**
     * Request code for the contact picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final Integer REQUEST_PICK_CONTACT = 1;

    private Button emailButton;
    private Button smsButton;
    private Button whatsappButton;
    private EditText contactField;
    private EditText mobileField;
    private EditText emailField;
    /**
     * params[0] is the mode ("01" shares through external apps, any other value such as "02" goes
     * to the server) and params[1] holds one flag character per channel in the order email, SMS,
     * whatsapp.
     */
    private String[] params;
    /**
     * Reused request body: cleared and refilled with v01..v05 before each PRESENTAUNAMICO call;
     * currentEntry is only scratch for building each item.
     */
    private List<RequestParam> entries;
    private RequestParam currentEntry;

    /**
     * True while the mobile field is being filled from the contact picker, which makes the mobile
     * TextWatcher strip formatting; focusing the mobile field resets it so hand-typed text is left
     * alone.
     */
    private Boolean contactPermissionRequested = false;
    /**
     * shareSubject and shareBody fill the email chooser and smsBody the SMS text; all stay empty
     * outside mode "01".
     */
    private String shareSubject = "";
    private String shareBody = "";
    /**
     * Template whose [CELL] placeholder is replaced with the mobile number to build the view URI
     * for the whatsapp button.
     */
    private String whatsappUrlTemplate = "";
    private String smsBody = "";
    /**
     * "S" keeps the whatsapp button enabled even with no number; "N" or empty require a number;
     * any other value makes the button do nothing when clicked.
     */
    private String whatsappMode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.amico_layout);
        entries = new ArrayList<RequestParam>();

        emailButton = (Button) findViewById(R.id.amico_btnEmail);
        smsButton = (Button) findViewById(R.id.amico_btnSms);
        whatsappButton = (Button) findViewById(R.id.amico_btnWhatsapp);

        TextView labelMobile = (TextView) findViewById(R.id.amico_lblContatto);
        TextView labelTelefono = (TextView) findViewById(R.id.amico_lblCellulare);
        TextView labelEmail = (TextView) findViewById(R.id.amico_lblEmail);

        contactField = (EditText) findViewById(R.id.amico_txtContatto);
        mobileField = (EditText) findViewById(R.id.amico_txtCellulare);
        emailField = (EditText) findViewById(R.id.amico_txtEmail);

        LinearLayout layout = (LinearLayout) findViewById(R.id.amico_Layout);

        // With no key listener the contact field cannot be typed into; it only triggers the
        // contact picker and shows the picked name.
        contactField.setKeyListener(null);
        contactField.clearFocus();
        mobileField.clearFocus();
        emailField.clearFocus();

        setToolbarTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_amico));
        setupLayout(layout);
        setupToolbar();

        labelMobile.setTextColor(textColor());
        labelTelefono.setTextColor(textColor());
        labelEmail.setTextColor(textColor());

        ViewStyler.setBackgroundColor(smsButton, buttonColor());
        ViewStyler.setBackgroundColor(emailButton, buttonColor());
        ViewStyler.setBackgroundColor(whatsappButton, buttonColor());

        // checkReady comes from the base class; when ready stays false none of the listeners are
        // wired and a fatal error is shown instead.
        checkReady();
        if (ready) {

            // The focus listener below handles the first tap, which only focuses the EditText,
            // while this click listener handles later taps on the already focused field; both run
            // the same steps.
            contactField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing the stored values first stops onResume from pushing an earlier pick
                    // back into the fields if this pick is cancelled.
                    SharedPreferences.Editor editor = getPrefs().edit();
                    editor.putString("pref_contattoamico", "");
                    editor.putString("pref_cellamico", "");
                    editor.putString("pref_emailamico", "");
                    editor.apply();

                    String[] req = new String[1];
                    req[0] = Manifest.permission.READ_CONTACTS;

                    // Without READ_CONTACTS the picker is not opened here; the request uses code
                    // 3_000 and, if granted, onRequestPermissionsResult opens the picker instead.
                    if (!EasyPermissions.hasPermissions(getBaseContext(), req)) {

                        PermissionRequest.Builder builder = new PermissionRequest.Builder(AmicoActivity.this, 3_000, req);
                        builder.setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_contacts));
                        builder.setNegativeButtonText(getString(R.string.btn_annulla));
                        builder.setPositiveButtonText(getString(R.string.btn_ok));
                        EasyPermissions.requestPermissions(builder.build());

                    } else {

                        // Set before launching so the number written into mobileField from the
                        // result has its formatting stripped by the TextWatcher.
                        contactPermissionRequested = true;

                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_PICK_CONTACT);
                    }
                }
            });

            contactField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v1, boolean hasFocus) {

                    if (hasFocus) {

                        SharedPreferences.Editor editor = getPrefs().edit();
                        editor.putString("pref_contattoamico", "");
                        editor.putString("pref_cellamico", "");
                        editor.putString("pref_emailamico", "");
                        editor.apply();

                        String[] req = new String[1];
                        req[0] = Manifest.permission.READ_CONTACTS;

                        if (!EasyPermissions.hasPermissions(getBaseContext(), req)) {

                            PermissionRequest.Builder builder = new PermissionRequest.Builder(AmicoActivity.this, 3_000, req);
                            builder.setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_contacts));
                            builder.setNegativeButtonText(getString(R.string.btn_annulla));
                            builder.setPositiveButtonText(getString(R.string.btn_ok));
                            EasyPermissions.requestPermissions(builder.build());

                        } else {

                            contactPermissionRequested = true;

                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, REQUEST_PICK_CONTACT);
                        }
                    }
                }
            });

            // PARAM01 is split on '|', e.g. "02|SNS" gives {"02", "SNS"}; a missing extra throws
            // on split and falls back to {"01", "NNN"}, which hides all three channels.
            try {
                params = getIntent().getStringExtra("PARAM01").split("\\|");

            } catch (Exception e) {
                params = new String[]{"01", "NNN"};
            }

            // Only share mode reads the texts for the external apps; in any other mode they stay
            // empty and whatsappMode stays "", so the whatsapp button starts disabled.
            if (params[0].equals("01")) {

                try {
                    // A missing extra makes equals throw and the catch turns that into an empty
                    // string, so each of these five fields ends as the extra's text or empty.
                    shareSubject = (!getIntent().getStringExtra("PARAM02").equals("") && getIntent().getStringExtra("PARAM02") != null) ? getIntent().getStringExtra("PARAM02") : "";

                } catch (Exception e) {
                    shareSubject = "";
                }

                try {
                    shareBody = (!getIntent().getStringExtra("PARAM03").equals("") && getIntent().getStringExtra("PARAM03") != null) ? getIntent().getStringExtra("PARAM03") : "";

                } catch (Exception e) {
                    shareBody = "";
                }

                try {
                    smsBody = (!getIntent().getStringExtra("PARAM04").equals("") && getIntent().getStringExtra("PARAM04") != null) ? getIntent().getStringExtra("PARAM04") : "";

                } catch (Exception e) {
                    smsBody = "";
                }

                try {
                    whatsappUrlTemplate = (!getIntent().getStringExtra("PARAM05").equals("") && getIntent().getStringExtra("PARAM05") != null) ? getIntent().getStringExtra("PARAM05") : "";

                } catch (Exception e) {
                    whatsappUrlTemplate = "";
                }

                try {
                    whatsappMode = (!getIntent().getStringExtra("PARAM06").equals("") && getIntent().getStringExtra("PARAM06") != null) ? getIntent().getStringExtra("PARAM06") : "";

                } catch (Exception e) {
                    whatsappMode = "";
                }
            }

            // Each flag checks one character of params[1]: 'N' at index 0 hides email, at index 1
            // SMS, at index 2 whatsapp. An offset past the end makes startsWith return false, so
            // "N" alone hides only email. INVISIBLE keeps the space the views take in the layout.
            if (params[1].startsWith("N")) {
                emailButton.setVisibility(View.INVISIBLE);
                emailField.setVisibility(View.INVISIBLE);
                labelEmail.setVisibility(View.INVISIBLE);
            }

            if (params[1].startsWith("N", 1)) {
                smsButton.setVisibility(View.INVISIBLE);
                mobileField.setVisibility(View.INVISIBLE);
                labelTelefono.setVisibility(View.INVISIBLE);
            }

            // The whatsapp button is also hidden in mode "02" and when the package checked by
            // isPackageInstalled is absent, whatever its flag; its number field is shared with
            // SMS, so only the button is hidden.
            if ((params[1].startsWith("N", 2)) || (params[0].equals("02")) || (!isPackageInstalled("com.whatsapp"))) {
                whatsappButton.setVisibility(View.INVISIBLE);
            }

            mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Focusing the mobile field means the user is typing, so the cleanup meant for
                    // picked numbers is turned off.
                    if (hasFocus)
                    {
                        contactPermissionRequested = false;
                    }
                }
            });

            // Start state: SMS and email stay disabled until their fields hold input; whatsapp
            // starts enabled only in "S" mode, which needs no number.
            disableButton(smsButton);
            disableButton(emailButton);
            if (!whatsappMode.equals("S")) {
                disableButton(whatsappButton);

            } else {
                enableButton(whatsappButton);
            }

            mobileField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any non-blank text enables SMS and whatsapp; blank text disables SMS and,
                    // outside "S" mode, whatsapp. The number itself is validated only when SMS is
                    // clicked.
                    if (mobileField.getText().toString().trim().equals("")) {
                        disableButton(smsButton);
                        if (!whatsappMode.equals("S")) {
                            disableButton(whatsappButton);
                        }
                    } else {
                        enableButton(smsButton);
                        enableButton(whatsappButton);
                    }

                    // setText would fire this watcher again, so it is detached around the change
                    // to avoid recursion. The regex keeps only digits and '+': "+1 (555) 010-2000"
                    // becomes "+15550102000".
                    if (contactPermissionRequested) {
                        mobileField.removeTextChangedListener(this);
                        mobileField.setText(mobileField.getText().toString().replaceAll("[^\\d+]", ""));
                        mobileField.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            emailField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The email button is enabled only for text matching the platform email
                    // pattern, so partly typed addresses keep it disabled.
                    if (emailField.getText().toString().trim().equals("") || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                        disableButton(emailButton);

                    } else {
                        enableButton(emailButton);
                        emailButton.setEnabled(true);
                        emailButton.setClickable(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            // Each visit starts with no stored contact, so onResume has nothing stale to restore.
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("pref_contattoamico", "");
            editor.putString("pref_cellamico", "");
            editor.putString("pref_emailamico", "");
            editor.apply();

        } else {
            LogHelper.d("SP_AmicoActivity", "500");
            AlertHelper.showFatalError(this);
        }
    }

    /**
     * Callback for ServerTask results. Only a successful PRESENTAUNAMICO reply whose parsed result
     * reports success shows a confirmation; a reply that reports failure shows nothing here. A
     * failed call shows the server's error text, and any exception, such as a null requestId,
     * shows the generic error.
     */
    @Override
    public void handleServerResponse(Boolean response, Document doc, String requestId, String error) {

        try {
            if (response) {

                if (requestId.equals("PRESENTAUNAMICO")) {

                    ResponseParser parser = new PresentAmicoRequest(AmicoActivity.this);
                    parser.setDocument(doc);
                    parser.parse();

                    if (((PresentAmicoRequest)parser).isSuccess()) {

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                AmicoActivity.this).create();

                        // Setting Dialog Message
                        alertDialog.setMessage(getString(R.string.lbl_opeeseguitacorrettamente));

                        // Setting OK Button
                        alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                                // Confirming resets the form: stored values are cleared first so
                                // onResume cannot refill the fields, then the three views are
                                // emptied.
                                SharedPreferences.Editor editor = getPrefs().edit();
                                editor.putString("pref_contattoamico", "");
                                editor.putString("pref_cellamico", "");
                                editor.putString("pref_emailamico", "");
                                editor.apply();
                                mobileField.setText("");
                                contactField.setText("");
                                emailField.setText("");

                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            } else {

                AlertHelper.showMessage(this, error);
            }
        } catch (Exception ex) {
            AlertHelper.showGenericError(this);
        }
    }

    /**
     * Greys out a button with a fixed colour and blocks clicks; enableButton reverses this with
     * the themed buttonColor().
     */
    private void disableButton(Button b) {
        ViewStyler.setBackgroundColor(b, Color.parseColor("#a8a8a8"));
        b.setEnabled(false);
        b.setClickable(false);
    }

    private void enableButton(Button b) {
        ViewStyler.setBackgroundColor(b, buttonColor());
        b.setEnabled(true);
        b.setClickable(true);
    }

    /**
     * Email button handler, bound from the layout. The address is validated again here; in mode
     * "01" it opens an email chooser addressed to the typed email with the shared subject and
     * body, otherwise it asks for confirmation and sends the contact to the server.
     */
    public void amico_onEmailButtonClick(View v) {

        if (emailField.getText().toString().trim().equals("") || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            AlertHelper.showMessage(this, getString(R.string.msg_alert_emailamico));

        } else {
            if (params[0].equals("01")) {

                String[] TO = {emailField.getText().toString()};

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(emailIntent, ""));

            } else {
                new AlertDialog.Builder(AmicoActivity.this)
                    .setMessage(getString(R.string.msg_alert_confermi))
                    .setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton(getString(R.string.lbl_si), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        entries.clear();

                        currentEntry = new RequestParam("v01", "EMAIL");
                        entries.add(currentEntry);

                        // The contact name is split at the first space: "Anna Maria Rossi" gives
                        // v02 "Anna" and v03 "Maria Rossi". A single word goes to v02 only and no
                        // v03 entry is added; an empty name sends both v02 and v03 empty.
                        String contact = contactField.getText().toString();

                        if (!contact.equals("")) {
                            String[] tmp = contact.split(" ");

                            if (tmp.length > 1) {
                                currentEntry = new RequestParam("v02", tmp[0]);
                                entries.add(currentEntry);
                                currentEntry = new RequestParam("v03", contact.replace(tmp[0] + " ", ""));

                            } else {
                                currentEntry = new RequestParam("v02", contact);
                            }
                        } else {
                            currentEntry = new RequestParam("v02", "");
                            entries.add(currentEntry);

                            currentEntry = new RequestParam("v03", "");
                        }

                        // Adds the last entry built above: v03, or v02 for a single-word name.
                        entries.add(currentEntry);

                        // For email, v04 carries the address and v05 is empty; the SMS handler
                        // fills the reverse pair.
                        currentEntry = new RequestParam("v04", emailField.getText().toString());
                        entries.add(currentEntry);

                        currentEntry = new RequestParam("v05", "");
                        entries.add(currentEntry);

                        // The reply comes back through handleServerResponse, matched on the
                        // "PRESENTAUNAMICO" request id passed here.
                        serverTask = new ServerTask(AmicoActivity.this, "PRESENTAUNAMICO", entries, true).execute();
                    }
                }).show();
            }
        }
    }

    /**
     * SMS button handler. The number must match the platform PHONE pattern; in mode "01" an SMS
     * app opens with smsBody prefilled for the typed number, otherwise the confirmed server
     * request mirrors the email one with v01 "SMS" and the number in v05.
     */
    public void amico_onSmsButtonClick(View v2) {

        if (mobileField.getText().toString().trim().equals("") || !android.util.Patterns.PHONE.matcher(mobileField.getText().toString().trim()).matches()) {
            AlertHelper.showMessage(this, getString(R.string.msg_alert_telamico));

        } else {
            if (params[0].equals("01")) {
                String shareTo = mobileField.getText().toString();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The number goes both into the smsto: URI and into the "address" extra, and the
                // text into "sms_body".
                sendIntent.putExtra("address", mobileField.getText().toString());
                sendIntent.putExtra("sms_body", smsBody);
                sendIntent.setData(Uri.parse("smsto:" + shareTo));
                startActivity(sendIntent);

            } else {
                new AlertDialog.Builder(AmicoActivity.this)
                    .setMessage(getString(R.string.msg_alert_confermi))
                    .setNegativeButton(getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            })

            .setPositiveButton(getString(R.string.lbl_si), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                    entries.clear();

                    currentEntry = new RequestParam("v01", "SMS");
                    entries.add(currentEntry);

                    String contact = contactField.getText().toString();

                    // Same name split as in the email handler: first word to v02, the rest to v03.
                    if (!contact.equals("")) {
                        String[] tmp = contact.split(" ");

                        if (tmp.length > 1) {
                            currentEntry = new RequestParam("v02", tmp[0]);
                            entries.add(currentEntry);
                            currentEntry = new RequestParam("v03", contact.replace(tmp[0] + " ", ""));

                        } else {
                            currentEntry = new RequestParam("v02", contact);
                        }
                    } else {
                        currentEntry = new RequestParam("v02", "");
                        entries.add(currentEntry);

                        currentEntry = new RequestParam("v03", "");
                    }

                    entries.add(currentEntry);

                    currentEntry = new RequestParam("v04", "");
                    entries.add(currentEntry);

                    currentEntry = new RequestParam("v05", mobileField.getText().toString());
                    entries.add(currentEntry);

                    serverTask = new ServerTask(AmicoActivity.this, "PRESENTAUNAMICO", entries, true).execute();
                }
            }).show();
            }
        }
    }

    /**
     * In "S" mode the URI is built even with no number, an empty number simply removing the [CELL]
     * placeholder; in "N" or empty mode a blank number shows an alert instead. Example: a template
     * ending in "[CELL]" with number "+15550102000" ends with that number.
     */
    public void amico_onWhatsappButtonClick(View v2) {

        if (whatsappMode.equals("S")) {
            String shareTo = mobileField.getText().toString();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((shareTo.equals("")) ? whatsappUrlTemplate.replace("[CELL]", "") : whatsappUrlTemplate.replace("[CELL]", shareTo)));
            startActivity(intent);

        } else if (whatsappMode.equals("N") || whatsappMode.equals("")) {

            if (mobileField.getText().toString().trim().equals("")) {
                AlertHelper.showMessage(this, getString(R.string.msg_alert_telamico));

            } else {
                String shareTo = mobileField.getText().toString();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((shareTo.equals("")) ? whatsappUrlTemplate.replace("[CELL]", "") : whatsappUrlTemplate.replace("[CELL]", shareTo)));

                // A failing startActivity, such as no app handling the URI, is caught and only
                // logged on this path.
                try {
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the toast shown after a pick, listing only values whose field is visible: the mobile
     * first, then the email on a new line. Example: name "Anna", mobile "123", visible email "a@b"
     * gives "Anna: 123\na@b"; with mobile empty it gives "Anna: a@b", and with both hidden just
     * "Anna: ".
     */
    public void showContactToast(String name, String mobile, String email) {
        String toastText = name + ": ";

        if ((mobile != null) && (!mobile.equals("")) && mobileField.getVisibility() == View.VISIBLE) {
            toastText += (mobile);

            if ((email != null) && (!email.equals("")) && emailField.getVisibility() == View.VISIBLE) {
                toastText += ("\n" + email);
            }
        } else {
            if ((email != null) && (!email.equals("")) && emailField.getVisibility() == View.VISIBLE) {
                toastText += (email);
            }
        }

        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the contact picker result: reads the picked contact's id and display name, then its
     * email and phone rows, and fills the mobile and email fields and all three preferences. The
     * contact field itself is filled by onResume from pref_contattoamico, which runs after this
     * callback. Any failure, including a null result intent, is swallowed by the outer catch and
     * leaves the form untouched.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent contactData)
    {
        try {
            super.onActivityResult(requestCode, resultCode, contactData);

            if (requestCode == REQUEST_PICK_CONTACT) {

                if (resultCode == RESULT_OK) {

                    Uri contactUri = contactData.getData();

                    if (contactUri != null) {
                        Cursor cursor = null;
                        Cursor cursorEmail = null;
                        String contactName = "";
                        String contactMobile = "";
                        String contactEmail = "";

                        try {
                            ContentResolver cr = getContentResolver();

                            cursor = cr.query(contactUri, null, null, null, null);
                            cursor.moveToFirst();

                            // The picker returns a Contacts URI, so its first row holds the
                            // contact id used to look up the email and phone rows.
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                            // Closed here because the same variable is reused for the phone query;
                            // the finally block closes whichever cursor it holds last.
                            cursor.close();

                            cursorEmail = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            // With several rows each overwrites the previous one, so the last
                            // email returned is kept, and likewise the last phone number below.
                            while (cursorEmail.moveToNext()) {
                                contactEmail = cursorEmail.getString(cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            }

                            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            while (cursor.moveToNext()) {
                                contactMobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }

                        } catch (Exception e) {
                            // A contact that cannot be read leaves every field empty
                            contactName = "";
                            contactMobile = "";
                            contactEmail = "";

                        } finally {

                            if (cursor != null) {
                                cursor.close();
                            }

                            if (cursorEmail != null) {
                                cursorEmail.close();
                            }
                        }

                        SharedPreferences.Editor editor = getPrefs().edit();
                        // Spaces are removed before storing; other formatting characters are
                        // removed by the mobile TextWatcher because contactPermissionRequested is
                        // true.
                        editor.putString("pref_cellamico", contactMobile.replace(" ", ""));
                        editor.putString("pref_emailamico", contactEmail);
                        editor.putString("pref_contattoamico", contactName);
                        editor.apply();

                        mobileField.setText(contactMobile.replace(" ", ""));
                        emailField.setText(contactEmail);

                        // The toast shows the raw mobile, still with its spaces.
                        showContactToast(contactName, contactMobile, contactEmail);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Restores each field from its preference only when the stored value is non-empty, so cleared
     * preferences leave whatever the user typed. It re-finds the three views and does nothing when
     * checkReady failed in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (ready) {
            contactField = (EditText) findViewById(R.id.amico_txtContatto);
            mobileField = (EditText) findViewById(R.id.amico_txtCellulare);
            emailField = (EditText) findViewById(R.id.amico_txtEmail);

            if (!getPrefs().getString("pref_contattoamico", "").equals("")) {
                contactField.setText(getPrefs().getString("pref_contattoamico", ""));
            }

            if (!getPrefs().getString("pref_cellamico", "").equals("")) {
                mobileField.setText(getPrefs().getString("pref_cellamico", ""));
            }

            if (!getPrefs().getString("pref_emailamico", "").equals("")) {
                emailField.setText(getPrefs().getString("pref_emailamico", ""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing here means a later visit starts with an empty form instead of the last pick.
        super.onDestroy();

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("pref_contattoamico", "");
        editor.putString("pref_cellamico", "");
        editor.putString("pref_emailamico", "");
        editor.apply();
    }

    /**
     * Touches that reach the activity, outside any view that handles them, close the soft
     * keyboard; returning true marks the event as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.hideKeyboard();
        return true;
    }

    /**
     * Handles the contacts permission answer under code 3_000: on a grant the picker opens at once
     * with number cleanup enabled, while a denial does nothing here. The result is then passed on
     * to EasyPermissions for its own callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3_000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                contactPermissionRequested = true;

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_CONTACT);
            }
        }

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
