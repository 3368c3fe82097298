/*
 * Shows an image through two matrices: base fits the whole image centred in the view, and user
 * holds the gesture scale and offset. The drawn matrix is base followed by user, then adjusted by
 * applyMatrix. A change of size or image refits base and resets user. Without zoom the view uses
 * FIT_CENTER and touches go to the normal handling.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown whole in its view (a page of the help, gallery and catalogue pagers). With zoom,
 * two fingers scale it between 1x and 4x and one finger moves the scaled image.
 */
public class ScalableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final boolean zoom;
    private final Matrix base = new Matrix();
    private final Matrix user = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ScalableImageView(Context context, boolean zoom) {
        super(context);
        this.zoom = zoom;
        // Only the MATRIX scale type makes setImageMatrix take effect.
        setScaleType(zoom ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                user.getValues(values);
                // With user scale s, the factor is clamped to [1/s, 4/s], so s times the factor
                // stays between 1 and 4. For example, s = 3 with a gesture of 2 gives min(2, 4/3)
                // = 1.33, so s becomes 4; s = 1 with a pinch of 0.5 gives max(1, 0.5) = 1.
                float factor = Math.max(1f / values[Matrix.MSCALE_X],
                        Math.min(detector.getScaleFactor(), MAX_SCALE / values[Matrix.MSCALE_X]));
                user.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width is 0 and fitImage returns early; this call fits the
        // image once the size is known.
        if (zoom) fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom) fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoom) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Dragging happens only with one finger and no pinch in progress. Because the last
        // position is also stored on ACTION_DOWN, the first move's change is measured from the
        // touch point.
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                user.postTranslate(event.getX() - lastX, event.getY() - lastY);
                applyMatrix();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, tracking continues from the finger that stays, so the
            // next one-finger move does not jump.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        }
        // a pager only swipes when the image is not scaled
        float[] values = new float[9];
        user.getValues(values);
        // While scaled above 1 the parent may not take the touches, so the image pans; at scale 1
        // a pager can swipe. The method returns true, so every event is consumed.
        getParent().requestDisallowInterceptTouchEvent(values[Matrix.MSCALE_X] > 1f);
        return true;
    }

    // the image centred and shown whole, at the user's scale 1
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        // CENTER scales evenly to fit and centres. Example: a 1000x500 image in a 500x500 view is
        // scaled by 0.5 to 500x250 and placed 125 from the top.
        base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        user.reset();
        applyMatrix();
    }

    // keeps the scaled image covering the view where it is larger than the view
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        Matrix matrix = new Matrix(base);
        matrix.postConcat(user);
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = 0, dy = 0;
        // Example: in a view 500 wide, a 1000-wide image with its left edge at 100 moves by -100,
        // and one with its right edge at 400 moves by +100. An image narrower than the view is
        // centred instead.
        if (bounds.width() > getWidth()) {
            if (bounds.left > 0) dx = -bounds.left;
            else if (bounds.right < getWidth()) dx = getWidth() - bounds.right;
        } else {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        }
        if (bounds.height() > getHeight()) {
            if (bounds.top > 0) dy = -bounds.top;
            else if (bounds.bottom < getHeight()) dy = getHeight() - bounds.bottom;
        } else {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        }
        // The correction is also added to user, so the next gesture starts from the corrected
        // place, and to matrix, so what is drawn matches.
        user.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
