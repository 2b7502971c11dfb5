// Stand-in for Google Maps' Circle: the options it was added with; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> owner;

    /** Made by GoogleMap, which passes the list that holds it on the map. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
