package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

/**
 * Methods to read settings from PrefStore.
 */
public abstract class SettingsUtility {

    /**
     * Returns the slide duration in milliseconds.
     *
     * @param a Activity, needed for the stored settings.
     * @return Duration taken from stored setting. If no setting
     * is found, a default value is returned.
     */
    public static long getSlideDurationMs(BaseHeaderActivity a) {
        long ret;
        try {
            String durationStore = a.config.getString("pref_durationslide", "");
            // The stored value is in seconds. For example, "5" gives 5000 ms. An empty value uses
            // Defaults.DEFAULT_VALUE seconds.
            ret = durationStore.equals("") ? Defaults.DEFAULT_VALUE * 1000: Long.parseLong(durationStore) * 1000;
        }
        catch(Exception ex) {
            CrashLog.error("Utility_FA", "1-", ex);
            // A non-numeric stored value falls back to the same default instead of propagating the
            // error.
            ret = Defaults.DEFAULT_VALUE * 1000;
        }
        return(ret);
    }

    /**
     * Returns the proper Service Monetary Amount
     * currency from preferences.
     *
     * @param a Activity.
     * @return Service Monetary Amount currency.
     */
    public static String getImportCurrency(BaseHeaderActivity a) {
        return a.config.getString("pref_servimportovaluta", a.getString(R.string.lbl_euro));
    }

    /**
     * Sets connection status to specified value.
     *
     * @param a Context.
     * @param status Status value for connection. True when the
     * connection is first, false otherwise.
     */
    public static void setFirstConnection(Context a, boolean status) {
        SharedPreferences.Editor config = PreferenceManager.getDefaultSharedPreferences(a).edit();
        // Written asynchronously with apply, so an immediate read in another process may still see
        // the old value.
        config.putBoolean("pref_firstconnection", status);
        config.apply();
    }
}
