// Stand-in for Google Maps' GoogleMap: renders nothing, keeps the overlays and camera moves it gets, and takes "my location" from android.location.LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    private Location myLocation;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GoogleMap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        // Nothing is drawn, and the marker is only kept in the list that getMarkers returns.
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, circles);
        circles.add(c);
        return c;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, polylines);
        polylines.add(p);
        return p;
    }

    /** Removes every marker, circle and polyline. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    /**
     * Ignored, so the camera never moves, while Google Maps moves the view to the update's target
     * and zoom.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    /**
     * The listener is dropped and never called, since no button exists.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Turning it on listens to the GPS and network providers on the main looper and posts the
     * newest last known fix, so a listener set right after this call still gets it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (!enabled) {
            manager.removeUpdates(locationListener);
            return;
        }
        Location last = null;
        for (String provider : PROVIDERS) {
            // Without location permission the stub gives up quietly for each provider, while
            // Google Maps' setMyLocationEnabled(true) throws SecurityException.
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or no such provider
            }
        }
        final Location lastKnown = last;
        if (lastKnown != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationEnabled && myLocation == null) {
                        deliver(lastKnown);
                    }
                }
            });
        }
    }

    private void deliver(Location location) {
        myLocation = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // ---- getters for tests ----

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }
}
