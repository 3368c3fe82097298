/*
 * Application subclass that runs once per process start. It stores the application context in a
 * static field for code without its own Context. It then configures crash logging and asks the
 * Maps SDK for its latest renderer. Last, it initializes the Facebook SDK and records an app
 * activation event.
 */
package it.nbf.jalvoro;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.util.CrashLog;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.MapsInitializer;

public class FAApplication extends Application
{
    /**
     * Static and set only in onCreate, so getAppContext returns null if called before the
     * Application has been created.
     */
    private static Context appContext;
    private static Resources appResources;

    public static Context getAppContext() {
        return FAApplication.appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls below, so getAppContext already works if any of them
        // fails.
        appContext = getApplicationContext();
        appResources = getResources();
        CrashLog.configure();
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, null);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
