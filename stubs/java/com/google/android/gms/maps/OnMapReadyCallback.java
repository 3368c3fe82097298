// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. The callback SupportMapFragment hands its map to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
