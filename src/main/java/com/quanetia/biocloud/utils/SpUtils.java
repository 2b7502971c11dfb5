/*
 * All three public methods open the same private preferences file named by
 * CommonConstants.APP_CONFIG. putData picks the typed setter from the runtime class of the value
 * and stores any other value, such as a Double, as its toString text. getData picks the typed
 * getter from the runtime class of the default, so a key must be read with a default of the type
 * it was written with, or SharedPreferences throws a ClassCastException.
 */
package com.quanetia.biocloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.biocloud.config.CommonConstants;

/**
 * Keeps the app's settings in one SharedPreferences file; getData returns the value in the type of
 * its default.
 */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(CommonConstants.APP_CONFIG, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is stored as a null string, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while the in-memory value is seen by the next
        // read at once.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
