// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service that can't be had here): it keeps
// the application context, so the app's start-up and its Facebook login screen run.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {}

    /**
     * Only the context is stored here, where the SDK also loads and requires the app id.
     */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
