/*
 * Draws the coupon code from the CODICE extra as a QR image and shows the code as grouped text.
 * When a connection is reported, onCreate shows the loading dialog and starts a thread that runs
 * generateQrCode. generateQrCode fills qrBitmap and then posts showQrCode to the UI thread, which
 * closes the dialog.
 */
package it.nbf.jalvoro.view.coupon;

import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

/**
 * Classe Activity per la generazione e visualizzazione di qrcode
 */
public class CouponQRCodeActivity extends BaseHeaderActivity {

    private ImageView qrImageView;
    private TextView codeTextView;
    /**
     * Written by the worker thread and read in showQrCode; it stays null if encoding fails.
     */
    private Bitmap qrBitmap;

    /**
     * Visualizza l'immagine con il qrcode
     */
    private void showQrCode() {
        getLoadingDialog().hide();
        try {
            qrImageView.setImageBitmap(qrBitmap);
        } catch (Exception ex) {
            qrImageView.setVisibility(View.INVISIBLE);
        }

        try {
            // The code is shown as five groups of four characters, e.g. ABCDEFGHIJKLMNOPQRST
            // becomes ABCD EFGH IJKL MNOP QRST. A null or shorter code throws, and the catch
            // clears the text; characters after the 20th are not shown.
            if (!getIntent().getStringExtra("CODICE").equals("")) {
                String mCodice = getIntent().getStringExtra("CODICE");
                codeTextView.setText(mCodice.substring(0, 4) + " " +
                        mCodice.substring(4, 8) + " " +
                        mCodice.substring(8, 12) + " " +
                        mCodice.substring(12, 16) + " " +
                        mCodice.substring(16, 20));
            }
        } catch (Exception ex) {
            codeTextView.setText("");
        }
    }

    /**
     * Genera l'immagine del qrcode relativa al campo codice del coupon
     */
    private void generateQrCode() {
        try {
            // The image is square, with a side of 90% of the screen width truncated to int, e.g.
            // 1080 gives 972.
            int WIDTH = (int) (((double) getScreenWidth()) * 0.9);
            int HEIGHT = WIDTH;
            QRCodeWriter mCodeWriter = new QRCodeWriter();
            BitMatrix mBitMatrix = mCodeWriter.encode(getIntent().getStringExtra("CODICE"), BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
            qrBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            for (int i=0; i < WIDTH; ++i) {
                for (int j=0; j < HEIGHT; ++j) {
                    // Set bits become black pixels and all others white, one setPixel call per
                    // pixel, e.g. 944,784 calls for a side of 972.
                    qrBitmap.setPixel(i, j, (mBitMatrix.get(i, j)) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception ex) {
            // Errors are only logged, so showQrCode still runs and closes the loading dialog.
            CrashLog.error("CouponQRCodeActivity", ex);
        }
        // View and dialog changes must run on the UI thread, so showQrCode is posted there.
        runOnUiThread(this::showQrCode);
    }

    @Override
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle icicle) {
        LinearLayout contLayout;
        super.onCreate(icicle);
        setContentView(R.layout.qrcodecoupon_layout);
        qrImageView = findViewById(R.id.qrcodecoupon_imgQRCode);
        codeTextView = findViewById(R.id.barcodecoupon_txtQRCode);
        contLayout = findViewById(R.id.qrcodecoupon_Layout);
        String mTitle = getIntent().getStringExtra("TITOLO");
        if (mTitle == null || mTitle.isBlank()) {
            mTitle = getString(R.string.title_qrcode);
        }
        setHeaderTitle(mTitle);
        contLayout.setBackgroundColor(getPalette().getColorBodyBg());
        initBackButton();
        codeTextView.setTextColor(getPalette().getColorBodyText());
        updateConnectionState();
        if (getConnected()) {
            getLoadingDialog().show();
            try {
                new Thread(this::generateQrCode).start();
            } catch (Exception ex) {
                CrashLog.error("CouponQRCodeActivity", ex);
            }
        } else {
            DialogUtils.showNoConnection(this);
        }
    }
}
