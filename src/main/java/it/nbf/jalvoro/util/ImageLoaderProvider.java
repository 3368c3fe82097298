/*
 * Builds the Coil image loader held by ImageLoader's lazy loader field, on the application context
 * obtained through ImageLoader's accessor. Crossfade is turned off, and hardware bitmaps are
 * allowed only from API 29 up, because the check is SDK_INT greater than 28.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ImageLoaderProvider extends Lambda<coil.ImageLoader> implements Function0<coil.ImageLoader> {
    public static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    ImageLoaderProvider() {
        super(0);
    }

    @Override
    public final coil.ImageLoader invoke() {
        Context context = ImageLoader.getAppContext(ImageLoader.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(context, "access$getAppContext(...)");
        coil.ImageLoader.Builder builder = new coil.ImageLoader.Builder(context);
        builder.crossfade(false);
        builder.allowHardware(Build.VERSION.SDK_INT > 28);
        return builder.build();
    }


}
