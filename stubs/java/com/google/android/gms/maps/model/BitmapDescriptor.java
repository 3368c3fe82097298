// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. A marker icon: here the hue of the default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) { this.hue = hue; }
}
