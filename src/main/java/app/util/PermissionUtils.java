/*
 * Requests and checks camera and fine-location permissions for a BaseActivity through
 * EasyPermissions. Each request method asks only when its permission is missing, showing a
 * rationale built from the app name and a permission text under the caller's request code.
 * checkLocationPermission also keeps the saved coordinates in line with the grant: it clears them
 * when location is denied. When location is granted but a coordinate is missing, it calls
 * refreshLocation, which reads the last known position and stores it through the activity's
 * config.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.dialog.DialogUtils;
import it.nbf.jalvoro.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class PermissionUtils {


    // ASK FOR LOCATION AND CAMERA PERMISSIONS
    public static void requestCamera(BaseActivity prevActivity, int PERMISSION_REQ_CODE) {
        // No dialog and no request when the camera is already granted.
        if (!PermissionUtils.checkCameraPermission(prevActivity)) {
            String[] required_perms = new String[]{Manifest.permission.CAMERA};
            // The rationale is the app name in double quotes, a space, then the camera permission
            // text; the buttons use the app's cancel and ok labels.
            PermissionRequest request = new PermissionRequest.Builder(prevActivity, PERMISSION_REQ_CODE, required_perms)
                    .setRationale("\"" + prevActivity.getString(R.string.lbl_app_name) + "\"" + " " + prevActivity.getString(R.string.permission_camera))
                    .setNegativeButtonText(prevActivity.getString(R.string.btn_annulla))
                    .setPositiveButtonText(prevActivity.getString(R.string.btn_ok))
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }
    public static void requestLocation(BaseActivity prevActivity, int PERMISSION_REQ_CODE) {
        // checkLocationPermission runs first and may clear or refresh the saved coordinates as a
        // side effect, even when a request follows.
        if (!PermissionUtils.checkLocationPermission(prevActivity)) {
            String[] required_perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionRequest request = new PermissionRequest.Builder(prevActivity, PERMISSION_REQ_CODE, required_perms)
                    .setRationale("\"" + prevActivity.getString(R.string.lbl_app_name) + "\"" + " " + prevActivity.getString(R.string.permission_location))
                    .setNegativeButtonText(prevActivity.getString(R.string.btn_annulla))
                    .setPositiveButtonText(prevActivity.getString(R.string.btn_ok))
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }

    // CHECK BOTH LOCATION AND CAMERA PERMISSIONS,
    public static boolean hasCameraPermission(BaseActivity prevActivity) {
        // Returns shouldShowRequestPermissionRationale, which is true when the platform advises
        // explaining the permission, typically after an earlier denial; it does not report whether
        // the permission is granted.
        return ActivityCompat.shouldShowRequestPermissionRationale(prevActivity, Manifest.permission.CAMERA);
    }
    public static boolean hasLocationPermission(BaseActivity prevActivity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(prevActivity, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    public static boolean checkCameraPermission(BaseActivity prevActivity) {
        return EasyPermissions.hasPermissions(prevActivity, Manifest.permission.CAMERA);
    }
    public static boolean checkLocationPermission(BaseActivity prevActivity) {
        // The grant state comes from EasyPermissions, while the coordinates checked below live in
        // the default shared preferences.
        boolean retValue = EasyPermissions.hasPermissions(prevActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prevActivity);
        if (!retValue) {
            // clear latitude and longitude
            if ((!prefs.getString("s_lat", "").equals("")) || (!prefs.getString("s_lon", "").equals(""))) {
                // Denied: both coordinates are cleared, with a write only when at least one of
                // them is non-empty.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("s_lat", "");
                edit.putString("s_lon", "");
                edit.apply();
            }
        } else {
            // take location
            if ((prefs.getString("s_lat", "").equals("")) ||
                (prefs.getString("s_lon", "").equals(""))) {
                // Granted but a coordinate is empty: a refresh runs. When both are set, no refresh
                // happens, however old they are.
                refreshLocation(prevActivity);
            }
        }
        return retValue;
    }
    public static void showCameraDenied(BaseActivity prevActivity) {
        DialogUtils.showAlert(prevActivity, prevActivity.getString(R.string.msg_alert_camera));
    }

    // One listener for every refresh: a new request with it replaces its earlier one.
    private static android.location.LocationListener locationListener;

    // REFRESH LOCATION FUNCTION
    private static void refreshLocation(BaseActivity prevActivity) {
    /*
        Reads the last known location and hands latitude and longitude to the activity's settings.
     */
        try {

            // Collects the two coordinate strings handed to the activity's config at the end;
            // every path that reaches that call has put both keys, blank when no fix was found.
            Map<String,String> myMap = new HashMap();

            String bestProvider;
            Location myLocation = null;

            try {
                // Get the location manager
                LocationManager locationManager = (LocationManager) prevActivity.getSystemService(Context.LOCATION_SERVICE);
                // Created once and kept static so removeUpdates below cancels the same
                // registration. Its callbacks do nothing, so the coordinates come only from the
                // last known fix read here.
                if (locationListener == null) locationListener = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        // Not used yet
                    }
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                        // Not used yet
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        // Not used yet
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // Not used yet
                    }
                };

                if (locationManager != null) {
                    // We use the network provider if available, otherwise we use GPS.
                    try {  // try to update current position on the basis of last (if any) fixed position;

                        // Network is preferred when it already has a last known fix; updates are
                        // requested at the smallest interval and distance, 0 ms and 0 m.
                        myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (myLocation!=null) {
                            bestProvider = LocationManager.NETWORK_PROVIDER;
                            locationManager.requestLocationUpdates(bestProvider, 0L, 0.0f, locationListener);
                        } else {
                            // With no network fix, GPS is chosen even if its last fix is also
                            // null, and updates are still requested.
                            myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            bestProvider = LocationManager.GPS_PROVIDER;
                            locationManager.requestLocationUpdates(bestProvider, 0L, 0.0f, locationListener);
                        };
                    } catch (SecurityException f) {
                        // A missing runtime grant surfaces here as SecurityException; it is
                        // logged, and whatever myLocation already holds is used.
                        CrashLog.error("Utility_Permissions", "1-",f);

                    }
                }
                // Updates are removed only when a fix was found; when myLocation is null the
                // shared listener stays registered until a later refresh finds one.
                if (myLocation == null) {
                    myMap.put("s_lat", "");
                    myMap.put("s_lon", "");
                } else {
                    // Stored in Double.toString form; for example, a latitude of 0.0001 is stored
                    // as 1.0E-4.
                    myMap.put("s_lat", Double.toString(myLocation.getLatitude()));
                    myMap.put("s_lon", Double.toString(myLocation.getLongitude()));
                    if (locationManager != null) {
                        try {
                            // A fix was found, so the update request made above is cancelled; any
                            // failure while cancelling is ignored.
                            locationManager.removeUpdates(locationListener);
                        } catch (Exception e) {
                            /* nothing */
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure in reading the position stores blank coordinates.
                CrashLog.error("Utility_Permissions", "2-", e);
                myMap.put("s_lat", "");
                myMap.put("s_lon", "");
            }
            // The values are handed to the activity's config; nothing here writes them to the
            // default preferences.
            prevActivity.config.storeValues(myMap);
        } catch (Exception e) {
            // A failure while storing, or anything not caught above, is logged and otherwise
            // dropped.
            CrashLog.error("Utility_Permissions", "3-", e);
        }
    }

}
