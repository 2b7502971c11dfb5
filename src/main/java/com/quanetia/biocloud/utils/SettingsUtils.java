package com.quanetia.biocloud.utils;

import android.content.Context;

/**
 * The user's time format, read from the "time_format" pattern that the settings screen stores.
 */
public class SettingsUtils {

    /**
     * True while times show in 12-hour form with an AM/PM marker.
     */
    public static boolean getShowAmPm(Context context) {
        return SpUtils.getString(context, "time_format", "hh:mm aa").contains("aa");
    }

    /**
     * The index of the format in the time_format array: 0 for 12-hour, 1 for 24-hour.
     */
    public static int getShowAmPmSetting(Context context) {
        return getShowAmPm(context) ? 0 : 1;
    }
}
