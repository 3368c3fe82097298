/*
 * Shows points from the view model as colored markers on a map and, when a marker's info window is
 * tapped, opens a detail screen or a link. onCreate reads display options from the BookingForm
 * extra, then either starts collecting points at once or asks for location permission first; each
 * permission outcome also starts collecting. Each non-null emission goes to showMarkers, which
 * waits for the map, adds markers through addMarkers, and moves the camera to fit them and, when
 * allowed, the user's position. The click listener and MarkerInfoAdapter rely on infoType,
 * showDetails and markersById, which are filled beforehand.
 */
package it.nbf.jalvoro.view.pdv

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.CustomInfoWindowBinding
import app.binding.MappaLayoutBinding
import app.booking.PrizeData
import app.jalvoro.model.BookingForm
import app.events.ViewModelActivity
import app.feed.SuggestionsViewModel
import pub.devrel.easypermissions.EasyPermissions as PermissionHelper
import pub.devrel.easypermissions.PermissionRequest
import app.pdv.PdvParams
import app.util.CrashLog
import app.util.LocationFinder as LocationHelper
import app.util.ViewUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import it.nbf.jalvoro.R
import it.nbf.jalvoro.view.BaseHeaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapActivity : ViewModelActivity(), PermissionHelper.PermissionCallbacks {

    //region properties
    private lateinit var menuListItem: BookingForm
    /**
     * Set once a marker is placed or a user location is included; it guards building the bounds,
     * since LatLngBounds.Builder.build throws when nothing was included.
     */
    private var boundsSet = false
    /**
     * True only when the first pipe-separated token of param01 is "S"; it decides whether marker
     * titles carry value, notes and summary.
     */
    private var showDetails = false

    /**
     * Azione al click sull'info window del pdv
     *  00, 01 - apre il dettaglio del pdv
     *  02 - apre il link del pdv
     */
    private lateinit var infoType: String

    override val viewModel: SuggestionsViewModel by viewModels()
    override val binding: MappaLayoutBinding by lazy { MappaLayoutBinding.inflate(layoutInflater) }

    /**
     * Maps the map's marker id to the point it was made from, so the info-window click can find
     * that point again.
     */
    private val markersById = mutableMapOf<String, PrizeData>()
    private val infoWindowAdapter: MarkerInfoAdapter by lazy { MarkerInfoAdapter() }
    private val locationHelper: LocationHelper by lazy { LocationHelper(this) }
    private val mapFragment: SupportMapFragment by lazy { binding.mappaFragMap.getFragment<SupportMapFragment>() }
    //endregion

    //region private methods
    private fun collectPdvs(onPdvs: (List<PrizeData>) -> Unit) {
        // repeatOnLifecycle restarts collection each time the activity reaches STARTED and cancels
        // it when the activity stops, so no markers are drawn while it is hidden.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.suggestionsFlow.collect {
                    // Null emissions are skipped; each non-null list triggers a full showMarkers
                    // pass.
                    if (it != null) {
                        launch(Dispatchers.Main) {
                            onPdvs(it)
                        }
                    }
                }
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Either precise or approximate location is enough to turn on the my-location layer.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun openPdvDetail(prize: PrizeData) {
        // "00" and "01" both open PdvDetailActivity with the point, the menu parameters and a flag
        // saying the call came from the map; other values fall through to the "02" check.
        if (infoType == "00" || infoType == "01") {
            startActivityWithTransition(
                Intent(this, PdvDetailActivity::class.java)
                    .putExtra(PdvParams.EXTRA_EVENTOITEM, prize)
                    .putExtra(PdvParams.EXTRA_PARAM, PdvParams(this.menuListItem, this))
                    .putExtra(PdvParams.EXTRA_FROM_MAP, true)
            )
        } else if (infoType == "02") {
            // In link mode the point's code field is passed as the link.
            openLink(prize.code)
        }
    }

    private fun showMarkers(pdvList: List<PrizeData>, manageUserLocation: Boolean) {
        // A new builder on each call, so the bounds come only from this list plus the user's
        // position.
        val locationBuilder = LatLngBounds.Builder()
        // All map work runs in the callback once the map is ready; the adapter and the listener
        // are set again on each emission.
        mapFragment.getMapAsync { map ->
            map.setInfoWindowAdapter(infoWindowAdapter)
            map.uiSettings.isMyLocationButtonEnabled = false
            // Enabled only when a location permission was granted, as turning it on without one
            // throws a SecurityException.
            map.isMyLocationEnabled = manageUserLocation
            map.setOnInfoWindowClickListener { marker ->
                val prize = markersById[marker.id]
                if (prize != null) {
                    openPdvDetail(prize)
                } else {
                    // A marker id with no stored point is logged rather than opened.
                    CrashLog.error(className, "Invalid markerId: ${marker.id}")
                }
            }

            addMarkers(pdvList, map, locationBuilder)

            if (manageUserLocation) {
                // findLocation(true) may return null; the camera then fits the markers only.
                val userLocation = locationHelper.findLocation(true)
                if (userLocation != null) {
                    boundsSet = true
                    locationBuilder.include(LatLng(userLocation.latitude, userLocation.longitude))
                }
            }
            if (boundsSet) {
                try {
                    // Example: on a 1080x2340 screen, size is 2340 and the padding is 234 pixels.
                    val size = maxOf(screenHeight, screenWidth)
                    val padding = (size * 0.1).toInt() // offset from edges of the map 10% of screen

                    val bounds = locationBuilder.build()
                    val boundsCam = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                    // Animates over 1200 milliseconds with no completion callback; an exception
                    // here, such as the map not yet being laid out, is logged.
                    map.animateCamera(boundsCam, 1200, null)
                } catch (ex: Exception) {
                    CrashLog.error(className, "Error animating camera", ex)
                }
            }
        }
    }

    private fun addMarkers(list: List<PrizeData>, map: GoogleMap, locationBuilder: LatLngBounds.Builder) {
        list.forEach {
            try {
                // Latitude comes from description and longitude from label, with a comma accepted
                // as decimal separator, so "45,07" parses as 45.07; values that cannot be parsed
                // throw, and the outer catch skips that point.
                val lat = it.description.replace(",", ".").toDouble()
                val lng = it.label.replace(",", ".").toDouble()
                val latLng = LatLng(lat, lng)
                // A coordinate equal to zero means the point has no position, so it gets no
                // marker.
                if (lat == 0.0 || lat.toString() == "" || lng == 0.0 || lng.toString() == "")
                    return@forEach

                val snippet = StringBuilder()
                if (showDetails) {
                    // With value "Bar", notes "open" and summary "x", the title becomes "Bar
                    // (open)  - x".
                    if (!it.value.isBlank()) {
                        snippet.append(it.value, " ")
                    }
                    if (!it.notes.isBlank()) {
                        snippet.append("(", it.notes, ") ")
                    }
                    if (!it.summary.isBlank()) {
                        snippet.append(" - ", it.summary)
                    }
                }

                var bitmapHue = BitmapDescriptorFactory.HUE_RED
                // Priority codes 01 to 03 pick fixed hues; any other value is read as an RGB hex
                // string, so "0000FF" gives hue 240; if parsing fails the marker stays red.
                when (it.priority) {
                    "01" -> bitmapHue = BitmapDescriptorFactory.HUE_RED
                    "02" -> bitmapHue = BitmapDescriptorFactory.HUE_GREEN
                    "03" -> bitmapHue = BitmapDescriptorFactory.HUE_VIOLET
                    else -> {
                        /* assume a pure hue color */
                        try {
                            val hsv = floatArrayOf(0f, 0f, 0f)
                            Color.colorToHSV(Color.parseColor("#" + it.priority), hsv)
                            bitmapHue = hsv[0]
                        } catch (ex: Exception) {
                        }
                    }
                }
                // The title is the text built above and the snippet is fullName; MarkerInfoAdapter
                // shows both.
                val marker = map.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.defaultMarker(bitmapHue))
                        .title(snippet.toString())
                        .snippet(it.fullName)
                )
                // addMarker can return null; only markers that were actually placed extend the
                // bounds and the id map.
                if (marker != null) {
                    locationBuilder.include(latLng)
                    markersById[marker.id] = it
                    boundsSet = true
                }
            } catch (ex: Exception) {
            }
        }
    }
    //endregion

    //region overridden methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the menu item the error is logged and the rest of the setup is skipped.
        val param = BaseHeaderActivity.extractParam(intent.extras, "PARAM_MENUITEM", BookingForm::class.java)
        if (param == null) {
            CrashLog.error(className, "111- menuItemParam null")
            return
        }
        menuListItem = param

        try {
            // param01 is pipe-separated: token 0 "S" turns details on and token 2 sets infoType,
            // so "S|x|02" gives details plus link mode, while "N" gives infoType "00".
            val params = menuListItem.param01.split("\\|".toRegex()).toTypedArray()
            showDetails = (if (params.isNotEmpty()) params[0] else "N") == "S"
            infoType = if (params.size > 2) params[2] else "00"
        } catch (ex: java.lang.Exception) {
            showDetails = false
            infoType = "00"
        }

        // A null or blank subtitle falls back to the default map title.
        val subtitle = if (menuListItem.subtitle != null && !menuListItem.subtitle!!.isBlank()) {
            menuListItem.subtitle!!
        } else {
            getString(R.string.title_mappa)
        }
        setHeaderTitleFromBinding(binding.header, subtitle)
        initMenuButton(binding.header)
        setSlideMenu(binding.slideMenuLayout)

        // The same palette colors the layout background and is passed to the view model.
        binding.mappaLayout.setBackgroundColor(palette.backgroundColor)
        viewModel.setColorPalette(palette)

        // With permission already held the map shows the user's position; otherwise points load
        // only after the permission result arrives.
        if (hasLocationPermission()) {
            collectPdvs { showMarkers(it, true) }
        } else {
            PermissionHelper.requestPermissions(
                PermissionRequest.Builder(
                    this, 2000,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                    .setRationale("\"" + getString(R.string.lbl_app_name) + "\" " + getString(R.string.permission_location))
                    .setNegativeButtonText(getString(R.string.not_now))
                    .setPositiveButtonText(getString(R.string.btn_ok))
                    .build()
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Reports every touch event that reaches the activity as handled.
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2000 matches the request code used in onCreate; the location layer is enabled if any of
        // the requested permissions was granted.
        if (requestCode == 2000) {
            collectPdvs { showMarkers(it, grantResults.any { it == PackageManager.PERMISSION_GRANTED }) }
        }
    }

    /**
     * Collection after a grant is started from onRequestPermissionsResult instead.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // On denial the points are still shown, but without the user's position.
        collectPdvs { showMarkers(it, false) }
    }
    //endregion

    //region inner classes
    private inner class MarkerInfoAdapter: GoogleMap.InfoWindowAdapter {
        /**
         * One inflated view is reused for every info window, and getInfoContents refills it on
         * each call.
         */
        private val infoBinding = CustomInfoWindowBinding.inflate(layoutInflater)

        override fun getInfoWindow(marker: Marker): View? {
            // Returning null keeps the default window frame and uses getInfoContents for what goes
            // inside it.
            return null
        }

        override fun getInfoContents(marker: Marker): View {
            // A non-blank infoType shows a tinted info icon and marks the container clickable; the
            // map draws the returned view as an image, so taps still arrive through the
            // info-window click listener.
            if (!infoType.isBlank()) {
                val info = loadDrawable(R.drawable.ic_infocoupon)
                info?.setTint(palette.accentColor)
                infoBinding.titleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, info, null)
                infoBinding.container.isClickable = true
                infoBinding.container.isEnabled = true
            } else {
                infoBinding.titleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                infoBinding.container.isClickable = false
                infoBinding.container.isEnabled = false
            }
            ViewUtils.setText(infoBinding.titleButton, marker.title)
            ViewUtils.setText(infoBinding.snippetText, marker.snippet)
            infoBinding.titleButton.setTextColor(palette.textColor)
            infoBinding.snippetText.setTextColor(palette.textColor)
            return infoBinding.root
        }
    }
    //endregion
}
