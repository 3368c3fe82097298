// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. The default marker in the hues the screens use.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_VIOLET = 270.0f;

    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(hue); }
}
