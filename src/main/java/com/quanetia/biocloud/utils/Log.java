/*
 * Each level method forwards tag and message to the android.util.Log method of the same name while
 * the flag copied from BuildConfig.ENABLE_LOG is true, and does nothing otherwise;
 * getStackTraceString forwards whatever the flag.
 */
package com.quanetia.biocloud.utils;

import com.quanetia.biocloud.BuildConfig;

/**
 * The app's log wrapper: passes to android.util.Log only when BuildConfig.ENABLE_LOG is on.
 */
public class Log {

    private static final boolean ENABLE = BuildConfig.ENABLE_LOG;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is passed on.
        if (ENABLE) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (ENABLE) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (ENABLE) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (ENABLE) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (ENABLE) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
