/*
 * Finds the device's last known location using the best enabled provider that matches fine
 * accuracy with no cost allowed, and can record the coordinates as an event. Returns null when
 * nothing is found.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import app.connection.PrefStore

class LocationFinder(private val context: Context) {

    companion object {
        private val logger = PrefStore
    }

    private val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val criteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_FINE
        isCostAllowed = false
    }

    private fun logLocation(location: Location) {
        logger.logEvent(
            "s_lat" to location.latitude.toString(),
            "s_lon" to location.longitude.toString()
        )
    }

    @SuppressLint("MissingPermission")
    fun findLocation(log: Boolean): Location? {
        // Both lookups can yield null: no enabled provider matches, or the chosen provider has no
        // cached fix. Either way the chain falls through to the run block below.
        return locationManager.getBestProvider(criteria, true)?.let {
            locationManager.getLastKnownLocation(it)
        }?.also {
            if (log) logLocation(it)
        }
        ?: run {
            // Runs whenever the result is null, so this same message is logged even when a
            // provider existed but had no last location.
            CrashLog.error(
                LocationFinder::class.java.name,
                "Found no location providers matching criteria"
            )
            null
        }
    }

}
