// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp;

import android.util.Log;

/** Debug logging, off by default. */
public final class Logger {
    private static volatile boolean debug = false;
    private static volatile String tag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(Object message) {
        if (debug) Log.d(tag, String.valueOf(message));
    }

    public static void d(Throwable e, String message) {
        if (debug) Log.d(tag, String.valueOf(message), e);
    }

    public static void e(Throwable e) {
        if (debug) Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
