// Stand-in for Google Play services' FusedLocationProviderClient, backed by android.location.LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the GPS and network providers; null result when there is none. */
    public Task<Location> getLastLocation() {
        // Picks the newer of two providers' last fixes rather than a fused estimate as in the
        // library.
        Location best = null;
        SecurityException denied = null;
        for (String provider : PROVIDERS) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                denied = e;
            } catch (IllegalArgumentException ignored) {
                // provider not present
            }
        }
        return best == null && denied != null ? Tasks.<Location>forException(denied) : Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
        // Only the fastest interval is used, as the minimum time between fixes. Unlike the
        // library, the request's priority and other fields are ignored.
        long interval = request == null ? 0 : request.getFastestInterval();
        Exception failure = null;
        boolean registered = false;
        for (String provider : PROVIDERS) {
            try {
                manager.requestLocationUpdates(provider, interval, 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
                registered = true;
            } catch (SecurityException | IllegalArgumentException e) {
                failure = e;
            }
        }
        if (!registered) {
            return Tasks.forException(failure);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
