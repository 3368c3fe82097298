package it.nbf.jalvoro.util.camera;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

/**
 * Runs a detector on the camera's preview frames and reports its results. A frame that arrives
 * while the previous one is still being detected is dropped.
 */
public abstract class VisionProcessor<T> {
    private boolean processing;

    /**
     * Detects in an NV21 frame; the results go to onSuccess, a detector error to onFailure.
     */
    public synchronized void processByteBuffer(ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
        // The flag is read and set under the instance lock, so two frames arriving together cannot
        // both start a detection.
        if (processing) {
            return;
        }
        processing = true;
        // The rotation is always 0, so frames are detected exactly as the camera delivers them.
        InputImage image = InputImage.fromByteBuffer(data, frameMetadata.getWidth(), frameMetadata.getHeight(), 0, InputImage.IMAGE_FORMAT_NV21);
        detectInImage(image)
                .addOnSuccessListener(results -> {
                    // The flag is cleared before the callback, so a slow or throwing onSuccess
                    // does not keep later frames out.
                    done();
                    onSuccess(results, frameMetadata, graphicOverlay);
                })
                .addOnFailureListener(e -> {
                    done();
                    onFailure(e);
                });
    }

    /**
     * Synchronized so the cleared flag is seen by the thread that calls processByteBuffer.
     */
    private synchronized void done() {
        processing = false;
    }

    /**
     * Stops the detector.
     */
    public void stop() {
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(@NonNull T results, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay);

    protected abstract void onFailure(@NonNull Exception e);
}
