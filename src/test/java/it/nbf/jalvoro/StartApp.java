package it.nbf.jalvoro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.StandInServer;

/**
 * The README's start command (not part of the test run): starts the application from the manifest
 * under Robolectric with the stand-in server of stubs/, opens the launcher activity, follows the
 * screens it opens (waiting for the server's replies) and prints the texts of the last one.
 * -Dstart.user=... -Dstart.pwd=... store a saved user (pref_login/pref_password) first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts before the application's first screen, so the launcher's first
        // requests reach it.
        System.out.println("== stand-in server " + StandInServer.start());
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("== started " + app.getClass().getName());
        // The credentials are written before the launcher is built, so the launcher already finds
        // a saved user when it is created.
        if (System.getProperty("start.user") != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("pref_login", System.getProperty("start.user"))
                    .putString("pref_password", System.getProperty("start.pwd", ""))
                    .commit();
            System.out.println("== saved user " + System.getProperty("start.user"));
        }
        // setPackage keeps the query to this application's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
            return;
        }
        // When several activities match, the first one is used.
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(app, name)).setup().get();
        System.out.println("== screen " + activity.getClass().getName());
        // the screens reached, as the app starts them once each reply is in
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("== screen " + activity.getClass().getName());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    /** The next activity the screen starts, waiting up to 10 s for the server's replies. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // 200 passes of 50 ms is about 10 s. The real sleep gives the network thread time to
        // answer between looper runs.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Intents without a component are dropped, and waiting goes on.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
