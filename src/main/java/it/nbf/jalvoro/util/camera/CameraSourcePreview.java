/*
 * Shows the camera preview in a full-size ImageView. start passes that view to CameraSource.start
 * and then gives the overlay the requested preview size and facing. stop hands on to the source it
 * holds.
 */
package it.nbf.jalvoro.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows the camera preview: starts the CameraSource on its display surface and tells the overlay
 * the preview size and facing.
 */
public class CameraSourcePreview extends FrameLayout {
    private final ImageView surface;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new ImageView(context);
        // CENTER_CROP fills the view and trims the edges when the preview's aspect ratio differs
        // from the view's.
        surface.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // Passing null stops the source held so far before the reference to it is dropped.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            cameraSource.start(surface);
            if (overlay != null) {
                // The overlay is set up only after start succeeds, using the requested size and
                // facing; if start throws, the overlay is left as it was.
                overlay.setCameraInfo(cameraSource.getPreviewWidth(), cameraSource.getPreviewHeight(), cameraSource.getCameraFacing());
                overlay.clear();
            }
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
