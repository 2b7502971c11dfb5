// Stand-in for Google Maps' Marker: the options it was added with; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    /** Made by GoogleMap, which passes the list that holds it on the map. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
