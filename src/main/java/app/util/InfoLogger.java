/*
 * Wraps android Log.i as a three-argument Kotlin function held by LogLevel.INFO; invoke casts its
 * arguments and writes one info line with an optional throwable.
 */
package app.util;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.AdaptedFunctionReference;

final class InfoLogger extends AdaptedFunctionReference implements Function3 {
    public static final InfoLogger INSTANCE = new InfoLogger();

    InfoLogger() {
        // Identifies the Log.i overload with tag, message and throwable as the referenced
        // function.
        super(3, Log.class, "i", "i(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 8);
    }

    public final void write(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    @Override
    public Object invoke(Object tag, Object message, Object throwable) {
        this.write((String)tag, (String)message, (Throwable)throwable);
        // Log.i's int result is ignored, and Unit stands as the return value.
        return Unit.INSTANCE;
    }
}
