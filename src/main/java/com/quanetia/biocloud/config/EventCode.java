/*
 * Integer codes that tag MessageEvent instances; a receiver compares getCode() with these values
 * to decide how to react. The codes are grouped into 1–7, 101–108 and 109–116. Each value must
 * stay unique, since a receiver that matches one code would otherwise also react to an unrelated
 * event.
 */
package com.quanetia.biocloud.config;

public final class EventCode {
    //face login message
    public static final int EVENT_UPDATE_FACE = 1;
    public static final int EVENT_UPDATE_MESSAGE_COUNT = 2;
    public static final int EVENT_UPDATE_DATA_FPRMAT = 3;
    public static final int EVENT_UPDATE_TIME_FPRMAT = 4;
    public static final int EVENT_UPDATE_TIME_APPROVALS = 5;
    public static final int EVENT_UPDATE_DEVICE_LIST = 6;
    public static final int EVENT_UPDATE_TIME_APPROVALS_CANCLE = 7;

    //app message
    public static final int EVENT_NOTIFICATION = 101;
    public static final int EVENT_REFRESH_ATT_HOME = 102;
    public static final int EVENT_PENDING_MESSAGE= 103;
    public static final int EVENT_LOGBOOK_MESSAGE= 104;
    public static final int EVENT_LOGBOOK_FACE_MESSAGE= 105;
    /**
     * Receiving this code makes the upcoming visitor list reload.
     */
    public static final int EVENT_VISITOR_FACE_MESSAGE= 106;
    public static final int EVENT_DEVICE_USER_MESSAGE = 107;
    public static final int EVENT_DEVICE_ADMIN_MESSAGE = 108;

    //acc
    public static final int EVENT_ACCESS_LEVELS_UPDATE = 109;
    public static final int EVENT_ACCESS_LEVEL_UPDATE_NAME = 110;
    public static final int EVENT_ACCESS_LEVEL_UPDATE_DOORS = 111;
    public static final int EVENT_ACCESS_LEVEL_UPDATE_TIME = 112;
    public static final int EVENT_ACCESS_LEVEL_UPDATE_DAYS = 113;
    public static final int EVENT_ACCESS_LEVEL_UPDATE_USERS = 114;
    public static final int EVENT_ACCESS_LEVEL_SERCH_MORE = 115;
    public static final int EVENT_HEALTH_SETTING_UPDATE = 116;

}
