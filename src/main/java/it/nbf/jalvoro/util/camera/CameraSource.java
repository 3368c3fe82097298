/*
 * Controls one camera. Facing and preview size are set before start; start opens the device with
 * the current facing and starts the preview with processFrame as the frame callback. stop closes
 * the device, and release also stops the processor and clears the overlay. Methods that touch the
 * camera or processor lock the instance. processFrame reads the processor under the lock but calls
 * it outside, so frame work does not hold up stop or setProcessor.
 */
package it.nbf.jalvoro.util.camera;

import android.app.Activity;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

import standin.CameraDevice;

/**
 * Opens the camera with the requested facing and preview size, shows its preview on the display it
 * is started with and hands each preview frame to the VisionProcessor.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final int requestedPreviewWidth;
    private final int requestedPreviewHeight;
    private int facing = CAMERA_FACING_BACK;
    private CameraDevice camera;
    private VisionProcessor<?> frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this(activity, overlay, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public CameraSource(Activity activity, GraphicOverlay overlay, int width, int height) {
        // Both sizes must be positive: 0x480 throws.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
        }
        this.activity = activity;
        this.graphicOverlay = overlay;
        this.requestedPreviewWidth = width;
        this.requestedPreviewHeight = height;
        // The overlay may be null; otherwise it is cleared of earlier graphics.
        if (graphicOverlay != null) {
            graphicOverlay.clear();
        }
    }

    public synchronized void setProcessor(VisionProcessor<?> processor) {
        // The replaced processor is stopped; the new one receives the frames that follow.
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
        frameProcessor = processor;
    }

    public synchronized void setFacing(int facing) {
        // Only 0 (back) and 1 (front) are accepted.
        if ((facing != CAMERA_FACING_BACK) && (facing != CAMERA_FACING_FRONT)) {
            throw new IllegalArgumentException("Invalid camera: " + facing);
        }
        // The camera reads this value when start opens it, so an open camera keeps its facing
        // until it is stopped and started again.
        this.facing = facing;
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * Returns the size requested in the constructor, which is also what the overlay is given.
     */
    public int getPreviewWidth() {
        return requestedPreviewWidth;
    }

    public int getPreviewHeight() {
        return requestedPreviewHeight;
    }

    /**
     * Opens the camera and starts the preview on the given display; does nothing if already started.
     */
    public synchronized void start(ImageView display) throws IOException {
        // A second start while the camera is open is ignored, even if a different display is
        // passed.
        if (camera != null) {
            return;
        }
        camera = CameraDevice.open(facing);
        camera.setPreviewDisplay(display);
        camera.startPreview(requestedPreviewWidth, requestedPreviewHeight, this::processFrame);
    }

    /**
     * Stops the preview and closes the camera; start opens it again.
     */
    public synchronized void stop() {
        if (camera != null) {
            // The preview is stopped before the device is released; after that, start may open it
            // again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops the camera and the processor.
     */
    public void release() {
        // The camera and processor are cleared under the lock, and the overlay is cleared after
        // it.
        synchronized (this) {
            stop();
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
        if (graphicOverlay != null) {
            graphicOverlay.clear();
        }
    }

    private void processFrame(byte[] data, int width, int height) {
        VisionProcessor<?> processor;
        synchronized (this) {
            // The processor is copied under the lock so that the call below can run without
            // holding the lock.
            processor = frameProcessor;
        }
        // Frames are dropped when no processor is set or the activity is finishing.
        if (processor != null && !activity.isFinishing()) {
            // ByteBuffer.wrap shares the frame array rather than copying it. The facing sent is
            // the field's value at the time of the frame.
            processor.processByteBuffer(ByteBuffer.wrap(data), new FrameMetadata(width, height, facing), graphicOverlay);
        }
    }
}
