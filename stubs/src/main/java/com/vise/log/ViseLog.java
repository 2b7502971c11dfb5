// Stand-in replacement for ViseLog (com.vise.log), written for this project; not the original library.
package com.vise.log;

import android.util.Log;

import com.vise.log.inner.LogcatTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Logs through the planted trees while logging is allowed. */
public class ViseLog {
    private static final LogConfig CONFIG = new LogConfig();
    private static final List<LogcatTree> TREES = new CopyOnWriteArrayList<>();

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(LogcatTree tree) {
        TREES.add(tree);
    }

    public static void i(String message) {
        if (CONFIG.allowLog) {
            for (LogcatTree tree : TREES) {
                tree.log(Log.INFO, message);
            }
        }
    }

    public static class LogConfig {
        private volatile boolean allowLog = true;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }
    }
}
