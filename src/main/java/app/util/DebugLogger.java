/*
 * Wraps android Log.d as a three-argument Kotlin function so LogLevel.DEBUG can hold it; invoke
 * casts its untyped arguments to tag, message and throwable and writes one debug line.
 */
package app.util;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.AdaptedFunctionReference;

final class DebugLogger extends AdaptedFunctionReference implements Function3 {
    public static final DebugLogger INSTANCE = new DebugLogger();

    DebugLogger() {
        // Describes the wrapped Log.d overload by owner, name and signature for Kotlin's
        // function-reference support.
        super(3, Log.class, "d", "d(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 8);
    }

    public final void write(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    @Override
    public Object invoke(Object tag, Object message, Object throwable) {
        this.write((String)tag, (String)message, (Throwable)throwable);
        // Log.d's int result is dropped; Unit satisfies Function3's return.
        return Unit.INSTANCE;
    }
}
