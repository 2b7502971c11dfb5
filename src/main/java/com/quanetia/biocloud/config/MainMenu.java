/*
 * Maps menu codes to localized titles and to icon resource ids, and maps localized message-setting
 * labels to event key strings. Each getter builds a new HashMap on every call, so a caller can
 * change its copy without affecting others. Titles and labels need a Context to resolve strings;
 * icons need only resource ids. The two code maps do not cover every constant: the ACC_* sub-menu
 * codes and the HEALTH_EMPLOYEE, HEALTH_VISITOR and HEALTH_SETTING codes appear in neither map,
 * while all APP_* and MSG_* codes appear in both.
 */
package com.quanetia.biocloud.config;

import android.content.Context;

import com.quanetia.biocloud.R;

import java.util.HashMap;
import java.util.Map;

public class MainMenu {


    /**
     * Top-level module codes are "app-" strings, and sub-menu codes in the same group share a
     * common stem.
     */
    public static final String APP_ATT = "app-att";
    public static final String ATT_TIME_SHEET_NEW = "abiz030101";
    public static final String ATT_MY_STATS = "abiz030102";
    public static final String ATT_APPROVAL_NEW = "abiz030104";
    public static final String ATT_MY_REQUEST_NEW = "abiz030103";
    public static final String ATT_TEAM_STATISTICS = "abiz030105";
    public static final String APP_ACC = "app-acc";
    public static final String ACC_REMOTE_UNLOCKS = "abiz030201";
    public static final String ACC_ACC_LEVELS = "abiz030202";
    public static final String ACC_REPORTS = "abiz030203";
    public static final String ACC_ALERT_SETTINGS = "abiz030204";
    public static final String APP_VIS = "app-vis";
    public static final String VIS_INVITE = "abiz030301";
    public static final String VIS_HISTORY = "abiz030302";
    public static final String VIS_UP_COMING = "abiz030303";
    public static final String VIS_LOGBOOK = "abiz030304";
    public static final String VIS_CHECK_IN = "abiz030305";
    public static final String VIS_SCAN_QR_CODE = "abiz030306";
    public static final String VIS_HEALTH_SETTING = "abiz030307";
    public static final String APP_VIDEO = "app-vid";
    public static final String APP_DEVICE = "app-dev";
    public static final String APP_HEALTH = "app-heal";
    public static final String HEALTH_EMPLOYEE = "abiz030601";
    public static final String HEALTH_VISITOR = "abiz030602";
    public static final String HEALTH_SETTING = "abiz030603";

    //Message
    public static final String MSG_NOTICE = "abiz0101";
    public static final String MSG_REQUEST = "abiz0102";


    /**
     * Returns a new Map of code to localized title on each call. A code with no entry, such as
     * an access sub-menu, yields null on lookup.
     */
    public static Map<String, String> getMap(Context context) {
        // Strings are resolved through context.getString at the time of the call, so a later call
        // returns titles in the locale current at that moment.
        Map<String, String> map = new HashMap<>();
        map.put(APP_ATT, context.getString(R.string.menu_work_attendance));
        map.put(APP_ACC, context.getString(R.string.menu_work_access));
        map.put(APP_VIS, context.getString(R.string.menu_work_visitor));
        map.put(APP_VIDEO, context.getString(R.string.menu_work_video));
        map.put(APP_DEVICE, context.getString(R.string.menu_work_device));
        map.put(APP_HEALTH, context.getString(R.string.menu_work_health));
        map.put(ATT_TIME_SHEET_NEW, context.getString(R.string.menu_attendance_timesheet));
        map.put(ATT_MY_STATS, context.getString(R.string.menu_attendance_my_stats));

        map.put(ATT_APPROVAL_NEW, context.getString(R.string.menu_attendance_approval));
        map.put(ATT_MY_REQUEST_NEW, context.getString(R.string.menu_attendance_my_request));
        map.put(ATT_TEAM_STATISTICS, context.getString(R.string.menu_attendance_team_statistic));

        map.put(MSG_NOTICE, context.getString(R.string.message_notification));
        map.put(MSG_REQUEST, context.getString(R.string.message_to_do));

        map.put(VIS_INVITE, context.getString(R.string.menu_visitor_invite));
        map.put(VIS_HISTORY, context.getString(R.string.menu_visitor_history));
        map.put(VIS_UP_COMING, context.getString(R.string.menu_visitor_up_coming));

        map.put(VIS_LOGBOOK, context.getString(R.string.menu_visitor_logbook));
        map.put(VIS_CHECK_IN, context.getString(R.string.menu_visitor_check_in));
        map.put(VIS_SCAN_QR_CODE, context.getString(R.string.menu_visitor_scan_qr));
        map.put(VIS_HEALTH_SETTING, context.getString(R.string.menu_visitor_health_setting));
        return map;
    }

