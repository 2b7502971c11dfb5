/*
 * Holds the app's custom map-receive permission name as a string constant.
 */
package com.quanetia.biocloud;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE = "com.quanetia.biocloud.permission.MAPS_RECEIVE";
    }
}
