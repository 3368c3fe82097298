/*
 * Runs a screen where the user types or scans a code and submits it to the server as a
 * CONCORSOGIOCA request. Before anything is sent, the code is checked against format and length
 * rules held in shared preferences. The Avanti button and the scanner result in onActivityResult
 * each run this same check. Camera permission uses request code 1000, and
 * onRequestPermissionsResult starts the scanner with request code 0 once it is granted. ErrMsg and
 * isFrmValid are shared by both check paths, and an empty ErrMsg means the code passed.
 * onServerResponse reads the reply through ConcorsoResult and then either shows an inline error or
 * opens EsitoGameActivity.
 */
package it.nbf.jalvoro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.q.ConcorsoResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.c_2;
import pub.devrel.easypermissions.d_2;

/**
 * Implements c_2.b_2 through the overrides e and l below; the activity is also passed as the last
 * argument to c_2.d in onRequestPermissionsResult.
 */
public class GameActivity extends BaseActivity implements c_2.b_2 {
    private EditText txt_codicegiocata;
    private SharedPreferences pref;
    /**
     * Message shown when a check fails. Both check paths reset it from pref_messaggio02game, or
     * from lbl_codicegnonvalido when that preference is empty. It is set to the empty string once
     * a configured format accepts the code, and that empty value is what allows the send.
     */
    private String ErrMsg;
    private TextView txt_errori;
    /**
     * Set from pref_tipoopegame in onCreate. When false, the Avanti button only hides the keyboard
     * and sends nothing. It stays true when that preference is empty or not a number.
     */
    private Boolean isEnab = true;
    /**
     * Result of the latest format entry checked. It is reset to true at the start of each entry,
     * so after the loop it holds only the last entry's outcome.
     */
    private Boolean isFrmValid = true;

    @Override
    public void e(int requestCode) {
        // nessuna azione richiesta
    }

