// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. The map keeps the markers added, the adapter and
// listeners set and the last camera position; nothing is drawn.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition;

    GoogleMap() {}

    public UiSettings getUiSettings() { return uiSettings; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far (the stand-in's own view of what the map shows). */
    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { this.infoWindowAdapter = adapter; }

    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { this.infoWindowClickListener = listener; }

    /** What a tap on a marker's info window does on a device. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public void moveCamera(CameraUpdate update) { cameraPosition = update.apply(cameraPosition); }

    /**
     * The camera jumps at once and onFinish runs before this returns, where Google Maps animates
     * first and may call onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    /**
     * This is null until the first camera move, where Google Maps always gives a position.
     */
    public CameraPosition getCameraPosition() { return cameraPosition; }
}
