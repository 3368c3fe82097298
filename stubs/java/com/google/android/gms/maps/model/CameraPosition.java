// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. Where the camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
