/*
 * Reads the placeholderHeight dimension resource in pixels through the application context, as the
 * initializer of ImageLoader's lazy placeholder height, used when a requested height has no pixel
 * value.
 */
package it.nbf.jalvoro.util;

import it.nbf.jalvoro.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlaceholderHeightProvider extends Lambda implements Function0 {
    public static final PlaceholderHeightProvider INSTANCE = new PlaceholderHeightProvider();

    PlaceholderHeightProvider() {
        super(0);
    }

    @Override
    public final Float invoke() {
        return ImageLoader.getAppContext(ImageLoader.INSTANCE).getResources().getDimension(R.dimen.placeholderHeight);
    }
}
