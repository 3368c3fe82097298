// Stand-in for Google Maps' MapsInitializer (play-services-maps): maps render only on a device with
// Google Play services, which this host can't have. It takes the renderer the app asks for and
// answers the callback at once, so the app's start-up runs.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    public interface OnMapsSdkInitializedCallback {
        void onMapsSdkInitialized(Renderer renderer);
    }

    private static Renderer renderer;

    private MapsInitializer() {}

    public static synchronized int initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        // Never falls back to LEGACY, unlike the library.
        if (renderer == null) renderer = preferred != null ? preferred : Renderer.LATEST;
        if (callback != null) callback.onMapsSdkInitialized(renderer);
        return 0; // ConnectionResult.SUCCESS
    }
}
