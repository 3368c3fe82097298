package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the Crashlytics instance to the lazy holder in CrashLog */
final class CrashlyticsProvider extends Lambda implements Function0 {
    public static final CrashlyticsProvider INSTANCE = new CrashlyticsProvider();
    CrashlyticsProvider() {
        super(0);
    }
    @Override
    public final FirebaseCrashlytics invoke() {
        // Called once by the lazy holder, so every log call shares one instance.
        return FirebaseCrashlytics.getInstance();
    }
}
