// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): the image handed to a
// detector. Only the NV21 byte-buffer form the app's camera produces, upright (the stand-in
// detector reads codes in any orientation).
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;

    private InputImage(ByteBuffer byteBuffer, int width, int height) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        // Refuses YV12, which ML Kit takes; ignores rotationDegrees.
        if (format != IMAGE_FORMAT_NV21) throw new IllegalArgumentException("Only NV21 images");
        return new InputImage(byteBuffer, width, height);
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
