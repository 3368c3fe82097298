// Stand-in for Google Maps (play-services-maps): maps render only on a device with Google Play
// services, which this host can't have. A camera move, applied to the map's camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from);
    }

    private final Move move;

    CameraUpdate(Move move) { this.move = move; }

    CameraPosition apply(CameraPosition from) { return move.apply(from); }
}
