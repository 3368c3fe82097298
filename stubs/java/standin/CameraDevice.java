/*
 * Stand-in for the phone's camera (android.hardware.Camera and its sensor), which this host can't
 * have. What it films is a scene that a test or the start command sets with showCode(String): the
 * code printed as a QR code on white, or an empty white view. While previewing it hands a frame of
 * that scene (an NV21 image: the luminance plane, then neutral chroma) to the preview callback ten
 * times a second, on the looper of the thread that started the preview, and puts the picture on
 * the preview display.
 */
package standin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.Arrays;

public final class CameraDevice {
    private static final long FRAME_INTERVAL_MS = 100;

    /** The code in front of the lens, or null for an empty view; the start sets it with -Djalvoro.camera.code. */
    private static volatile String scene = System.getProperty("jalvoro.camera.code");

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private final int facing;
    private ImageView display;
    private Handler handler;
    private Runnable frameLoop;
    private byte[] frame;
    private String frameScene;
    private boolean released;

    private CameraDevice(int facing) {
        this.facing = facing;
    }

    /** Puts a code in front of the camera (null takes it away). */
    public static void showCode(String code) {
        scene = code;
    }

    public static CameraDevice open(int facing) throws IOException {
        // A missing camera gives IOException here; Camera.open throws RuntimeException.
        if (facing != 0 && facing != 1) throw new IOException("No camera with facing " + facing);
        return new CameraDevice(facing);
    }

    public int getFacing() {
        return facing;
    }

    public void setPreviewDisplay(ImageView display) {
        this.display = display;
    }

    public synchronized void startPreview(final int width, final int height, final PreviewCallback callback) throws IOException {
        // android.hardware.Camera throws RuntimeException here instead.
        if (released) throw new IOException("Camera released");
        if (frameLoop != null) return;
        // Frames go to this thread's looper, not to that of the thread that called open as with
        // android.hardware.Camera.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
        frameLoop = new Runnable() {
            @Override
            public void run() {
                byte[] data = capture(width, height);
                if (callback != null) callback.onPreviewFrame(data, width, height);
                synchronized (CameraDevice.this) {
                    if (frameLoop == this) handler.postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        };
        handler.postDelayed(frameLoop, FRAME_INTERVAL_MS);
    }

    public synchronized void stopPreview() {
        if (handler != null && frameLoop != null) handler.removeCallbacks(frameLoop);
        frameLoop = null;
    }

    public synchronized void release() {
        stopPreview();
        display = null;
        released = true;
    }

    /** The frame of the current scene; drawn again only when the scene changes. */
    private byte[] capture(int width, int height) {
        String current = scene;
        if (frame != null && frame.length == width * height * 3 / 2 && java.util.Objects.equals(current, frameScene)) {
            return frame;
        }
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) 235); // white
        Arrays.fill(data, width * height, data.length, (byte) 128); // no colour
        if (current != null && !current.isEmpty()) {
            try {
                int side = Math.min(width, height);
                BitMatrix code = new QRCodeWriter().encode(current, BarcodeFormat.QR_CODE, side, side);
                int left = (width - code.getWidth()) / 2;
                int top = (height - code.getHeight()) / 2;
                for (int y = 0; y < code.getHeight(); y++) {
                    for (int x = 0; x < code.getWidth(); x++) {
                        if (code.get(x, y)) data[(top + y) * width + left + x] = (byte) 16; // black
                    }
                }
            } catch (WriterException | IllegalArgumentException e) {
                // A code that can't be printed leaves the view empty.
            }
        }
        frame = data;
        frameScene = current;
        show(data, width, height);
        return data;
    }

    private void show(byte[] data, int width, int height) {
        if (display == null) return;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xFF;
            pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
        }
        display.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