    /**
     * Drawable ids and mipmap ids are mixed as plain int resource ids. A code without an entry,
     * for example ACC_REPORTS or HEALTH_SETTING, returns a null Integer, and unboxing that into an
     * int throws a NullPointerException.
     */
    public static Map<String, Integer> getMapIcon() {
        Map<String, Integer> map = new HashMap<>();
        map.put(APP_ATT, R.drawable.ic_work_attendance_normal);
        map.put(APP_ACC, R.drawable.ic_work_access_control_normal);
        map.put(APP_VIS, R.drawable.ic_work_visitor_normal);
        map.put(APP_VIDEO, R.mipmap.work_video_normal);
        map.put(APP_DEVICE, R.drawable.ic_work_device_normal);
        map.put(APP_HEALTH, R.mipmap.work_health_normal);


        map.put(ATT_TIME_SHEET_NEW, R.mipmap.attendance_timesheet);
        map.put(ATT_MY_STATS, R.mipmap.attendance_overview);
        map.put(ATT_APPROVAL_NEW, R.mipmap.attendance_appproval);
        map.put(ATT_MY_REQUEST_NEW, R.mipmap.attendance_myrequest);
        map.put(ATT_TEAM_STATISTICS, R.mipmap.attendance_dashboard);
        //Visitor
        map.put(VIS_INVITE, R.mipmap.visitor_invite);
        map.put(VIS_HISTORY, R.mipmap.visitor_history);
        map.put(VIS_UP_COMING, R.mipmap.visitor_visitor);
        map.put(VIS_LOGBOOK, R.mipmap.visitor_logbook);
        map.put(VIS_CHECK_IN, R.mipmap.visitor_check_in);
        map.put(VIS_SCAN_QR_CODE, R.mipmap.visitor_scan);
        map.put(VIS_HEALTH_SETTING, R.mipmap.visitor_health);
        //Message
        map.put(MSG_NOTICE, R.mipmap.message_notification);
        map.put(MSG_REQUEST, R.mipmap.message_pending);
        return map;
    }

    /**
     * These are the values returned by getMessageSettingMap; they are never used as keys.
     */
    private static final String MSG_SETTING_ABSENT_VALUE = "absentEvent";
    private static final String MSG_SETTING_LATE_IN_VALUE = "lateInEvent";
    private static final String MSG_SETTING_EARLY_OUT_VALUE = "earlyOutEvent";
    private static final String MSG_SETTING_MISSING_IN_VALUE = "missingInEvent";
    private static final String MSG_SETTING_MISSING_OUT_VALUE = "missingOutEvent";
    private static final String MSG_SETTING_TIME_OFF_REQUEST_VALUE = "timeOffEvent";
    private static final String MSG_SETTING_SCHEDULE_VALUE = "scheduleUpdateEvent";
    private static final String MSG_SETTING_OVERTIME_ALERTS_VALUE = "overtimeEvent";

    /**
     * This map runs the other way from getMap: the key is the localized label, so a lookup must
     * use the label text in the current locale. If two labels translate to the same text, the
     * later put replaces the earlier one, and the map holds fewer than eight entries.
     */
    public static Map<String, String> getMessageSettingMap(Context context) {
        Map<String, String> msgMap = new HashMap<>();
        msgMap.put(context.getResources().getString(R.string.msg_setting_absent), MSG_SETTING_ABSENT_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_late_in), MSG_SETTING_LATE_IN_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_early_out), MSG_SETTING_EARLY_OUT_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_missing_in), MSG_SETTING_MISSING_IN_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_missing_out), MSG_SETTING_MISSING_OUT_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_time_off_request), MSG_SETTING_TIME_OFF_REQUEST_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_schedule), MSG_SETTING_SCHEDULE_VALUE);
        msgMap.put(context.getResources().getString(R.string.msg_setting_overtime_alerts), MSG_SETTING_OVERTIME_ALERTS_VALUE);
        return msgMap;
    }

}
