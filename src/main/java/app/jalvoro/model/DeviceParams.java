/*
 * Gathers app, device, locale, screen and location values into string fields and passes them to
 * context.config.setParameters as a map keyed by s_ names. The constructor runs every setter in a
 * fixed order and then calls sendToServer, but only when test is empty; for any other test value,
 * nothing is collected or passed on. The Firebase installation ID arrives later through a
 * listener. setPushToken stores it and calls sendToServer again with the other fields unchanged.
 * Most failures log a short CrashLog code and leave the affected field as "".
 */
package app.jalvoro.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.firebase.installations.FirebaseInstallations;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.CrashLog;
import app.util.PermissionUtils;
import app.util2.InstallationId;
import it.nbf.jalvoro.view.BaseActivity;

public class DeviceParams {
    private final BaseActivity context;
    private String appId = "";
    private String apiKey = "";
    private String appVersion = "";
    private String cpu = "";
    private String fingerprint = "";
    private String deviceId = "";
    private String brand = "";
    private String model = "";
    private String name = "";
    private String language = "";
    private String pushToken = "";
    private String environment = "";
    private String latitude = "";
    private String longitude = "";
    private String os = "";
    private String notificationToken = "";
    private String osVersion = "";
    private String screenDensity = "";
    private String screenResolution = "";
    private String userAgent = "";
    private String uuid = "";

    public DeviceParams(
            BaseActivity context,
            String test,
            String apiKey,
            String appVersion,
            String notificationToken) {
        this.context = context;
        // test must be non-null, because equals is called on it.
        if (test.equals("")) {
            setApiKey(apiKey);
            setAppId();
            // This must run before setEnvironment, which copies appVersion into the environment
            // string.
            setAppVersion(appVersion);
            // This must precede setDeviceId, which stores uuid and falls back to it. In the other
            // order, the empty default would be saved as s_dispid.
            setUuid();
            setDeviceId();
            setLanguage();
            setBrand();
            setCpuAbi();
            // This only starts the asynchronous lookup, so pushToken is still "" when the first
            // sendToServer below runs.
            requestToken();
            setFingerprint();
            setModel();
            setDeviceName();
            setEnvironment();
            setOsName();
            setOsVersion();
            setScreen();
            setScreenResolution();
            setUserAgent();
            setLocation();
            // The token is only stored here and is passed on as s_xml_notification.
            setNotificationToken(notificationToken);

            // Sends a snapshot of fields; the push token is re-sent once it arrives.
            sendToServer();
        }
    }

    private void sendToServer() {
        // A new map is built on each call from the current field values: 21 entries, with
        // pushToken sent under s_dispserial.
        Map<String, String> params = new HashMap<>();
        params.put("s_appid", appId);
        params.put("s_appvers", appVersion);
        params.put("s_apikey", apiKey);
        params.put("s_dispcpu", cpu);
        params.put("s_dispfprint", fingerprint);
        params.put("s_dispid", deviceId);
        params.put("s_displingua", language);
        params.put("s_dispmarca", brand);
        params.put("s_dispmodello", model);
        params.put("s_dispnome", name);
        params.put("s_dispserial", pushToken);
        params.put("s_enviro", environment);
        params.put("s_lat", latitude);
        params.put("s_lon", longitude);
        params.put("s_screen", screenDensity);
        params.put("s_screenres", screenResolution);
        params.put("s_os", os);
        params.put("s_osvers", osVersion);
        params.put("s_useragent", userAgent);
        params.put("s_uuid", uuid);
        params.put("s_xml_notification", notificationToken);
        context.config.setParameters(params);
    }

