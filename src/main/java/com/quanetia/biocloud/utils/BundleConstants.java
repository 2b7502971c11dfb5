/*
 * Shared key names for values passed between screens in Bundles and for fields of serialized
 * health-setting and access-level data.
 */
package com.quanetia.biocloud.utils;

public class BundleConstants {
    //bundle parameters
    public static final String PARCELABLE_BEAN = "bean";

    // serialize settings
    public static final String HEALTH_SETTING_ID = "settingId";
    /**
     * A Bundle holds one value per key, so these strings must stay distinct from any other key put
     * into the same Bundle.
     */
    public static final String HEALTH_SETTING_UNIT = "unit";
    public static final String HEALTH_SETTING_FROM = "fromTemp";
    public static final String HEALTH_SETTING_TO = "toTemp";
    public static final String HEALTH_STATISTIC_TYPE = "healthType";

    // serialize ACC LEVELS
    public static final String ACC_LEVELS_DOOR_IDS = "doorIds";
    /**
     * Some values here, such as name, are generic words; a sender and receiver agree only if both
     * use the constant rather than a literal.
     */
    public static final String ACC_LEVELS_END_TIME = "endTime";
    public static final String ACC_LEVELS_ID = "levelId";
    public static final String ACC_LEVELS_NAME = "name";
    public static final String ACC_LEVELS_REPORT_REMOTE = "remoteOpen";
    public static final String ACC_LEVELS_REPORT_EXCEPTION = "eventStatus";
    public static final String ACC_LEVELS_REPORT_UNLOCK = "eventId";
    public static final String ACC_LEVELS_START_TIME = "startTime";
    public static final String ACC_LEVELS_USER_IDS = "userIds";
    public static final String ACC_LEVELS_WHOLE_DAY = "isWholeDay";
    public static final String ACC_LEVELS_IS_EDIT = "isEdit";
}
