package it.nbf.jalvoro.util.camera;

/**
 * Size and camera facing of a preview frame, handed with the frame to the VisionProcessor.
 */
public class FrameMetadata {
    private final int width;
    private final int height;
    private final int cameraFacing;

    /**
     * The values are fixed at construction. Width and height must match the frame buffer, since
     * the NV21 image is built from them.
     */
    public FrameMetadata(int width, int height, int cameraFacing) {
        this.width = width;
        this.height = height;
        this.cameraFacing = cameraFacing;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
