// Stand-in for the Facebook SDK's AppEventsLogger (an analytics service that can't be had here):
// activating it only records that the application did so; no event leaves the device.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private static Application activated;

    private AppEventsLogger() {}

    public static synchronized void activateApp(Application application) {
        activated = application;
    }
}
