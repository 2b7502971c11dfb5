package com.quanetia.biocloud.business.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * Tints the status bar of a screen drawn under a translucent status bar.
 */
public class SystemBarTintManager {

    private final Window window;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        window.setStatusBarColor(enabled ? Color.TRANSPARENT : Color.BLACK);
    }
}