    // permesso fotocamera negato: mostra l'avviso
    @Override
    public void l(int requestCode) {
        // 1000 is the request code given to the permission dialog in the scan button's listener,
        // so calls with any other code leave the error view unchanged.
        if (requestCode == 1000) {
            txt_errori.setVisibility(View.VISIBLE);
            txt_errori.setText(getResources().getString(R.string.msg_alert_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 is used by both scanner launches, the Rileva button and
        // onRequestPermissionsResult. Any other code falls to default and shows the invalid-code
        // message.
        switch (requestCode) {
            case 0:
                // A result other than RESULT_OK leaves the screen unchanged.
                if (resultCode == RESULT_OK) {
                    // Handle successful scan
                    String codiceGiocata = intent.getStringExtra("SCAN_RESULT");
                    // An empty scan result skips the checks and goes straight to the invalid-code
                    // message in the else branch.
                    if (!codiceGiocata.equals("")){
                        isFrmValid = true;
                        ErrMsg = pref.getString("pref_messaggio02game", "").equals("") ?
                                getResources().getString(R.string.lbl_codicegnonvalido) : pref.getString("pref_messaggio02game", "");
                        // Verifica del codice rispetto ai formati e alle lunghezze configurati
                        if (!pref.getString("pref_tipoformatogame", "").toString().equals("") &&
                                !pref.getString("pref_minlengame", "").toString().equals("") &&
                                !pref.getString("pref_maxlengame", "").toString().equals("")) {
                            // The checks run only when all three preferences are set; otherwise
                            // isFrmValid keeps the true set above and the scanned code is sent
                            // unchecked. Each value is a '*'-separated list read in parallel, so
                            // entry i of the formats pairs with entry i of the min and max lists.
                            // The -1 limit keeps trailing empty entries, so 'A**' yields three
                            // entries.
                            try {
                                String[] etichetta = pref.getString("pref_tipoformatogame", "").split("\\*", -1);
                                String[] minlen = pref.getString("pref_minlengame", "").split("\\*", -1);
                                String[] maxlen = pref.getString("pref_maxlengame", "").split("\\*", -1);
                                // A code passes when any single entry accepts it, because once
                                // ErrMsg is cleared the later iterations skip their checks.
                                // Example: formats 'COUPON_NBF1*PERS', min '*8', max '*12', and a
                                // 10-character code that isValidCouponCode rejects. Entry 0 fails,
                                // then entry 1 applies only 8..12 and clears ErrMsg. If a length
                                // list has fewer entries than the format list, the missing index
                                // throws before any match and the outer catch rejects the code.
                                for (int i = 0; i < etichetta.length; i++) {
                                    isFrmValid = true;
                                    if (!ErrMsg.equals("")) {
                                        if (isFrmValid) {
                                            // A label that isBarcodeFormat does not accept, and
                                            // that is neither COUPON_NBF1 nor GIOCATA_NBF1, passes
                                            // this step, so PERS and NONE are judged only by the
                                            // length limits.
                                            if (ViewStyler.isBarcodeFormat(etichetta[i]) ) {
                                                if (!ViewStyler.isValidBarcode(codiceGiocata)) {
                                                    isFrmValid = false;
                                                }
                                            } else if (etichetta[i].equals("COUPON_NBF1")) {
                                                if (!ViewStyler.isValidCouponCode(codiceGiocata)) {
                                                    isFrmValid = false;
                                                }
                                            } else if (etichetta[i].equals("GIOCATA_NBF1")) {
                                                if (!ViewStyler.isValidGiocataCode(codiceGiocata)) {
                                                    isFrmValid = false;
                                                }
                                            } else if (etichetta[i].equals("PERS")) {
                                            } else if (etichetta[i].equals("NONE")) {
                                            }
                                        }
                                        if (isFrmValid) {
                                            // An empty limit entry means no bound on that side. A
                                            // min entry that is not a number rejects the code for
                                            // this entry.
                                            if (!minlen[i].equals("")) {
                                                try {
                                                    if (codiceGiocata.length() < Integer.parseInt(minlen[i])) {
                                                        isFrmValid = false;
                                                    }
                                                } catch (Exception errl) {
                                                    LogHelper.e("SP_GameActivity", "8", errl);
                                                    isFrmValid = false;
                                                }
                                            }
                                            if (isFrmValid) {
                                                // A max entry that is not a number is only logged,
                                                // so the code still passes this entry's upper bound.
                                                if (!maxlen[i].equals("")) {
                                                    try {
                                                        if (codiceGiocata.length() > Integer.parseInt(maxlen[i])) {
                                                            isFrmValid = false;
                                                        }
                                                    } catch (Exception errm) {
                                                        LogHelper.e("SP_GameActivity", "9", errm);
                                                    }
                                                }
                                            }
                                            if (isFrmValid) {
                                                ErrMsg = "";
                                            }
                                        }
                                    }
                                }
                            } catch (Exception errfm) {
                                // Every statement that can throw is guarded by a non-empty ErrMsg,
                                // so this catch is reached only before any entry matched, and the
                                // code is rejected.
                                LogHelper.e("SP_GameActivity", "10", errfm);
                                isFrmValid = false;
                            }
                        }
                        // Covers the case where the checks were skipped because a preference was
                        // empty: isFrmValid is still true from above, so ErrMsg is cleared.
                        if (isFrmValid) {
                            ErrMsg = "";
                        }
                        // ErrMsg is restored to the invalid-code message before each check, so
                        // every code is validated on its own.
                        if (ErrMsg.equals("")) {
                            // The scanned code is sent untrimmed as parameter v01 through
                            // ServerTask, whereas the Avanti path trims the text and uses
                            // ServerRequest.send. onServerResponse handles the CONCORSOGIOCA
                            // request type.
                            List<RequestParam> params = new ArrayList<>();
                            params.add(new RequestParam("v01", codiceGiocata));
                            new ServerTask(GameActivity.this, "CONCORSOGIOCA", params).execute();
                        } else {
                            txt_errori.setVisibility(View.VISIBLE);
                            txt_errori.setText(ErrMsg);
                        }
                    } else {
                        // Empty scan result: shows the configured invalid-code text, or the
                        // built-in string when none is set.
                        txt_errori.setVisibility(View.VISIBLE);
                        if (pref.getString("pref_messaggio02game", "").equals("") ||
                                pref.getString("pref_messaggio02game", "") == null) {
                            txt_errori.setText(getResources().getString(R.string.lbl_codicegnonvalido));
                        } else {
                            txt_errori.setText(pref.getString("pref_messaggio02game", ""));
                        }
                    }
                }
                break;
            default:
                // Same message choice as for an empty scan, reached for any request code other
                // than 0.
                txt_errori.setVisibility(View.VISIBLE);
                if (pref.getString("pref_messaggio02game", "").equals("") ||
                        pref.getString("pref_messaggio02game", "") == null) {
                    txt_errori.setText(getResources().getString(R.string.lbl_codicegnonvalido));
                } else {
                    txt_errori.setText(pref.getString("pref_messaggio02game", ""));
                }
                break;
        }
    }

    @Override
    public void onServerResponse(Boolean st, Document docResponse, String rqType, String errorMessage) {
        // Any exception below, including a non-numeric error code reaching parseInt, is logged and
        // replaced by AlertHelper's generic error alert.
        try {
            // When st is false the request failed, so errorMessage is shown in a dialog instead of
            // parsing docResponse.
            if (st) {
                if (rqType.equals("CONCORSOGIOCA")) {
                    ConcorsoResult prsConcorsoGiocata = new ConcorsoResult(GameActivity.this);
                    prsConcorsoGiocata.parse(docResponse);
                    // Error display is turned off before process() runs, and this method then
                    // reads the outcome through the getters below to decide what to show.
                    prsConcorsoGiocata.setShowErrors(false);
                    prsConcorsoGiocata.process();
                    Intent a = new Intent(GameActivity.this, EsitoGameActivity.class);
                    // TITOLO and PARAM01 from the incoming intent are forwarded to
                    // EsitoGameActivity; on an exception each falls back to an empty string.
                    try {
                        a.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
                    } catch (Exception errpt01) {
                        LogHelper.e("SP_GameActivity", "11", errpt01);
                        a.putExtra("TITOLO", "");
                    }
                    try {
                        a.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
                    } catch (Exception errpt02) {
                        LogHelper.e("SP_GameActivity", "12", errpt02);
                        a.putExtra("PARAM01", "");
                    }
                    // There are three outcomes. Success opens the result screen with ESITO and
                    // MESSAGGIO. Result code '0' keeps this screen and returns before
                    // startActivity. Any other result code opens the result screen with an empty
                    // ESITO and the result message.
                    if (prsConcorsoGiocata.isSuccess()) {
                        a.putExtra("ESITO", prsConcorsoGiocata.getEsito());
                        a.putExtra("MESSAGGIO", prsConcorsoGiocata.getEsitoMessage());
                        // finish() does not end this method, so startActivity(a) below still runs
                        // and the result screen replaces this one.
                        finish();
                    } else {
                        if (prsConcorsoGiocata.getResultCode().equals("0")) {
                            if (!prsConcorsoGiocata.getErrorCode().equals("0")) {
                                // The error code is shown as its absolute value padded to four
                                // digits. For '-7', abs gives 7, '%4s' gives '   7', the spaces
                                // become zeros for '0007', and the outer '%4s' leaves a
                                // four-character string unchanged. Longer codes are not cut, so
                                // 12345 stays '12345'.
                                txt_errori.setText(
                                        prsConcorsoGiocata.getErrorDescription() + "\n" +
                                                getResources().getString(R.string.lbl_errhd) +
                                                String.format(Locale.ITALY, "%4s",
                                                        String.format(Locale.ITALY, "%4s",
                                                                Math.abs(Integer.parseInt(prsConcorsoGiocata.getErrorCode()))
                                                        ).replace(' ', '0')
                                                )
                                                + ")"
                                );
                                return;
                            } else {
                                // Result code and error code both '0' without success: only the
                                // generic operation-error text is shown.
                                txt_errori.setText(getResources().getString(R.string.lbl_erroreope));
                                return;
                            }
                        } else {
                            a.putExtra("ESITO", "");
                            a.putExtra("MESSAGGIO", prsConcorsoGiocata.getResultMessage());
                            finish();
                        }
                    }
                    startActivity(a);
                }
            } else {
                // The OK button only cancels the dialog, leaving the user on this screen.
                AlertDialog alertDialog = new AlertDialog.Builder(GameActivity.this).create();
                alertDialog.setMessage(errorMessage);
                alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        } catch(Exception err01){
            LogHelper.e("SP_GameActivity","13",err01);
            AlertHelper.showErrorAlert(GameActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_layout);
        // pref is assigned before any listener is attached, since both check paths and the scanner
        // launch read it.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        txt_errori = (TextView)findViewById(R.id.game_txtErrors);
        txt_codicegiocata = (EditText) findViewById(R.id.game_txtCodiceGiocata);
        LinearLayout lin_game_layout =(LinearLayout)findViewById(R.id.game_Layout);
        Button btn_game_rileva = (Button)findViewById(R.id.game_btnRileva);
        Button btn_game_avanti = (Button)findViewById(R.id.game_btnAvanti);
        TextView txt_game_descr1 = (TextView) findViewById(R.id.game_txtDescr1);
        // Default invalid-code message, replaced below by pref_messaggio02game when that
        // preference is set.
        ErrMsg = getResources().getString(R.string.lbl_codicegnonvalido);
        txt_codicegiocata.setText("");
        setHeaderTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_game));
        styleLayout(lin_game_layout);
        setupHeader();
        // Both buttons use the pref_c02 and pref_bc02 colours, each falling back to its resource
        // string when the preference is missing.
        styleButton(btn_game_rileva,
                pref.getString("pref_c02", getResources().getString(R.string.lbl_c02)) , pref.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        styleButton(btn_game_avanti,
                pref.getString("pref_c02",getResources().getString(R.string.lbl_c02)) , pref.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        applyTextColor(txt_game_descr1,pref.getString("pref_fc02",getResources().getString(R.string.lbl_fc02)));
        applyBackgroundColor(txt_game_descr1, pref.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
        try {
            // The untinted icon is set first, so if tinting throws, the catch leaves a plain icon
            // on the button. The tinted copy built from the same bitmap then replaces it.
            Bitmap B01 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera);
            btn_game_rileva.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), B01), null, null, null);
            BitmapDrawable bdragable01 = new BitmapDrawable(getResources(), B01);
            tintDrawable(bdragable01,pref.getString("pref_bc02", getString(R.string.lbl_bc02)));
            btn_game_rileva.setCompoundDrawablesWithIntrinsicBounds(bdragable01, null, null, null);
        } catch (Exception errbdir) {
            LogHelper.e("SP_GameActivity","1",errbdir);
        }
        try {
            // Same untinted-then-tinted order for the Avanti arrow icon.
            Bitmap B01 = BitmapFactory.decodeResource(getResources(), R.drawable.list_item_arrow);
            btn_game_avanti.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), B01),null, null, null);
            BitmapDrawable bdragable01 = new BitmapDrawable(getResources(), B01);
            tintDrawable(bdragable01, pref.getString("pref_bc02", getString(R.string.lbl_bc02)));
            btn_game_avanti.setCompoundDrawablesWithIntrinsicBounds(bdragable01, null, null, null);
        } catch (Exception errbavt) {
            LogHelper.e("SP_GameActivity","2",errbavt);
        }
        if (!pref.getString("pref_messaggiohelpgame", "").equals(""))
            txt_game_descr1.setText(pref.getString("pref_messaggiohelpgame", ""));
        // The hint falls back to lbl_inserirecodicegiocata when pref_messaggio01game is empty.
        if (!pref.getString("pref_messaggio01game", "").equals(""))
            txt_codicegiocata.setHint(pref.getString("pref_messaggio01game", ""));
        else
            txt_codicegiocata.setHint(getString(R.string.lbl_inserirecodicegiocata));
        if (!pref.getString("pref_messaggio02game", "").equals(""))
            ErrMsg = pref.getString("pref_messaggio02game", "");
        SimpleDateFormat formatterD = new SimpleDateFormat("yyyyMMdd");
        String dataCorrente = formatterD.format(new Date());
        // bit 1: invio del codice inserito a mano, bit 2: scansione con la fotocamera
        Boolean senddata = true;
        // Example values: '3' enables both paths; '1' keeps manual entry and hides the scan
        // button; '2' keeps the scan button but makes Avanti ignore typed codes; '0' disables
        // both. A value that is not a number is logged and leaves both flags true.
        if (!pref.getString("pref_tipoopegame", "").equals("")) {
            try {
                Integer abil_game = Integer.parseInt(pref.getString("pref_tipoopegame", ""));
                isEnab = ((abil_game & 1) == 1);
                senddata = ((abil_game & 2) == 2);
             } catch (Exception errtrdt) {
                 LogHelper.e("SP_GameActivity","3",errtrdt);
            }
        }
        // The scan button is hidden when the device reports no autofocus camera or scanning is
        // disabled. INVISIBLE, unlike GONE, keeps the button's space in the layout.
        if (!getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) ||
                        !senddata) {
            btn_game_rileva.setVisibility(View.INVISIBLE);
        } else {
            btn_game_rileva.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears the typed code first, so an earlier manual entry is not left in the
                    // field when the scan result comes back.
                    txt_codicegiocata.setText("");
                    String[] perms = {Manifest.permission.CAMERA};
                    if (!c_2.a(getBaseContext(), perms)) {
                        // 1000 is the request code that l and onRequestPermissionsResult test for,
                        // which ties the later answer back to this scan attempt.
                        d_2.b_2 dialogBuilder = new d_2.b_2(GameActivity.this, 1000, perms);
                        dialogBuilder.d( "\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_camera));
                        dialogBuilder.b(getString(R.string.btn_annulla));
                        dialogBuilder.c(getString(R.string.btn_ok));
                        c_2.e(dialogBuilder.a());
                    } else {
                        // pref_supportogame uses '*' as its separator and is passed with commas,
                        // so 'QR_CODE*EAN_13' becomes 'QR_CODE,EAN_13'. The scan area is the full
                        // display width and a quarter of its height, so a 1920-pixel-high display
                        // gives 480. This block is repeated in onRequestPermissionsResult, and any
                        // change must be made in both places.
                        Intent intent = new Intent(GameActivity.this, BarcodeScanActivity.class);
                        if (!pref.getString("pref_supportogame", "").equals(""))
                            intent.putExtra("SCAN_FORMATS", pref.getString("pref_supportogame", "").replace("*", ","));
                        try {
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            intent.putExtra("SCAN_WIDTH", displaymetrics.widthPixels);
                            intent.putExtra("SCAN_HEIGHT", (int) (displaymetrics.heightPixels / 4));
                        } catch (Exception err01) {
                            LogHelper.e("SP_GameActivity","4",err01);
                        }
                        intent.putExtra("BC02", pref.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        // setPackage limits the intent to this app's own package, and request code
                        // 0 sends the answer to case 0 of onActivityResult.
                        intent.setPackage(getPackageName());
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        btn_game_avanti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is hidden on every click, even when nothing is sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Blank or whitespace-only input, or manual entry turned off through isEnab, ends
                // the click here.
                if (!txt_codicegiocata.getText().toString().trim().equals("") && isEnab) {
                    isFrmValid = true;
                    ErrMsg = pref.getString("pref_messaggio02game", "").equals("") ?
                            getResources().getString(R.string.lbl_codicegnonvalido) : pref.getString("pref_messaggio02game", "");
                    // Verifica del codice rispetto ai formati e alle lunghezze configurati
                    if (!pref.getString("pref_tipoformatogame", "").toString().equals("") &&
                            !pref.getString("pref_minlengame", "").toString().equals("") &&
                            !pref.getString("pref_maxlengame", "").toString().equals("")) {
                        // Same parallel-list check as in onActivityResult, applied to the trimmed
                        // field text, which is read again for each test.
                        try {
                            String[] etichetta = pref.getString("pref_tipoformatogame", "").split("\\*", -1);
                            String[] minlen = pref.getString("pref_minlengame", "").split("\\*", -1);
                            String[] maxlen = pref.getString("pref_maxlengame", "").split("\\*", -1);
                            for (int i = 0; i < etichetta.length; i++) {
                                isFrmValid = true;
                                if (!ErrMsg.equals("")) {
                                    if (isFrmValid) {
                                        if (ViewStyler.isBarcodeFormat(etichetta[i])) {
                                            if (!ViewStyler.isValidBarcode(txt_codicegiocata.getText().toString().trim())) {
                                                isFrmValid = false;
                                            }
                                        } else if (etichetta[i].equals("COUPON_NBF1")) {
                                            if (!ViewStyler.isValidCouponCode(txt_codicegiocata.getText().toString().trim())) {
                                                isFrmValid = false;
                                            }
                                        } else if (etichetta[i].equals("GIOCATA_NBF1")) {
                                            if (!ViewStyler.isValidGiocataCode(txt_codicegiocata.getText().toString().trim())) {
                                                isFrmValid = false;
                                            }
                                        } else if (etichetta[i].equals("PERS")) {
                                        } else if (etichetta[i].equals("NONE")) {
                                        }
                                    }
                                    if (isFrmValid) {
                                        if (!minlen[i].equals("")) {
                                            try {
                                                // As in the scan path, a min entry that is not a
                                                // number rejects the code for this entry.
                                                if (txt_codicegiocata.getText().toString().trim().length() < Integer.parseInt(minlen[i])) {
                                                    isFrmValid = false;
                                                }
                                            } catch (Exception errl) {
                                                LogHelper.e("SP_GameActivity","5",errl);
                                                isFrmValid = false;
                                            }
                                        }
                                        if (isFrmValid) {
                                            if (!maxlen[i].equals("")) {
                                                try {
                                                    // A max entry that is not a number is only logged
                                                    // and does not reject.
                                                    if (txt_codicegiocata.getText().toString().trim().length() > Integer.parseInt(maxlen[i])) {
                                                        isFrmValid = false;
                                                    }
                                                } catch (Exception errm) {
                                                    LogHelper.e("SP_GameActivity","6",errm);
                                                }
                                            }
                                        }
                                        if (isFrmValid) {
                                            ErrMsg = "";
                                        }
                                    }
                                }
                            }
                        } catch (Exception errfm) {
                            // Reached only before any entry matched, so ErrMsg still holds the
                            // message and the code is rejected.
                            LogHelper.e("SP_GameActivity","7",errfm);
                            isFrmValid = false;
                        }
                    } else {
                        // Here empty preferences set isFrmValid to true explicitly; in the scan
                        // path, the value set before the check does the same job.
                        isFrmValid = true;
                    }
                    if (isFrmValid) {
                        ErrMsg = "";
                    }
                    if (ErrMsg.equals("")) {
                        // Sends the trimmed text as the only request value, with the log tag
                        // SP_GameActivity; onServerResponse handles the CONCORSOGIOCA request
                        // type.
                        ServerRequest.send(GameActivity.this,
                                "CONCORSOGIOCA",
                                new String[]{txt_codicegiocata.getText().toString().trim()},
                                "SP_GameActivity"
                        );
                    } else {
                        // The error view is made visible before its text is set.
                        txt_errori.setVisibility(View.VISIBLE);
                        txt_errori.setText(ErrMsg);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1000) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // grantResults can be empty when the permission request is interrupted, so its length
            // is checked before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same scanner launch as in the Rileva listener, run once the permission asked
                // with code 1000 has been granted.
                Intent intent = new Intent(GameActivity.this, BarcodeScanActivity.class);
                if (!pref.getString("pref_supportogame", "").equals(""))
                    intent.putExtra("SCAN_FORMATS", pref.getString("pref_supportogame", "").replace("*", ","));
                try {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    intent.putExtra("SCAN_WIDTH", displaymetrics.widthPixels);
                    intent.putExtra("SCAN_HEIGHT", (int) (displaymetrics.heightPixels / 4));
                } catch (Exception err) {
                    LogHelper.e("SP_GameActivity","14",err);
                }
                intent.putExtra("BC02", pref.getString("pref_bc02", getResources().getString(R.string.lbl_bc02)));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setPackage(getPackageName());
                startActivityForResult(intent, 0);
            } else {
                // Denied: shows the same camera alert text that l shows.
                txt_errori.setVisibility(View.VISIBLE);
                txt_errori.setText(getResources().getString(R.string.msg_alert_camera));
            }
        }
        // Runs for every request code after the handling above, with this activity, which
        // implements c_2.b_2, as the final argument.
        c_2.d(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach this method, so a tap on empty space hides the
        // keyboard. Returning true marks the event as handled.
        this.hideKeyboard();
        return true;
    }
}
