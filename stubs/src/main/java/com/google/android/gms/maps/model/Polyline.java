// Stand-in for Google Maps' Polyline: the options it was added with; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    /** Made by GoogleMap, which passes the list that holds it on the map. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
