// Stand-in replacement for ViseLog (com.vise.log), written for this project; not the original library.
package com.vise.log.inner;

import android.util.Log;

/** Writes log lines to logcat. */
public class LogcatTree {
    private static final String TAG = "ViseLog";

    public void log(int priority, String message) {
        Log.println(priority, TAG, message);
    }
}
