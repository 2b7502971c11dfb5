/*
 * Static fields whose default values any code in the app can read or overwrite.
 */
package com.quanetia.biocloud.config;

public class AccessConfig {

    public static int isAssignedLocation = 0;
    public static int isGpsTracking = 0;
    public static int radius = 500;
    public static int uploadFrequency = 300;

}
