/*
 * Draws a rounded card in the palette's colours and, as a Coil transformation, cuts images to the
 * same rounded corners. Both uses share a 12dp corner radius and a 1dp stroke, converted to pixels
 * once from the display metrics. The drawable reuses one Paint for the fill and then the border,
 * so a colour filter set on it affects both.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.connection.PrefStore;
import app.jalvoro.model.ColorPalette;

import coil.size.Size;
import coil.transform.Transformation;

import kotlin.coroutines.Continuation;

/**
 * The card look in the palette's colours: as a drawable, a rounded card (table cell colour, cell
 * border); as an image transformation, the image with the card's rounded corners.
 */
public final class CardImageListener extends Drawable implements Transformation {

    private final ColorPalette palette;
    private final float radius;
    private final float stroke;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CardImageListener(Context context, ColorPalette palette) {
        this.palette = palette;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 3 the radius is 36px. It also appears in the cache key, so images cut at
        // different densities are cached apart.
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        this.stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
    }

    // Bit 2 of mask: the stored palette.
    public CardImageListener(Context context, ColorPalette palette, int mask, Object marker) {
        // The check tests bit 2 only, so mask 2 or 3 takes the stored palette and ignores the
        // palette argument, while mask 0 or 1 keeps it.
        this(context, (mask & 2) != 0 ? PrefStore.INSTANCE.palette() : palette);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        // The stroke is centred on the path, so insetting by half its width keeps the whole border
        // inside the bounds; without it, half the line would be cut off at the edges.
        bounds.inset(stroke / 2, stroke / 2);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(palette.getColorTableCell());
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // The border is drawn after the fill on the same rectangle, so it lies over the fill's
        // edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(palette.getColorTableCellBorder());
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the rounded corners is left transparent, so the drawable can never be
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public String getCacheKey() {
        // Coil keys cached results by this string, so two instances with the same radius share
        // results and instances with different radii do not.
        return CardImageListener.class.getName() + "-" + radius;
    }

    @Override
    public Object transform(Bitmap input, Size size, Continuation<? super Bitmap> continuation) {
        // The requested size is not used: the output keeps the input's pixel size, and it has an
        // alpha channel so the cut corners stay transparent.
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the image one to one onto a rectangle of the same size, so the clamp
        // mode never comes into play.
        imagePaint.setShader(new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The method returns the bitmap directly, so the suspend call completes without suspending
        // and the continuation is not used.
        new Canvas(output).drawRoundRect(new RectF(0, 0, input.getWidth(), input.getHeight()), radius, radius, imagePaint);
        return output;
    }
}
