package it.nbf.jalvoro.util.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which renders graphics overlaid on top of an associated preview (i.e., the camera
 * preview).
 */
public class GraphicOverlay extends View {
    /**
     * Guards the preview size, facing and graphics set, which setCameraInfo and clear write and
     * onDraw reads under this lock.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private float widthScaleFactor = 1.0f;
    private int previewHeight;
    private float heightScaleFactor = 1.0f;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private final Set<OverlayGraphic> graphics = new HashSet<>();

    /**
     * A graphic drawn on the overlay.
     */
    public static abstract class OverlayGraphic {

        public abstract void draw(Canvas canvas);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate rather than invalidate, so clear may be called off the UI thread; the
        // redraw runs outside the lock.
        postInvalidate();
    }

    /**
     * Sets the camera attributes for size and facing direction.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        // The size and facing change together under the lock, so onDraw never sees a new width
        // paired with an old height.
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the scale factors from the preview size to the canvas size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // A zero preview size means setCameraInfo has not run yet; the scale factors then stay
            // at their last values, 1.0 at first.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                // Example: a 1080 px wide canvas over a 720 px wide preview gives a width factor
                // of 1.5.
                widthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
                heightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
            }

            for (OverlayGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
