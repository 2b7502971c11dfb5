/*
 * The first constructor call in the process reads the id from its own preferences file, creating
 * and storing a random UUID when none is there, and caches it in the static field; later calls do
 * nothing. getUuid returns null until one constructor call has run.
 */
package com.quanetia.biocloud.utils.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on the first run and kept in the app's preferences, sent as the device code.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            // Double-checked locking on the volatile field keeps two threads from both creating an
            // id.
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                    }
                    uuid = UUID.fromString(id);
                }
            }
        }
    }

    public static UUID getUuid() {
        return uuid;
    }
}
