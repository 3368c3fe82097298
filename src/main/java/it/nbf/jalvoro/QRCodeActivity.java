/*
 * Shows a code passed in the CODICE extra as a QR image with its characters grouped below it,
 * under a header styled from shared preferences. onCreate wires and styles the views, then picks a
 * text or an icon for the back button. Only when a connection is found does it open a blocking
 * progress dialog and start a worker thread. The worker draws the code into qrBitmap, then hands
 * control to the UI thread, which closes the dialog and fills the image and text views. qrBitmap
 * is the only state the two threads share.
 */
package it.nbf.jalvoro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QRCodeActivity extends BaseActivity {
    // Controlli
    private Button backButton;
    private ImageView qrImageView;
    private TextView codeTextView;
    private TextView titleText;
    private LinearLayout contentLayout;
    private LinearLayout headerLayout;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    // - Oggetti
    private Bitmap iconBitmap;
    /**
     * Written by the worker thread and read later inside runOnUiThread. It stays null if encoding
     * fails before the bitmap is created.
     */
    private Bitmap qrBitmap;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodecoupon_layout);
        // Inizializzazione preferenze
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Riferimento ai controlli
        backButton = (Button) findViewById(R.id.qrcodecoupon_btnIndietro);
        qrImageView = (ImageView) findViewById(R.id.qrcodecoupon_imgQRCode);
        codeTextView = (TextView) findViewById(R.id.barcodecoupon_txtQRCode);
        titleText = (TextView) findViewById(R.id.qrcodecoupon_txtTitle);
        contentLayout = (LinearLayout) findViewById(R.id.qrcodecoupon_Layout);
        headerLayout = (LinearLayout) findViewById(R.id.qrcodecoupon_Header);
        // Titolo della pagina
        try {
            // If the TITOLO extra is missing, the first equals call throws, and the catch below
            // sets the default title. An empty title also falls back to the default string.
            if (!getIntent().getStringExtra("TITOLO").equals("") && getIntent().getStringExtra("TITOLO") != null) {
                titleText.setText(getIntent().getStringExtra("TITOLO"));
            } else {
                titleText.setText(getString(R.string.title_qrcode));
            }
        } catch (Exception e) {
            titleText.setText(getString(R.string.title_qrcode));
        }
        // Stile header
        styleHeader(headerLayout, titleText, preferences.getString("pref_c01", getResources().getString(R.string.lbl_c01)), preferences.getString("pref_fc01", getResources().getString(R.string.lbl_fc01)));
        // Stile del layout del contenuto
        styleLayout(contentLayout, preferences.getString("pref_c02", getResources().getString(R.string.lbl_c02)));
        // Stile
        // Voucher code
        styleTextColor(codeTextView, preferences.getString("pref_fc02", getResources().getString(R.string.lbl_fc02)));
        // Header menu
        styleHeaderButton(backButton, preferences.getString("pref_c01", getResources().getString(R.string.lbl_c01)), preferences.getString("pref_cb07", getResources().getString(R.string.lbl_cb07)));
        // =============================================================================================================================================
        // Stile dei pulsanti
        // Controllo se dev'essere impostato il testo o l'icona
        if (!preferences.getString("pref_tb07", "").equals("")) {
            // Testo
            backButton.setText(preferences.getString("pref_tb07", ""));
        } else {
            // Icona
            // Carico l'immagine dalla memoria interna
            try {
                // Tentativo di caricare l'immagine
                iconBitmap= BitmapFactory.decodeStream(openFileInput(preferences.getString("pref_backicon", "ic_back")));
                Bitmap  bitmap = (Bitmap) iconBitmap;
                // The icon loaded from internal storage is rescaled to the width and height of the
                // bundled ic_back resource, so a custom icon of any size takes the same space in
                // the header as the default one.
                BitmapDrawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getWidth(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_back).getHeight(), true));
                // Tinting uses the pref_cb07 color, or lbl_cb07 when that preference is unset, so
                // a custom icon and the bundled icon get the same color.
                tintDrawable(drawable, preferences.getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } catch (Exception eimgmodata) {
                // Se il tentativo fallisce carico l'immagine da "drawable"
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
                // Reached when the stored file can't be opened or decoded. The bundled ic_back is
                // used instead, and the tinted drawable set a few steps down replaces this one.
                backButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), iconBitmap), null, null, null);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), iconBitmap);
                tintDrawable(drawable, preferences.getString("pref_cb07", getString(R.string.lbl_cb07)));
                backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        // =============================================================================================================================================
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // =============================================================================================================================================
        // Controllo la connessione
        checkConnection();
        // isConnected is set by the checkConnection call just above. With no connection, no dialog
        // or thread starts and only the alert at the end is shown.
        if (isConnected) {
            progressDialog = new ProgressDialog(QRCodeActivity.this);
            // The dialog can't be cancelled, so it stays up until the worker thread dismisses it
            // on the UI thread.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The custom layout is set only after show(). The two findViewById lookups on the
            // dialog below depend on this layout.
            progressDialog.setContentView(R.layout.activity_dialog);
            LinearLayout layoutProgressBar = (LinearLayout) progressDialog.findViewById(R.id.dialog_layoutProgressBar);
            ProgressBar progressBar;
            LinearLayout.LayoutParams params;
            // Immagine loader
            if (preferences.getString("pref_ais10", "0").equals("0")) {
                progressBar = new ProgressBar(QRCodeActivity.this, null, android.R.attr.progressBarStyle);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressBar.setLayoutParams(params);
                progressBar.setPadding(0, 0, 0, 10);
                layoutProgressBar.addView(progressBar);
            } else if (preferences.getString("pref_ais10", "1").equals("1")) {
                progressBar = new ProgressBar(QRCodeActivity.this, null, android.R.attr.progressBarStyle);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressBar.setLayoutParams(params);
                progressBar.setPadding(0, 0, 0, 10);
                layoutProgressBar.addView(progressBar);
            } else if (preferences.getString("pref_ais10", "").equals("2")) {
                progressBar = new ProgressBar(QRCodeActivity.this, null, android.R.attr.progressBarStyleLarge);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressBar.setLayoutParams(params);
                progressBar.setPadding(0, 0, 0, 10);
                layoutProgressBar.addView(progressBar);
            }
            // Descrizione
            TextView dialogText = (TextView) progressDialog.findViewById(R.id.dialog_txtDescr);
            dialogText.setText(getString(R.string.lbl_caricamento));
            // Inizio del thread che genera il QR code
            try {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // Recupero la larghezza dello schermo e calcolo la dimensione del codice
                            Double dbWidth = Double.valueOf(displayMetrics.widthPixels);
                            // Dimensioni QR code
                            Integer iQrcodeWidth = (int) (dbWidth * 0.9);
                            try {
                                // Generazione codice QR da stringa
                                com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(getIntent().getStringExtra("CODICE"), com.google.zxing.BarcodeFormat.QR_CODE, iQrcodeWidth, iQrcodeWidth);
                                qrBitmap = Bitmap.createBitmap(iQrcodeWidth, iQrcodeWidth, Bitmap.Config.ARGB_8888);
                                for (int i = 0; i < iQrcodeWidth; i++) {
                                    for (int j = 0; j < iQrcodeWidth; j++) {
                                        // i is the x coordinate and j the y, for both the matrix
                                        // and the bitmap. Set cells become black and all others
                                        // white.
                                        qrBitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                                    }
                                }
                            } catch (Exception ecreaqrimg) {
                            }
                        } catch (Exception eqrcreazione) {
                        }
                        // Runs whether or not encoding succeeded, because both catches above are
                        // empty. The progress dialog is therefore always dismissed, and the views
                        // are touched only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Chiudo la finestra di caricamento
                                progressDialog.dismiss();
                                // Assegno l'immagine QR code all'oggetto
                                try {
                                    qrImageView.setImageBitmap(qrBitmap);
                                } catch (Exception eqrsetbitmp) {
                                    qrImageView.setVisibility(View.INVISIBLE);
                                }
                                // Carico codice stringa sotto al QR code
                                try {
                                    String voucherStringCode;
                                    if (!getIntent().getStringExtra("CODICE").equals("")) {
                                        voucherStringCode = getIntent().getStringExtra("CODICE");
                                        // Splits the first 20 characters into five groups of four.
                                        // For example, "ABCD1234EFGH5678IJKL" becomes "ABCD 1234
                                        // EFGH 5678 IJKL". Characters past the 20th are dropped. A
                                        // code shorter than 20 characters makes substring throw,
                                        // and the catch clears the text. An empty code leaves the
                                        // text view untouched.
                                        codeTextView.setText(
                                                voucherStringCode.substring(0, 4) + " "
                                                + voucherStringCode.substring(4, 8) + " "
                                                + voucherStringCode.substring(8, 12) + " "
                                                + voucherStringCode.substring(12, 16) + " "
                                                + voucherStringCode.substring(16, 20)
                                        );
                                    }
                                } catch (Exception ecodicestringa) {
                                    codeTextView.setText("");
                                }
                            }
                        });
                    }
                }).start();
            } catch (Exception ecaricamento) {
            }
        } else {
            // Shown instead of the loader when checkConnection found no network.
            AlertHelper.showNoConnectionAlert(this);
        }
    }
}
