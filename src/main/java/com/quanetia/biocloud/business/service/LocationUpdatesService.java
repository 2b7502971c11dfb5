/*
 * Bound service that turns fused-location fixes into local broadcasts. onCreate builds the client
 * and one callback. requestLocationUpdates registers that callback, and removeLocationUpdates
 * unregisters it. Each delivered result goes to onNewLocation, which wraps the latest fix in an
 * intent for LocalBroadcastManager. Whether updates are running is mirrored in default
 * SharedPreferences under KEY_REQUESTING_LOCATION_UPDATES, and a success also writes
 * work_service_success through SpUtils.
 */
package com.quanetia.biocloud.business.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.quanetia.biocloud.config.AccessConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

/**
 * Bound by HomeFragment while on shift with GPS tracking on: requests location updates every
 * AccessConfig.uploadFrequency seconds and broadcasts each fix locally under ACTION_BROADCAST with
 * the fix in EXTRA_LOCATION. Once updates are running, work_service_success is set to 1.
 */
public class LocationUpdatesService extends Service {

    private static final String TAG = LocationUpdatesService.class.getSimpleName();
    private static final String PACKAGE_NAME = "com.quanetia.biocloud.ui.service.LocationUpdatesService";
    private static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast";
    private static final String EXTRA_LOCATION = PACKAGE_NAME + ".location";
    /**
     * Key in the default SharedPreferences; listeners must use this exact string.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates";

    /**
     * Returned from every bind; getService hands the binder's holder this same service object, so
     * it is only usable within the app's process.
     */
    private final IBinder mBinder = new LocalBinder();
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Created once so that requestLocationUpdates and removeLocationUpdates pass the same
        // object; removal matches on this instance, and a new callback would leave the old one
        // registered.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A result may hold several fixes; only the last one is broadcast.
                onNewLocation(locationResult.getLastLocation());
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void requestLocationUpdates() {
        // uploadFrequency is in seconds and the request wants milliseconds; for example, 30
        // becomes 30000 ms. The long literal keeps the product from overflowing int.
        long interval = AccessConfig.uploadFrequency * 1000L;
        LocationRequest locationRequest = LocationRequest.create()
                .setInterval(interval)
                .setFastestInterval(interval)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The task completes later, so its outcome is read once it has.
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
                .addOnCompleteListener(task -> {
                    // Success means only that the request was accepted; no fix has arrived yet.
                    boolean requesting = task.isSuccessful();
                    Log.i(TAG, "requestLocationUpdates: " + requesting);
                    // Written on both outcomes, so a failed request also clears the stored flag.
                    setRequestingLocationUpdates(requesting);
                    if (requesting) {
                        // Only set on success and never cleared in this service, so stopping
                        // updates leaves it at 1.
                        SpUtils.putData(this, "work_service_success", 1);
                    }
                });
    }

    public void removeLocationUpdates() {
        // Stops delivery to the shared callback. The flag is cleared at once without waiting for
        // the removal task to finish.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        setRequestingLocationUpdates(false);
    }

    private void setRequestingLocationUpdates(boolean requesting) {
        // apply writes asynchronously, so a read of the flag right after this may still see the
        // previous value.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requesting).apply();
    }

    private void onNewLocation(Location location) {
        // Receivers must filter on this action and read the fix as a Parcelable under
        // EXTRA_LOCATION.
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
