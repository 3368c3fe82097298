/*
 * Supplies the context returned by FAApplication.getAppContext as a no-argument Kotlin function,
 * used as the initializer of ImageLoader's lazy application context through the shared INSTANCE.
 */
package it.nbf.jalvoro.util;

import android.content.Context;

import it.nbf.jalvoro.FAApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppContextProvider extends Lambda<Context> implements Function0<Context> {
    public static final AppContextProvider INSTANCE = new AppContextProvider();

    AppContextProvider() {
        super(0);
    }

    @Override
    public final Context invoke()  {
        return FAApplication.getAppContext();
    }
}
