// Stand-in for the Maps v2 LatLng (the Maps SDK is not available here).
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    /**
     * Stored unclamped; the Maps LatLng clamps and wraps.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
