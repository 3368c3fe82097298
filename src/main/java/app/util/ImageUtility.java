package app.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;

import com.google.zxing.qrcode.QRCodeWriter;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

public abstract class ImageUtility {

    /**
     * Draw a circle and turns it into a bitmap
     *
     * @param bitmap original bitmap
     * @return result circled bitmap
     */
    public static Bitmap makeCircular(Bitmap bitmap)
    {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The radius is half the width, so a non-square input is clipped to a circle that fits its
        // width, not its height.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, paint);
        // With SRC_IN, only the bitmap pixels inside the circle just drawn are kept, and
        // everything else is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return result;
    }

    public static Bitmap createSolidBitmap (int width, int height, int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Generates a barcode bitmap in black, specifying if text message should be added
     *
     * @param context activity context
     * @param type format of the barcode (QRCODE, CODE39, CODE128, EAN13)
     * @param text text/code to encode in the barcode
     * @param addText if true, the encoded text is printed below the barcode image
     * @return a Bitmap with the barcode image
     */
    public static Bitmap generateBarcode(BaseActivity context, String type, String text, boolean addText){
        return generateBarcodeWithText(context, type, text, addText, 0xFF000000);
    }

    /**
     * Generates a barcode bitmap with the selected color, and optionally also adding original text
     *
     * @param context activity context
     * @param type format of the barcode (QRCODE, CODE39, CODE128, EAN13)
     * @param text text/code to encode in the barcode
     * @param addText if true, the encoded text is printed below the barcode image
     * @param color color of the barcode
     * @return a Bitmap with the barcode image
     */
    public static Bitmap generateBarcodeWithText(BaseActivity context, String type, String text, boolean addText, int color){
        int width, height;
        Writer writer;
        BarcodeFormat format;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            switch (type){
                case "CODE39":
                    // Linear codes take 58.3% of the screen width and are 21.4% as tall. On a 1080
                    // px wide screen that is 629x231.
                    width = (int)((double)displayMetrics.widthPixels * 0.583);
                    height = (int) ((double) displayMetrics.widthPixels * 0.214);
                    writer = new Code39Writer();
                    format = BarcodeFormat.CODE_39;
                    break;
                case "CODE128":
                    width = (int)((double)displayMetrics.widthPixels * 0.583);
                    height = (int) ((double) displayMetrics.widthPixels * 0.214);
                    writer = new Code128Writer();
                    format = BarcodeFormat.CODE_128;
                    break;
                case "EAN13":
                    width = (int)((double)displayMetrics.widthPixels * 0.583);
                    height = (int) ((double) displayMetrics.widthPixels * 0.214);
                    writer = new EAN13Writer();
                    format = BarcodeFormat.EAN_13;
                    break;
                case "QRCODE":
                    // QR codes are square, at 39% of the screen width. On a 1080 px screen that is
                    // 421x421.
                    width = (int)((double)displayMetrics.widthPixels * 0.39);
                    height = (int) ((double) displayMetrics.widthPixels * 0.39);
                    writer = new QRCodeWriter();
                    format = BarcodeFormat.QR_CODE;
                    break;
                // Unknown type strings fall back to CODE128 with the linear size.
                default:
                    width = (int)((double)displayMetrics.widthPixels * 0.583);
                    height = (int) ((double) displayMetrics.widthPixels * 0.214);
                    writer = new Code128Writer();
                    format = BarcodeFormat.CODE_128;
                    break;
            }
            BitMatrix result = writer.encode(text, format, width, height);

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // Set bits get the requested colour and all others opaque white, so the result
                    // has no transparent pixels.
                    bmp.setPixel(i, j, result.get(i, j) ? color : 0xFFFFFFFF);
                }
            }
            if(addText) {
                Paint tp = new Paint();
                // The caption is always black, whatever colour the bars are.
                tp.setColor(Color.BLACK);
                int predefinedSize = 15;
                // 15dp is turned into pixels with the display density, so the caption stays the
                // same physical size on every screen.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, predefinedSize, context.getResources().getDisplayMetrics());
                tp.setTextSize((int)textSize);
                tp.setFakeBoldText(true);
                tp.setFlags(Paint.ANTI_ALIAS_FLAG);
                try {
                    Rect bounds = new Rect();
                    tp.getTextBounds(text, 0, text.length(),bounds);
                    int textWidth = bounds.width();
                    int textHeight = bounds.height();
                    // The canvas grows to fit text wider than the barcode plus 30 px each side,
                    // and gains rows for the text height plus 15. Example: a 630x231 barcode with
                    // 200x20 text gives 630x266.
                    Bitmap tempImg = Bitmap.createBitmap(Math.max(bmp.getWidth(),(textWidth+60)), bmp.getHeight() + textHeight + 15, Bitmap.Config.ARGB_8888);
                    tempImg.eraseColor(0xffffffff);
                    Bitmap withText = drawBitmapsAt(tempImg.getWidth(), tempImg.getHeight(), tempImg,0,0,bmp,(tempImg.getWidth()-bmp.getWidth())/2f,0);
                    float textMarginTop = 0;
                    if(type.equals("QRCODE")){
                        // drawText takes the baseline, so a value equal to the height puts the
                        // text on the bottom edge. QR codes move it 30 px up into their quiet
                        // zone.
                        textMarginTop = withText.getHeight()-30;
                    } else {
                        textMarginTop = withText.getHeight();
                    }
                    Canvas barcodeCanvas = new Canvas(withText);
                    barcodeCanvas.drawText(text, (barcodeCanvas.getWidth() - textWidth)/2f, textMarginTop, tp);
                    bmp = withText;
                } catch (Exception e){
                    CrashLog.warn("GraphicUtility", "generateBarcode error [0]", e);
                }
            }
            // every format except the QR code gets extra vertical padding
            if(!type.equals("QRCODE")) {
                Bitmap tempImg = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight() + 60, Bitmap.Config.ARGB_8888);
                tempImg.eraseColor(0xffffffff);
                bmp = combineBitmapsCentered(tempImg,bmp);
            }
            return bmp;
        } catch (WriterException e){
            CrashLog.warn("GraphicUtility", "generateBarcode error [1]", e);
            return null;
        } catch (Exception e){
            CrashLog.warn("GraphicUtility", "generateBarcode error [2]", e);
            return null;
        }
    }

    /**
     * Resizes a bitmap using its 'real' width and height
     *
     * @param bm original bitmap
     * @param newWidth new width to use
     * @param newHeight new height to use
     * @return result resized bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        Bitmap bitmap = bm;
        try {
            int Wphoto = bm.getWidth();
            int Hphoto = bm.getHeight();
            // The two scale factors are separate, so the aspect ratio is not kept. A zero width or
            // height, or any failure, returns the original bitmap.
            float scaleWidth = ((float) newWidth) / Wphoto;
            float scaleHeight = ((float) newHeight) / Hphoto;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bm, 0, 0, Wphoto, Hphoto, matrix, false);
        }
        catch (Exception e){
            CrashLog.warn("GraphicUtility", "getResizedBitmap error", e);
            return bm;
        }
        return bitmap;
    }

    /**
     * Round bitmap corners
     *
     * @param bitmap original rectangular bitmap
     * @param colBorder Hex color value for adding the border
     * @param pixels pixels for the corner radius
     * @param borderWidth width of the border in pixels
     * @return result rounded bitmap
     */

    public static Bitmap roundCorners(Bitmap bitmap, String colBorder, int pixels, int borderWidth) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps only the source pixels inside the filled rounded rectangle. The mode is
        // still set when the border stroke is drawn next.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // If the colour string cannot be parsed, the border keeps the white fill colour.
        try {
            int borderColor = Color.parseColor(colBorder);
            paint.setColor(borderColor);
        } catch (Exception ignored) {
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //Free up the space allocated in memory for the original bitmap passed in. (Meaning that we want to delete the PASSED-IN copy of the bitmap, NOT our result bitmap.)
        bitmap.recycle();

        //return the rounded corner, bordered bitmap
        return output;
    }

    /**
     * This runs on a background thread. The preferences are applied even when the download fails,
     * so any earlier puts on the shared editor are still saved.
     */
    private static void cacheImageFromUrl(String imageUrl, Context context, String fileName, SharedPreferences.Editor editor, String setting){
        try {
            URL url = new URL(imageUrl);
            Drawable d = Drawable.createFromStream((InputStream) url.getContent(),"imagename");
            if(d != null) {
                Bitmap bm = ((BitmapDrawable) d).getBitmap();
                // The stream is opened but never closed here.
                FileOutputStream outStr = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                // The PNG format ignores the quality value of 90.
                bm.compress(Bitmap.CompressFormat.PNG, 90, outStr);
                editor.putString(setting, fileName);
                editor.putString(setting +"_url", imageUrl);
            }
        } catch (Exception e) {
            CrashLog.warn("GraphicUtility", "22-", e);
        }
        editor.apply();
    }

    public static void loadImage(final String url, final ImageView view){
        loadCachedImage(url,view,null,null);
    }
    /**
     * Loads an image into the selected ImageView from the offline cache,
     * falling back to loadImageWithLoader if that fails
     *
     * @param url url of the new image
     * @param view view element for the new image
     * @param callback callback in case something needs to run after the image download is complete
     * @param t transformation to apply, may be null
     */
    public static void loadCachedImage(final String url, final ImageView view, final Callable callback, Transformation t){
        // An empty url loads nothing and leaves the view unchanged. A null url throws.
        if (url.equals("")) return;

        final Callback cb = new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    try {
                        callback.call();
                    } catch (Exception e) {
                        CrashLog.warn("GraphicUtility", "8-", e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                loadImageWithLoader(url, view, callback, t);
            }
        };
        RequestCreator rc;
        if(t==null) {
            // The OFFLINE policy allows only Picasso's cache. If the image is not cached, onError
            // retries from the network with the spinner and the same transformation.
            rc = Picasso.get().load(url).networkPolicy(NetworkPolicy.OFFLINE);
        } else {
            rc = Picasso.get().load(url).networkPolicy(NetworkPolicy.OFFLINE).transform(t);
        }
        rc.into(view, cb);
    }
    /**
     * Loads an image into the selected ImageView, automatically adding a loading animation
     *
     * @param new_url url of the new image
     * @param view view element for the new image
     * @param callback callback in case something needs to run after the image download is complete
     * @param t transformation to apply, may be null
     */
    public static void loadImageWithLoader(String new_url, final ImageView view, final Callable callback, Transformation t){
        final String url = new_url;
        final ImageView.ScaleType originalScaleType = view.getScaleType();
        try {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } catch (Exception e){
            CrashLog.warnMessage("GraphicUtility", view.getContext().toString() +"-loadImageWithLoader: error on setScaleType");
        }
        // The view is kept from being recycled while the spinner animation runs.
        view.setHasTransientState(true);
        // The view itself spins every 1.5 s until the load succeeds.
        final ObjectAnimator rotator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0f, 360.0f});
        rotator.setDuration((long) 1500);
        rotator.setRepeatCount(ObjectAnimator.INFINITE);
        rotator.setInterpolator(new LinearInterpolator());
        rotator.start();
        Callback loaderCallback = new Callback() {
            @Override
            public void onSuccess() {
                rotator.end();
                rotator.cancel();
                view.setHasTransientState(false);
                if (originalScaleType != null) {
                    try{
                        view.setScaleType(originalScaleType);
                    } catch (NullPointerException ignore) {
                    }
                }
                if (callback != null) {
                    try {
                        callback.call();
                    } catch (Exception e) {
                        CrashLog.warn("GraphicUtility", "8-", e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // On error the spinner stops as on success and the error drawable stays shown. The
                // callback is still called.
                CrashLog.debug("GraphicUtility", "Picasso OnError on " + view.getContext().toString());
                onSuccess();
            }
        };

        RequestCreator rc;
        if(t==null) {
            rc = Picasso.get().load(url).placeholder(R.drawable.loading_circle).error(R.drawable.loading_circle);
        } else {
            rc = Picasso.get().load(url).placeholder(R.drawable.loading_circle).error(R.drawable.loading_circle).transform(t);
        }
        rc.into(view, loaderCallback);
    }

    /**
     * Loads an image into the selected ImageView, trying to get from remote and showing error image
     *
     * @param url url of the new image
     * @param view view element for the new image
     * @param imgErr image to load in case of errors
     */
    public static void loadImageWithFallback(String url, final ImageView view, int imgErr) {
        final Context context = view.getContext();
        Drawable fallbackDrawable = context.getResources().getDrawable(imgErr);
        Bitmap source;
        try {
            // A fallback resource that is not a BitmapDrawable throws here, so the plain fallback
            // is shown without a circle.
            source = ((BitmapDrawable) fallbackDrawable).getBitmap();
            final Drawable loadingDrawable = new BitmapDrawable(context.getResources(), makeCircular(source));
            view.setImageDrawable(loadingDrawable);
            // The remote image is scaled to the size of the fallback drawable and then made
            // circular when it succeeds.
            if(url != null && !url.equals(""))
                Picasso.get().load(url).resize(fallbackDrawable.getIntrinsicWidth(), fallbackDrawable.getIntrinsicHeight()).placeholder(loadingDrawable).into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bm = ((BitmapDrawable)view.getDrawable()).getBitmap();
                        Drawable finalDrawable = new BitmapDrawable(context.getResources(), makeCircular(bm));
                        view.setImageDrawable(finalDrawable);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.setImageDrawable(loadingDrawable);
                        CrashLog.warn("GraphicUtility", "10-" + context + "-" + url, e);
                    }
                });

        } catch (Exception e) {
            CrashLog.warn("GraphicUtility", "11-" + context + "-" + url, e);
            view.setImageDrawable(fallbackDrawable);
        }
    }

    /**
     * Loads an image into the selected ImageView, adding a white padding to fill the circle
     *
     * @param url url of the new image
     * @param view view element for the new image
     * @param imgErr image to load in case of errors
     */
    public static void loadImageWithPadding(String url, final ImageView view, int imgErr) {
        final Context context = view.getContext();
        Drawable fallbackDrawable = context.getResources().getDrawable(imgErr);
        int fallbackWidth = fallbackDrawable.getIntrinsicWidth();
        int fallbackHeight = fallbackDrawable.getIntrinsicHeight();
        Bitmap source;
        try {
            source = ((BitmapDrawable) fallbackDrawable).getBitmap();
            // The fallback is centred on a white square of its own size, so transparent areas turn
            // white before the circle is cut.
            source = combineBitmapsCentered(createSolidBitmap(fallbackDrawable.getIntrinsicWidth(),fallbackDrawable.getIntrinsicHeight(),0xffffffff),source);
            final Drawable loadingDrawable = new BitmapDrawable(context.getResources(), makeCircular(source));
            view.setImageDrawable(loadingDrawable);
            // Unlike loadImageWithFallback, a null url here throws and ends up in the catch below.
            if(!url.equals(""))
                Picasso.get().load(url).resize(fallbackWidth, fallbackHeight).placeholder(loadingDrawable).into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        BitmapDrawable bit = (BitmapDrawable) view.getDrawable();
                        Drawable finalDrawable = new BitmapDrawable(context.getResources(), makeCircular(bit.getBitmap()));
                        view.setImageDrawable(finalDrawable);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.setImageDrawable(loadingDrawable);
                        CrashLog.warn("GraphicUtility", "20-" + context + "-" + url, e);
                    }
                });

        } catch (Exception e) {
            CrashLog.warn("GraphicUtility", "21-" + context + "-" + url, e);
            view.setImageDrawable(fallbackDrawable);
        }
    }

    /**
     * Combine 2 bitmaps into a new bitmap with the specified sizes
     *
     * @param outputSizeX width of the final output image
     * @param outputSizeY height of the final output image
     * @param originalBitmap the original bitmap
     * @param originalXpos left padding position of the original bitmap
     * @param originalYpos top padding position of the original bitmap
     * @param newBitmap the new bitmap to be added
     * @param newbitmapXpos left padding position of the new bitmap
     * @param newbitmapYpos top padding position of the new bitmap
     * @return the result bitmap created with the 2 bitmaps
     */
    public static Bitmap drawBitmapsAt(int outputSizeX, int outputSizeY, Bitmap originalBitmap, float originalXpos, float originalYpos, Bitmap newBitmap, float newbitmapXpos, float newbitmapYpos){
        // The result is a fresh ARGB_8888 bitmap. Any area neither input covers stays transparent.
        Bitmap b = Bitmap.createBitmap(outputSizeX,  outputSizeY, Bitmap.Config.ARGB_8888);  //this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(originalBitmap, originalXpos, originalYpos, null);
        canvas.drawBitmap(newBitmap, newbitmapXpos, newbitmapYpos, null);
        return b;
    }

    /**
     * Combine a bitmap onto another bitmap, centering both in an output
     * as large as the bigger of the two in each dimension
     *
     * @param destination the original bitmap
     * @param source the new bitmap to be added
     * @return the result bitmap where the source image is added in the center
     */
    public static Bitmap combineBitmapsCentered(Bitmap destination, Bitmap source){
        // totalSizeX holds the larger height and totalSizeY the larger width, despite the names.
        // They are passed to drawBitmapsAt in width, height order.
        int totalSizeX = Math.max(source.getHeight(),destination.getHeight());
        int totalSizeY = Math.max(source.getWidth(),destination.getWidth());

        // Integer halving puts an odd leftover pixel below or to the right.
        int destinationYpos = (totalSizeX - destination.getHeight())/2;
        int sourceYpos = (totalSizeX - source.getHeight())/2;

        int destinationXpos = (totalSizeY - destination.getWidth())/2;
        int sourceXpos = (totalSizeY - source.getWidth())/2;
        // The destination is drawn first, so the source covers it where they overlap.
        return drawBitmapsAt(totalSizeY,totalSizeX,destination,destinationXpos,destinationYpos,source,sourceXpos,sourceYpos);
    }

    /**
     * Invoked to pre-store a remote image locally, in order to have a local copy
     *
     * @param context Application context where to work
     * @param imageUrl url of the new image to store
     * @param setting preference key under which the stored file name is saved
     */
    public static void cacheRemoteImage(Context context, String imageUrl, String setting) {
        final SharedPreferences appModulesSettings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appModulesSettings.edit();
        // An empty url clears both the file name and the url keys.
        if (imageUrl.equals("")) {
            editor.putString(setting, "");
            editor.putString(setting+"_url", "");
            editor.apply();
            return;
        }
        // The local file name is the last path segment of the url. Two urls with the same last
        // segment share one file.
        String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        if(!Utility.fileExists(context, name)){ //se l'immagine non esiste
            // The network fetch only warms Picasso's cache. The separate thread writes the file
            // and the preferences.
            Picasso.get().load(imageUrl).fetch();
            Thread thread = new Thread(() -> cacheImageFromUrl(imageUrl, context, name, editor, setting));
            thread.start();
        } else {
            // When the file already exists, it is loaded into memory and the preferences are
            // updated at once, without any download.
            Picasso.get().load(new File(context.getFilesDir(), name)).fetch(new Callback() {
                @Override
                public void onError(Exception e) {
                    CrashLog.warn("GraphicUtility", "23-", e);
                }

                @Override
                public void onSuccess() {
                }
            });
            editor.putString(setting, name);
            editor.putString(setting +"_url", imageUrl);
            editor.apply();
        }
    }
}
