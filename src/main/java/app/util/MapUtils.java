/*
 * Shows a map inside a fragment container, optionally with one marker. showMap fetches the
 * ScrollingMapFragment and asks for its map. When the map is ready, updateMap parses the
 * coordinate strings and shows or hides the map layout and the fragment's view. It then places a
 * marker for a nonzero point, stops the parent from taking touch gestures and centers the camera.
 */
package app.util;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.nbf.jalvoro.util.MapLayout;
import it.nbf.jalvoro.view.pdv.ScrollingMapFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class MapUtils {

     // DISPLAY GOOGLE MAPS WITH OPTIONALLY A POINT
    public static final void showMap(MapLayout mapLayout, FragmentContainerView mapFragmentContainer, String lon, String lat, boolean flagAnimation) {
        Intrinsics.checkNotNullParameter(mapLayout,"mapLayout");
        Intrinsics.checkNotNullParameter(mapFragmentContainer, "mapFragmentContainer");
        Intrinsics.checkNotNullParameter(lon, "lon");
        Intrinsics.checkNotNullParameter(lat, "lat");
        try {
            // The container must hold a ScrollingMapFragment; any other fragment fails the cast
            // and ends in the catch.
            ScrollingMapFragment mapFragment = (ScrollingMapFragment) mapFragmentContainer.getFragment();
            mapFragment.getMapAsync((GoogleMap it) -> updateMap(lat,lon,mapLayout,mapFragment, flagAnimation, it));
        } catch (Exception e) {
            // A failure while finding the fragment or requesting the map is logged, and the whole
            // map layout is hidden.
            CrashLog.error("ItemMap", "56-", e);
            mapLayout.setVisibility(View.GONE);
        }
    }
    private static final void updateMap(String lat, String lon, MapLayout mapLayout, ScrollingMapFragment mapFragment, boolean flagAnimation, GoogleMap it) {

        GoogleMap mMap = it;
        mMap.getUiSettings().setMapToolbarEnabled(false);          // switch off one of the map's built-in UI controls

        double dlon;
        double dlat;
        if ((!StringsKt.isBlank(lat)) && (!StringsKt.isBlank(lon))) {
            // Commas become dots before parsing, so a decimal-comma value such as 45,4642 reads as
            // 45.4642.
            dlon = Double.parseDouble(StringsKt.replace(lon, ",", ".", false));
            dlat = Double.parseDouble(StringsKt.replace(lat, ",", ".", false));
        } else {
            // Blank input gives the point 0,0 and hides the map.
            dlat = 0.0;
            dlon = 0.0;
            mapLayout.setVisibility(View.GONE);
            View mapView = mapFragment.getView();
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
        }
        LatLng myLocation = new LatLng(dlat, dlon);

        // A marker is shown only when at least one coordinate is nonzero and neither string is
        // empty. For example, lat 0 and lon 0 parse to 0.0 and are hidden like a missing point,
        // while lat 0 and lon 9,19 show a marker.
        if (((dlon != 0.0) || (dlat != 0.0)) && (!Intrinsics.areEqual(lat, "")) && (!Intrinsics.areEqual(lon, ""))) {
            mapLayout.setVisibility(View.VISIBLE);
            View mapsView = mapFragment.getView();
            if (mapsView != null)  mapsView.setVisibility(View.VISIBLE);
            // Hue 0 gives the default red marker.
            MarkerOptions marker = new MarkerOptions()
                    .position(myLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f));

            mMap.addMarker(marker);	// add marker at right point
        } else {
            mapLayout.setVisibility(View.GONE);
            View mapsView = mapFragment.getView();
            if (mapsView != null) {
                mapsView.setVisibility(View.GONE);
            }
        }
        // Set a listener for touch events on the map
        mapFragment.setTouchListener(()->lockParentTouch(mapLayout));
        // The camera is centered on the point at zoom 13.8 even when the map is hidden; with no
        // point, that center is 0,0.
        CameraUpdate cameraup = CameraUpdateFactory.newLatLngZoom(myLocation, 13.8f);
        if (flagAnimation) {
            // The animation runs for 1200 ms with no completion callback.
            mMap.animateCamera(cameraup,1200, null);
        } else {
            mMap.moveCamera(cameraup);
        }
    }

    /**
     * Called on touches in the map fragment. It stops mapLayout and its ancestors from
     * intercepting the gesture, so dragging moves the map rather than the enclosing view.
     */
    private static final void lockParentTouch(MapLayout mapLayout) {
        mapLayout.requestDisallowInterceptTouchEvent(true);
    }
}