    /**
     * Returns true when either fine or coarse location is granted. setLocation checks this in
     * addition to PermissionUtils before querying providers.
     */
    private boolean hasLocationPermission(Context context) {
        int fine =
                ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse =
                ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return fine == PackageManager.PERMISSION_GRANTED
                || coarse == PackageManager.PERMISSION_GRANTED;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppId() {
        String packageName = context.getApplicationContext().getPackageName();
        appId = packageName;
    }

    public void setAppVersion(String alt) {
        try {
            // getPackageInfo can throw NameNotFoundException, in which case the caller's alt value
            // is used instead.
            String versionName =
                    context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionName;
            appVersion = versionName;
        } catch (Exception e) {
            appVersion = alt;
            CrashLog.error("ParameterClass", "11-", e);
        }
    }

    public void setCpuAbi() {
        try {
            String cpuAbi = Build.CPU_ABI;
            cpu = cpuAbi;
        } catch (Exception e) {
            cpu = "";
            CrashLog.error("ParameterClass", "3-", e);
        }
    }

    public void setFingerprint() {
        try {
            String fp = Build.FINGERPRINT;
            fingerprint = fp;
        } catch (Exception e) {
            fingerprint = "";
            CrashLog.error("ParameterClass", "5-", e);
        }
    }

    public void setDeviceId() {
        // On first use, s_dispid is absent or empty, so the current uuid is stored. Later runs
        // keep the stored value even if uuid changes.
        if (context.config.getString("s_dispid", "").equals("")) {
            context.config.putString("s_dispid", uuid);
        }
        deviceId = context.config.getString("s_dispid", uuid);
    }

    public void setLanguage() {
        // Gives the default locale's display name rendered in Italian; an it_IT locale yields
        // "italiano (Italia)".
        String locale = Locale.getDefault().getDisplayName(Locale.ITALY);
        language = locale;
    }

    public void setBrand() {
        try {
            String b = Build.BRAND;
            String m = Build.MANUFACTURER;
            // Brand and manufacturer are joined only when they differ ignoring case. Example:
            // "google" and "Google" stay "google", while "redmi" and "Xiaomi" become "redmi -
            // Xiaomi", encoded as "redmi+-+Xiaomi".
            if (!b.toUpperCase().equals(m.toUpperCase())) {
                b = b + " - " + m;
            }
            b = URLEncoder.encode(b, "utf-8");
            brand = b;
        } catch (UnsupportedEncodingException e) {
            brand = "";
            CrashLog.error("ParameterClass", "2-", e);
        }
        // The removals run on the URL-encoded text and match anywhere in it, so a brand of
        // "generic" ends up as "".
        brand = brand.replace("-unknown", "");
        brand = brand.replace("unknown", "");
        brand = brand.replace("generic", "");
    }

    public void setModel() {
        try {
            String mdl = Build.MODEL;
            // The model name is URL-encoded, so "Pixel 7" becomes "Pixel+7".
            mdl = URLEncoder.encode(mdl, "utf-8");
            model = mdl;
        } catch (UnsupportedEncodingException e) {
            model = "";
            CrashLog.error("ParameterClass", "6-", e);
        }
    }

    public void setDeviceName() {
        name = "";
    }

    public void requestToken() {
        // Requests the Firebase installation ID. On success, setPushToken stores it and triggers a
        // second sendToServer; on failure, onTokenError clears it and logs.
        FirebaseInstallations.getInstance().getId()
                .addOnSuccessListener((token) -> setPushToken(token))
                .addOnFailureListener((e) -> onTokenError(e));
    }

    public void setEnvironment() {
        // Example: CODENAME "REL", RELEASE "13", SDK_INT 33 and appVersion "2.1" give
        // "ANDROID|REL_13_33|2.1".
        String ver = Build.VERSION.CODENAME + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        environment = "ANDROID|" + ver + "|" + appVersion;
    }

    public void setLocation() {
        // Without permission from PermissionUtils, latitude and longitude are left empty and no
        // provider is queried.
        if (!PermissionUtils.checkLocationPermission(context)) {
            latitude = "";
            longitude = "";
            return;
        }

        try {
            LocationManager locMgr =
                    (LocationManager)
                            context.getSystemService(Context.LOCATION_SERVICE);
            Location loc = null;
            if (locMgr != null && hasLocationPermission(context)) {
                // Only cached fixes are read, with the network provider tried first and GPS used
                // only when the network has none. No new fix is requested, so both providers may
                // return null.
                loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc == null) {
                    loc =
                            locMgr.getLastKnownLocation(
                                    LocationManager.GPS_PROVIDER);
                }
            }
            if (loc != null) {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();
                // Coordinates are stored as Double.toString text, such as "45.07".
                latitude = Double.toString(lat);
                longitude = Double.toString(lon);
            } else {
                latitude = "";
                longitude = "";
            }
        } catch (Exception e) {
            latitude = "";
            longitude = "";
            CrashLog.error("ParameterClass", "10-", e);
        }
    }

    public void setOsName() {
        os = "Android";
    }

    public void setOsVersion() {
        try {
            String version = Build.VERSION.RELEASE;
            // The release string is URL-encoded. A value like "8.1.0" passes through unchanged.
            osVersion = URLEncoder.encode(version, "utf-8");
        } catch (UnsupportedEncodingException e) {
            osVersion = "";
            CrashLog.error("ParameterClass", "1-", e);
        }
    }

    public void setScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        context
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        // densityDpi is stored as a decimal string, such as "440".
        screenDensity = Integer.valueOf(metrics.densityDpi).toString();
    }

    public void setScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        context
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        // Stored as width x height in pixels, such as "1080x2340".
        screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public void setUuid() {
        // setDeviceId depends on this value, so it must already be set when setDeviceId runs.
        uuid = InstallationId.getInstallationId(context);
    }

    public void setUserAgent() {
        userAgent = "exampleapp";
    }

    public void setNotificationToken(String token) {
        notificationToken = token;
    }

    private void setPushToken(String token) {
        pushToken = token;
        // The second sendToServer sends the new token along with the values collected in the
        // constructor; location and the other values are not re-read.
        sendToServer();
    }

    private void onTokenError(Exception e) {
        // On failure there is no resend, so the only parameters set are those from the
        // constructor, with an empty pushToken.
        pushToken = "";
        CrashLog.error("ParameterClass", "4-", e);
    }
}
