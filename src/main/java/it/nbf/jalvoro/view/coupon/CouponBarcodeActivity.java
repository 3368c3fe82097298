/*
 * Shows a coupon code as a Code 128 barcode image and as grouped text. onCreate sets the header
 * title, colors and back button. If the device is connected, it shows the loading dialog and
 * starts a worker thread that runs generateBarcode. That method renders the "CODICE" extra into
 * the shared barcodeBitmap field, then posts showBarcode to the UI thread. showBarcode hides the
 * dialog, rotates and displays the bitmap, and splits the code into five groups.
 */
package it.nbf.jalvoro.view.coupon;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.BarcodeCouponBinding;
import app.util.CrashLog;
import it.nbf.jalvoro.util.dialog.DialogUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.Code128Writer;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class CouponBarcodeActivity extends BaseHeaderActivity {

    /**
     * Written on the worker thread and read on the UI thread in showBarcode. It stays null if
     * encoding fails, and then no image is set.
     */
    private Bitmap barcodeBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarcodeCouponBinding binding = BarcodeCouponBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final ImageView imgBarcode = binding.barcodecouponImgBarcode;
        final TextView txtBarcode = binding.barcodecouponTxtBarcode;
        final View contenitore = binding.container;

        // A missing or blank "TITOLO" extra falls back to the generic barcode title string.
        String valore = getIntent().getStringExtra("TITOLO");
        if (valore == null || valore.isBlank()) {
            valore = getString(R.string.title_barcode);
        }

        setHeaderTitleFromBinding(binding.header, valore);
        initBackButtonFromBinding(binding.header);

        contenitore.setBackgroundColor(getPalette().getColorBodyBg());
        txtBarcode.setTextColor(getPalette().getColorBodyText());

        updateConnectionState();
        if (getConnected()) {
            getLoadingDialog().show();
            try {
                // Encoding runs off the UI thread. The loading dialog shown above is hidden by
                // showBarcode, not here.
                new Thread(() -> generateBarcode(imgBarcode, txtBarcode)).start();
            } catch (Exception e) {
                CrashLog.error(CouponBarcodeActivity.class.getSimpleName(), e);
            }
        } else {
            DialogUtils.showNoConnectionDialog(this);
        }
    }

    @Override
    public void onBackHeaderButtonClick(View v) {
        super.onBackHeaderButtonClick(v);
        finishAfterTransition();
    }

    private void generateBarcode(ImageView img, TextView txt) {
        try {
            var barcodeWriter = new Code128Writer();
            // Both sides come from the screen width, so a 1080-pixel screen gives a 972 by 216
            // barcode.
            int width = (int) (getScreenWidth() * 0.90);
            int height = (int) (getScreenWidth() * 0.20);
            var bitMatrix = barcodeWriter.encode(getIntent().getStringExtra("CODICE"),
                    BarcodeFormat.CODE_128, width, height);

            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Copies every module of the matrix into the bitmap: set bits become black and clear
            // bits become white.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    barcodeBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            CrashLog.error(CouponBarcodeActivity.class.getSimpleName(), e);
        }
        // Posted whether or not encoding threw, so the loading dialog is hidden in both cases.
        runOnUiThread(() -> showBarcode(img, txt));
    }

    private void showBarcode(ImageView img, TextView txt) {
        getLoadingDialog().hide();
        try {
            if (barcodeBitmap != null) {
                // Ruota il barcode di -90 gradi
                // Creare una matrice
                Matrix matrix = new Matrix();
                // Ruotare la matrice di -90 gradi
                matrix.postRotate(-90);
                // Applicare la matrice al bitmap
                Bitmap rotated = Bitmap.createBitmap(barcodeBitmap, 0, 0, barcodeBitmap.getWidth(), barcodeBitmap.getHeight(), matrix, true);

                img.setImageBitmap(rotated);
            }
        } catch (Exception e) {
            // INVISIBLE hides a failed image but keeps its space in the layout.
            img.setVisibility(View.INVISIBLE);
        }
        try {
            String codice = getIntent().getStringExtra("CODICE");
            // A missing or blank code leaves the text view unchanged.
            if (codice == null || codice.isBlank()) {
                return;
            }
            // The code must have at least 20 characters; a shorter one throws here and the text is
            // cleared. "12345678901234567890" shows as "1234 5678 9012 3456 7890", and characters
            // after the twentieth are not shown.
            String parte1 = codice.substring(0, 4);
            String parte2 = codice.substring(4, 8);
            String parte3 = codice.substring(8, 12);
            String parte4 = codice.substring(12, 16);
            String parte5 = codice.substring(16, 20);

            txt.setText(parte1 + " " + parte2 + " " + parte3 + " " + parte4 + " " + parte5);
        } catch (Exception e) {
            txt.setText("");
        }
    }
}
