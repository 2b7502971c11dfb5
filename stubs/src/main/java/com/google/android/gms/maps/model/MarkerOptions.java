// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * No getters here, unlike the library.
     */
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }
}
