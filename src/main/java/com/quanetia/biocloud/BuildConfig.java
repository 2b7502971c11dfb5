package com.quanetia.biocloud;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.quanetia.biocloud";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "3.0.10";
    public static final Boolean ENABLE_LOG = false;
    public static final Boolean ENABLE_SWITCH = BuildConfig.ENABLE_LOG;
    public static final String BUILD_TIME = "09 22 2020";
}
