// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. Builds the camera moves the screens ask for; a move to
// bounds centres on them and keeps the previous zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom));
    }

    /**
     * Padding is ignored and the zoom kept, where Google Maps zooms to fit the bounds.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(from -> new CameraPosition(bounds.getCenter(), from != null ? from.zoom : 0f));
    }
}
