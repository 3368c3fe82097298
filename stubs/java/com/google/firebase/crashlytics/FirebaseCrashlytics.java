// Stand-in for Firebase Crashlytics (its reporting server can't be had here): the breadcrumbs,
// keys and recorded exceptions go to logcat instead, with the same calls the app makes.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    /**
     * Only logged; disabling doesn't stop the logging above.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "collection " + enabled);
    }

    public void setUserId(String id) {
        Log.d(TAG, "user " + id);
    }
}
