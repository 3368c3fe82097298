package app.jalvoro.model;

import androidx.annotation.NonNull;

import coil.size.Dimension;
import coil.size.Size;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An image to load: its address and, when the reply gives them, its width and height in pixels.
 */
public final class ImageInfo {

    private final String uri;
    private final Integer width;
    private final Integer height;

    /**
     * The uri must not be null, because equals calls uri.equals.
     */
    public ImageInfo(@NonNull String uri, Integer width, Integer height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public ImageInfo(@NonNull String uri) {
        this(uri, null, null);
    }

    // Bits of mask select defaults: 2 = no width, 4 = no height.
    public ImageInfo(String uri, Integer width, Integer height, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is not read, so uri always comes through. Mask 6 drops both sizes and gives the
        // same object as ImageInfo(uri).
        this(uri, (mask & 2) != 0 ? null : width, (mask & 4) != 0 ? null : height);
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    /**
     * This returns the same value as getUri.
     */
    @NonNull
    public String getUrl() {
        return uri;
    }

    /** The size to load at; a missing width or height is left to the image */
    @NonNull
    public Size getSize() {
        // A width of 300 with no height gives Size(Pixels(300), Undefined).
        return new Size(dimension(width), dimension(height));
    }

    private static Dimension dimension(Integer px) {
        return px != null ? new Dimension.Pixels(px) : Dimension.Undefined.INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageInfo)) return false;
        ImageInfo that = (ImageInfo) other;
        return uri.equals(that.uri) && Objects.equals(width, that.width) && Objects.equals(height, that.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, width, height);
    }

    @NonNull
    @Override
    public String toString() {
        return "ImageInfo(uri=" + uri + ", width=" + width + ", height=" + height + ")";
    }
}
