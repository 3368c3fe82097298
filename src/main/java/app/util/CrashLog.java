/*
 * Routes the app's log calls through one static facade to a sink chosen by a fixed backend. Every
 * level helper and every alias ends in log(tag, message, level, exception), which hands all four
 * values to the backend's sink. The Firebase sink writes to the Crashlytics log. The internal sink
 * writes to android logcat through the level's own three-argument writer. The Crashlytics instance
 * is fetched lazily on first use and shared by configure, setUserId2 and the Firebase sink.
 * logAndThrow logs at ERROR and then throws the given exception again, unwrapped.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Logging wrapper backed by Firebase Crashlytics,
 * should be used like CrashLog.info(...)
 *
 * IMPORTANT: with Firebase enabled, **no Log.d calls** vill be shown on android logcat.
 * Only minimal messages will be visible on firebase console and events related to crashes
 */
public final class CrashLog {

    /**
     * Singleton receiver for the private getCrashlytics; the Firebase sink reaches Crashlytics
     * through crashlyticsOf(INSTANCE).
     */
    public static final CrashLog INSTANCE = new CrashLog();

    /**
     * Each backend holds a four-argument sink taking tag, message, LogLevel and exception; log()
     * invokes the sink of whichever backend the backend field selects.
     */
    enum LogBackend {
        FIREBASE(FirebaseSink.INSTANCE),
        INTERNAL(InternalSink.INSTANCE);

        private final Function4 sink;

        LogBackend(Function4 sink) {
            this.sink = sink;
        }

        public Function4 getSink() {return sink;}
    }
    /**
     * Each level holds a three-argument writer (tag, message, throwable) onto the matching android
     * Log method. Of the shown sinks, only the internal sink calls these writers; the Firebase
     * sink uses just the level's name.
     */
    public enum LogLevel {
        DEBUG(DebugLogger.INSTANCE),
        INFO(InfoLogger.INSTANCE),
        WARNING(WarningLogger.INSTANCE),
        ERROR(ErrorLogger.INSTANCE);

        private final Function3 sink;

        LogLevel(Function3 sink) {
            this.sink = sink;
        }

        public Function3 getSink() {return sink;}
    }

    // Build-time config: pick firebase here
    private static final LogBackend backend = LogBackend.FIREBASE;

    // Prevent instantiation
    private CrashLog() {}

    /** lazy property, must be accessed through getCrashlytics() */
    private static final Lazy crashlyticsLazy = LazyKt.lazy(
            CrashlyticsProvider.INSTANCE
    );

    /**
     * Resolves the lazy holder: the first call runs CrashlyticsProvider, and later calls return
     * the same cached instance. The null check throws if the provider yields null.
     */
    private FirebaseCrashlytics getCrashlytics() {
        Object obj = crashlyticsLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(obj,"getValue(...)");
        return (FirebaseCrashlytics) obj;
    }

    public static FirebaseCrashlytics crashlyticsOf(CrashLog log) {
        return log.getCrashlytics();
    }

    public static void configure() {
        // Tags every report with a Build custom key, then turns collection on.
        INSTANCE.getCrashlytics().setCustomKey("Build", "release");
        INSTANCE.getCrashlytics().setCrashlyticsCollectionEnabled(true);
    }

    public static void log(
            @NonNull String tag,
            @NonNull String message,
            @NonNull LogLevel channel,
            @Nullable Exception exception
    ) {
        // With the FIREBASE backend nothing reaches logcat: the message lands only in the
        // Crashlytics log, and a non-null exception is recorded as well.
        backend.getSink().invoke(tag,message,channel,exception);
    }
    public static void debug(@NonNull String tag, @NonNull String message) {
        debug(tag, message, null);
    }
    public static void debug(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        log(tag,message,LogLevel.DEBUG, exception);
    }
    public static void error(@NonNull String tag, @NonNull String message) {
        error(tag, message, null);
    }
    public static void error(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        log(tag,message,LogLevel.ERROR, exception);
    }
    public static void error(@NonNull String tag,  @NonNull Exception exception) {
        // Uses the exception's own message when it has one, else a fixed text; for example, new
        // IOException(null) is logged as Exception encountered.
        error(tag,exception, exception.getMessage() != null ? exception.getMessage() : "Exception encountered");
    }
    public static void error(@NonNull String tag,  @NonNull Exception exception, @NonNull String message) {
        log(tag,message, LogLevel.ERROR, exception);
    }
    // Generic so a Kotlin caller can use it where any type is expected (it never returns)
    public static <T> T logAndThrow(@NonNull String tag,  @NonNull Exception exception, @NonNull String message) {
        log(tag,message, LogLevel.ERROR, exception);
        // rethrowUnchecked throws by itself, so the outer throw never runs and only tells the
        // compiler the method ends here. A checked exception leaves as it is, without being
        // declared or wrapped.
        throw rethrowUnchecked(exception);
    }
    public static <T> T logAndThrow(@NonNull String tag,  @NonNull Exception exception) {
        logAndThrow(tag,exception, exception.getMessage() != null ? exception.getMessage() : "Exception encountered");
        // Not reached, because the call above always throws.
        return null;
    }
    // Names other callers use for the same levels
    public static void log(@NonNull String tag, @NonNull String message) {
        // The alias names map onto levels: the two- and three-argument log, logException and
        // exception all log at ERROR, logMessage at INFO and warnMessage at WARNING.
        error(tag, message);
    }
    public static void log(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        error(tag, message, exception);
    }
    public static void logException(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        error(tag, message, exception);
    }
    public static void logException(@NonNull String tag, @NonNull Exception exception, @NonNull String message) {
        error(tag, exception, message);
    }
    public static void exception(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        error(tag, message, exception);
    }
    public static void exception(@NonNull String tag, @NonNull Exception exception) {
        error(tag, exception);
    }
    public static void logMessage(@NonNull String tag, @NonNull String message) {
        info(tag, message);
    }
    public static void warnMessage(@NonNull String tag, @NonNull String message) {
        warn(tag, message);
    }
    public static void info(@NonNull String tag, @NonNull String message) {
        info(tag, message, null);
    }
    public static void info(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        log(tag,message, LogLevel.INFO, exception);
    }
    public static void warn(@NonNull String tag, @NonNull String message) {
        warn(tag, message, null);
    }
    public static void warn(@NonNull String tag, @NonNull String message, @Nullable Exception exception) {
        log(tag,message, LogLevel.WARNING, exception);
    }
    /**
     * Sets the same id both as the Crashlytics user id and as a custom key named UID.
     */
    public static void setUserId2(String userId) {
        INSTANCE.getCrashlytics().setUserId(userId);
        INSTANCE.getCrashlytics().setCustomKey("UID", userId);
    }

    // rethrows the exception without declaring its checked type
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so any Throwable, checked or not, is thrown as
        // is. The RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
