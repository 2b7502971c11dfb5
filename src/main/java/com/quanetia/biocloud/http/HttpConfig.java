/*
 * Central HTTP setup for the app: a lazily created singleton holds an in-memory common IP that
 * overrides a persisted one, a long list of relative endpoint paths describes the server API, and
 * two static factories build NoHttp string requests. Many paths hold %s placeholders to be filled
 * with String.format. Both factories read the chosen language from SpUtils under "language_param"
 * and set a network-only cache mode. noHttpRequest also adds the device time zone and a Bearer
 * token read under "token". The singleton state and the static factories share nothing, so
 * requests can be built without calling getInstance first.
 */
package com.quanetia.biocloud.http;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.TimeZone;

/**
 * Apart from ROUTER_PATH, the only full URLs here are the three router origins; every other
 * constant is a path with no host.
 */
public class HttpConfig {

    public static String ROUTER_PATH = HttpConfig.ROUTER_IP + HttpConfig.ROUTER_PARAM;

    /**
     * Null until the first getInstance call creates it.
     */
    private static HttpConfig instance = null;
    /**
     * In-memory override of the persisted common IP; while it is null, getCommonIP reads the
     * stored value instead.
     */
    private String commonIP = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HttpConfig() {

    }


    /**
     * Double-checked creation: the unsynchronized check lets later calls skip the lock, and the
     * lock makes concurrent first callers agree on one creation.
     */
    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                // Rechecked inside the lock because another thread may have created the instance
                // between the outer check and acquiring the lock; without this check two instances
                // could be made.
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Changes memory only, and nothing is written to SpUtils. The value is lost when the process
     * ends, and getCommonIP then reads the stored "commonIp" again. Passing null restores that
     * fallback at once.
     */
    public void setCommonIP(String commonIP) {
        Log.d("HttpTag", "setCommonIP commonIP=" + commonIP);
        this.commonIP = commonIP;
    }

    /**
     * Returns the override when it is set, otherwise the "commonIp" entry from SpUtils with "" as
     * the default argument. Only null triggers the fallback, so an override of "" is returned as
     * is.
     */
    public String getCommonIP() {
        return commonIP == null ?
                SpUtils.getString(BioCloudApplication.getInstance(), "commonIp", "") : commonIP;
    }

    /**
     * 官方服务器路由
     */
    public static final String ROUTER_IP = "https://global.api.router.example";
    /**
     * The dev and test router origins are alternatives to ROUTER_IP. Only ROUTER_IP is joined into
     * ROUTER_PATH.
     */
    public static final String ROUTER_IP_HOST_DEV = "http://dev.global.api.router.example";
    public static final String ROUTER_IP_HOST_TEST = "http://test.global.api.router.example";
    public static final String ROUTER_PARAM = "/api/zeus/app/v1/user/routers?username=%s";
    /**
     * Differs from ROUTER_PARAM only in lacking the "/api/zeus" prefix; both take the username as
     * their single %s.
     */
    public static final String ROUTER_PARAM_SHORT = "/app/v1/user/routers?username=%s";
    /**
     * 注册
     */
    public static final String VERIFICATION_PATH = "/api/acm/app/v1/public/emails/code/verification";
    /**
     * Every path from here on is relative and begins with "/". String.format inserts each %s
     * argument as is, with no URL encoding. For example, an email containing "+" reaches the query
     * string unencoded unless the caller encodes it first.
     */
    public static final String CODE_PATH = "/api/acm/app/v1/public/email/code?email=%s";
    public static final String ENROLL_PATH = "/api/pers/app/v1/employees/faces/enroll";
    public static final String SAVE_PATH = "/api/pers/app/v1/employees/faces/save";
    public static final String ACTIVATION_PATH = "/api/acm/app/v1/public/account/activation";

    /**
     * 登录
     */
    public static final String LOGIN_PATH = "/api/sso/app/v1/login";
    public static final String LOGOUT_PATH = "/api/sso/app/v1/logout";

    /**
     * 忘记密码
     */
    public static final String FORGET_PATH = "/api/acm/app/v1/public/password/forget";
    /**
     * 获取种页面广告
     */
    public static final String AD_PATH = "/api/acm/app/v1/public/advertisements";
    /**
     * 刷新token
     */
    public static final String REFRESH_PATH = "/api/sso/app/v1/token/refresh";
    /**
     * 二维码登录确认
     */
    public static final String COMMON_QRCODE_CONFIRM_PATH = "/api/acm/web/v1/public/qrcode/confirm";
    public static final String COMMON_QRCODE_LOGIN_PATH = "/api/acm/web/v1/qrCode/login";
    /**
     * 公共模块相关
     */
    public static final String COMMON_POWER_WOKE_PATH = "/api/pfm/app/v1/applications/workspace";
    /**
     * Version 2 workspace path with one segment to fill, unlike the v1 workspace path above, which
     * takes no arguments.
     */
    public static final String COMMON_POWER_WOKE_ATT_PATH = "/api/pfm/app/v2/applications/workspace/%s";

    public static final String COMMON_ME_PATH = "/api/pers/app/v1/employees/my/%s";
    /**
     * Arguments fill placeholders left to right: String.format(COMMON_CONTACT_BOOK_PATH, "12",
     * "ann") gives "/api/pers/app/v1/contactBook/contacts?deptId=12&mixedField=ann".
     */
    public static final String COMMON_CONTACT_BOOK_PATH = "/api/pers/app/v1/contactBook/contacts?deptId=%s&mixedField=%s";
    public static final String COMMON_CONTACT_BOOK_EMPLOYEE_PATH = "/api/pers/app/v1/contactBook/employees/%s";
    /**
     * 首页相关
     */
    public static final String ADMIN_MEMBERS_ADD_PATH = "/api/thing/app/v1/members";
    public static final String ADMIN_MEMBERS_LIST_PATH = "/api/thing/app/v1/members/company/list";
    /**
     * The query here is fixed with no placeholder, so the path can be used without formatting.
     */
    public static final String CHECK_VERSION_PATH = "/api/att/app/v1/settings/version/check?type=1&productId=me-app-android";
    public static final String SERVER_TIME_PATH = "/api/sys/app/v1/serverTime";
    public static final String UPLOAD_PATH = "/api/att/app/v1/common/attachments/upload";
    /**
     * 计时计薪相关
     */
    public static final String WORK_CONFIG_PATH = "/api/acm/app/v1/users/config?employeeId=%s";
    public static final String WORK_CURRENT_STATE_PATH = "/api/att/app/v1/employees/current/state?employeeId=%s";
    public static final String WORK_CHECK_IN_REQUEST_PATH = "/api/att/app/v1/employees/checkin";
    public static final String WORK_CHECKOUT_REQUEST_PATH = "/api/att/app/v1/employees/checkout";
    public static final String WORK_EMPLOYEES_IN_TOTAL_PATH = "/api/att/app/v1/employees/in/?employeeId=%s&dayChangeTime=%s";
    public static final String WORK_EMPLOYEES_OUT_TOTAL_PATH = "/api/att/app/v1/employees/out/?employeeId=%s&dayChangeTime=%s";
    public static final String WORK_PUNCH_TRACKS_PATH = "/api/att/app/v1/employees/punch/tracks";
    public static final String WORK_LOCATIONS_PATH = "/api/acm/app/v1/users/locations?employeeId=%s";
    /**
     * 首页签到打卡
     */
    public static final String WORK_REPORT_REQUEST_PATH = "/api/att/app/v1/employees/punch/attachments";
    /**
     * 数据统计模块
     */
    public static final String OVERVIEW_DAY_TOTAL_PATH = "/api/att/app/v1/employees/day/total?employeeId=%s";
    public static final String OVERVIEW_WEEK_TOTAL_PATH = "/api/att/app/v1/employees/week/total?employeeId=%s";
    public static final String OVERVIEW_SCHEDULES1_PATH = "/api/att/app/v1/employees/week/schedules?employeeId=%s";
    public static final String OVERVIEW_SCHEDULES2_PATH = "/api/att/app/v1/employees/week/punches?employeeId=%s";
    public static final String OVERVIEW_SCHEDULES3_PATH = "/api/att/app/v1/employees/week/timeoff?employeeId=%s";
    /**
     * The date-range paths take three arguments in order: employee id, start date, end date.
     * Swapping the last two sends a reversed range.
     */
    public static final String STATS_PERIOD_SCHEDULE_DATA_PATH = "/api/att/app/v1/employees/period/schedules?employeeId=%s&startFromDate=%s&endToDate=%s";
    public static final String STATS_WEEK_SCHEDULE_DATA_PATH = "/api/att/app/v1/employees/week/schedules?employeeId=%s&startFromDate=%s&endToDate=%s";
    public static final String STATS_WEEK_PUNCH_RECORDS_DATA_PATH = "/api/att/app/v1/employees/week/punches?employeeId=%s&startFromDate=%s&endToDate=%s";
    public static final String STATS_PERIOD_PUNCH_RECORDS_DATA_PATH = "/api/att/app/v1/employees/period/punches?employeeId=%s&startFromDate=%s&endToDate=%s";
    public static final String STATS_PERIOD_STATS_DATA_PATH = "/api/att/app/v1/employees/period/total?employeeId=%s&startFromDate=%s&endToDate=%s";
    /**
     * 报表
     */
    public static final String ADMIN_ABNORMAL_TIME_CARD_DETAILS_PATH = "/api/att/app/v1/teams/timecard/duration/statistics/list?employeeId=%s&type=%s&startFromDate=%s&endToDate=%s";
    /**
     * The placeholder order here is employeeId, type, searchDate, which differs from the
     * neighbouring statistics paths. Each call's argument order must follow its own string.
     */
    public static final String ADMIN_ATTENDANCE_STATISTICS_DETAIL_PATH = "/api/att/app/v1/teams/attendance/daily/statistics/detail?employeeId=%s&type=%s&searchDate=%s";
    public static final String ADMIN_ABNORMAL_STATISTICS_PATH = "/api/att/app/v1/teams/attendance/daily/statistics?employeeId=%s&searchDate=%s";
    public static final String ADMIN_ABNORMAL_TIME_CARD_PATH = "/api/att/app/v1/teams/timecard/duration/statistics?employeeId=%s&startFromDate=%s&endToDate=%s";
    /**
     * The period and week duration lookups take idx as their only argument.
     */
    public static final String ADMIN_ABNORMAL_PERIOD_PATH = "/api/att/app/v1/common/period/duration?idx=%s";
    public static final String ADMIN_ABNORMAL_WEEK_PATH = "/api/att/app/v1/common/week/duration?idx=%s";
    /**
     * 员工管理
     */
    public static final String EMPLOYEES_PATH = "/api/pers/app/v1/employees/%s";
    public static final String TEAMS_EMPLOYEES_ENROLLMENT_PATH = "/api/att/app/v1//teams/employees/enrollment?employeeId=%s";
    public static final String TEAMS_EMPLOYEES_INVITE_PATH = "/api/acm/app/v1/teams/employees/invite";
    /**
     * Paged list with four arguments and curPage and pageSize last, the same tail order as the
     * approval and message lists further down.
     */
    public static final String TEAMS_EMPLOYEES_LIST_PATH = "/api/pers/app/v1/teams/employees?employeeId=%s&filter=%s&curPage=%s&pageSize=%s";
    /**
     * 审批事项
     */
    public static final String EMPLOYEES_REQUESTS_PATH = "/api/aprv/app/v1/employees/pending/requests?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String EMPLOYEES_APPROVED_PATH = "/api/aprv/app/v1/employees/approved/requests?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String APPROVED_SUBMIT_LEAVE_PATH = "/api/aprv/app/v1/employees/leave";
    public static final String APPROVED_SUBMIT_LEAVE_REQUESTS_PATH = "/api/aprv/app/v1/employees/leave/requests";
    public static final String APPROVED_SUBMIT_OVERTIME_PATH = "/api/aprv/app/v1/employees/overtime";
    public static final String APPROVED_SUBMIT_OVERTIME_REQUESTS_PATH = "/api/aprv/app/v1/employees/overtime/requests";
    public static final String APPROVED_LEAVE_TYPES_PATH = "/api/att/app/v1/employees/leave/types";
    public static final String APPROVED_OVERTIME_TYPES_PATH = "/api/att/app/v1/employees/overtime/types";
    public static final String APPROVED_SUBMIT_ADJUSTMENT_REQUESTS_PATH = "/api/aprv/app/v1/employees/adjustment/requests";
    public static final String APPROVED_REVOKE_PATH = "/api/aprv/app/v1/employees/requests/revoke";

    /**
     * 门禁
     */
    public static final String ACCESS_DOORS_LIST = "/api/acc/app/v1/doors/list";
    /**
     * Access paths that end in "/" have no placeholder, so an identifier has to be appended by
     * concatenation. String.format ignores extra arguments and would return these strings
     * unchanged.
     */
    public static final String ACCESS_DOORS_NAME = "/api/acc/app/v1/doors/doorName/";
    public static final String ACCESS_DOORS_REMOTEOPEN = "/api/acc/app/v1/doors/remoteOpen";
    public static final String ACCESS_DOORS_STATUS = "/api/acc/app/v1/doors/status/";
    public static final String ACCESS_LEVELS_DOORS = "/api/acc/app/v1/accessLevels/door";
    public static final String ACCESS_LEVELS_LIST = "/api/acc/app/v1/accessLevels/list";
    public static final String ACCESS_LEVELS_SAVE = "/api/acc/app/v1/accessLevels/save";
    public static final String ACCESS_SET_ALERT_SETTING = "/api/acc/app/v1/accessLevels/alterSetting";
    public static final String ACCESS_ALERT_SETTING = "/api/acc/app/v1/accessLevels/getAlertSetting";
    public static final String ACCESS_LEVELS_TIME = "/api/acc/app/v1/accessLevels/accessTimeZone/";
    public static final String ACCESS_LEVEL_DEFAULT = "/api/acc/app/v1/accessLevels/defaultLevel/status/";
    public static final String ACCESS_LEVEL_EMPLOYEE = "/api/acc/app/v1/accessLevels/employee/save";
    public static final String ACCESS_LEVEL_EMPLOYEE_LIST = "/api/acc/app/v1/accessLevels/employeeList";
    public static final String ACCESS_LEVEL_NAME = "/api/acc/app/v1/accessLevels/name/";
    public static final String ACCESS_LEVELS_DETAIL = "/api/acc/app/v1/accessLevels/";
    public static final String ACCESS_REPORT_PAGING = "/api/acc/app/v1/eventsRecords/paging";
    public static final String ACCESS_REPORT_LATEST = "/api/acc/app/v1/eventsRecords/latest";
    /**
     * 健康检测
     */
    public static final String HEALTH_GET_SETTING = "/api/heal/app/v1/healthSetting/findByCompanyId";
    /**
     * Also ends in "/" with no placeholder, so it is completed by appending rather than
     * formatting.
     */
    public static final String HEALTH_UPDATE_SETTING = "/api/heal/app/v1/healthSetting/";
    public static final String HEALTH_VISITORS = "/api/heal/app/v1/health/visitors";
    public static final String HEALTH_EMPLOYEES = "/api/heal/app/v1/health/employees";
    /**
     * 设备模块
     */
    public static final String ADMIN_ACCESS_LIST_PATH = "/api/thing/app/v1/members/access";
    public static final String ADMIN_ACCESS_OPEN_DOOR_PATH = "/api/thing/app/v1/events/door/open";
    public static final String ADMIN_DEVICE_COUNTRY_TIME_ZONE_PATH = "/api/sys/app/v1/public/time/zone/%s";
    public static final String ADMIN_BLE_DEVICE_INFO_PATH = "/api/oper/app/v1/members/%s/information";
    public static final String ADMIN_DEVICE_NAME_PATH = "/api/thing/app/v1/members/name/update";
    public static final String ADMIN_DEVICE_DELETE_SN_PATH = "/api/thing/app/v1/members/sn/%s";
    public static final String ADMIN_DEVICE_AREA_LIST_PATH = "/api/thing/app/v1/areas";
    public static final String ADMIN_DEVICE_DELETE_PATH = "/api/thing/app/v1/members/%s";

    public static final String ADMIN_FINGERPRINT_MEMBERS_LIST_PATH = "/api/thing/app/v1/members/fingerprint";
    public static final String DEVICE_PERSON_NUMBER_PATH = "/api/thing/app/v1/members/device/deviceBindEmpAndAdminCount?id=%s";
    public static final String ADMIN_WEB_SOCKET_PATH = "/api/dist/app/v1/websocket/url";

    public static final String DEVICE_USER_BIND_OR_NOT_LIST_PATH = "/api/thing/app/v1/members/device/employees/bind";
    public static final String DEVICE_ADMIN_BIND_OR_NOT_LIST_PATH = "/api/thing/app/v1/members/device/admins/bind";
    public static final String DEVICE_BIOMETRIC_TEMPLATE_PATH = "/api/thing/app/v1/members/device/bioTemplate/queryByEmployee";
    public static final String DEVICE_OFF_LINE_MESSAGE_SETTINGS_PATH = "/api/thing/app/v1/members/device/offlineMessageSettings";
    public static final String DEVICE_UNBIND_USER_LIST_PATH = "/api/thing/app/v1/members/device/unBindEmpList";
    public static final String DEVICE_UNBIND_ADMIN_LIST_PATH = "/api/thing/app/v1/members/device/unBindAdminList";
    public static final String DEVICE_BIND_EMP_LIST_PATH = "/api/thing/app/v1/members/device/bindEmpList";
    public static final String DEVICE_BIND_ADMIN_LIST_PATH = "/api/thing/app/v1/members/device/bindAdminList";

    public static final String ADMIN_PENDING_APPROVALS_PATH = "/api/aprv/app/v1/employees/pending/approvals?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String ADMIN_HISTORY_APPROVALS_PATH = "/api/aprv/app/v1/employees/history/approvals?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String ADMIN_APPROVALS_REVOKE_PATH = "/api/aprv/app/v1/employees/approvals/revoke";
    /**
     * Two arguments: the request id as a path segment, then requestType as a query value.
     */
    public static final String ADMIN_APPROVALS_PENDING_DETAILS_PATH = "/api/aprv/app/v1/employees/requests/%s?requestType=%s";
    public static final String ADMIN_APPROVALS_ADJUSTMENT_PATH = "/api/aprv/app/v1/employees/adjustment";
    public static final String ADMIN_APPROVALS_APPROVE_PATH = "/api/aprv/app/v1/employees/approvals/approve";
    /**
     * 考勤统计报表 统计记录
     */
    public static final String TIME_SHEET_PUNCHES_PATH = "/api/att/app/v1/employees/day/punches?employeeId=%s&searchDate=%s";
    public static final String TIME_SHEET_PUNCHES_DETAILS_PATH = "/api/att/app/v1/employees/punches/%s";
    public static final String TIME_SHEET_PUNCHES_TRACKS_PATH = "/api/att/app/v1/employees/punch/tracks?punchId=%s";
    public static final String TIME_SHEET_ABNORMAL_PATH = "/api/att/app/v1/employees/calendar/abnormals?employeeId=%s&startFromDate=%s&endToDate=%s";
    /**
     * 消息中心
     */
    public static final String MESSAGE_MAIN_MENU_PATH = "/api/pfm/app/v1/permissions/submenu/abiz01";
    /**
     * Same base as MESSAGE_UPDATE_SETTING_PATH below, plus one segment to fill.
     */
    public static final String MESSAGE_ALL_SETTING_PATH = "/api/note/app/v1/messageSettings/%s";
    public static final String MESSAGE_NUMBER_PATH = "/api/att/app/v1/employees/alerts/unread/number?employeeId=%s";
    public static final String MESSAGE_NOTICE_PATH = "/api/att/app/v1/employees/alerts/unread/notice/list?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String MESSAGE_OPERATOR_PATH = "/api/att/app/v1/employees/alerts/unread/operator/list?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String MESSAGE_PENDING_DETAIL = "/api/aprv/app/v1/employees/pending/%s";
    public static final String MESSAGE_LIST_PATH = "/api/att/app/v1/employees/alerts/unread/list?employeeId=%s&curPage=%s&pageSize=%s";
    public static final String MESSAGE_CLEAN_PATH = "/api/att/app/v1/employees/alerts/unread/clean";
    public static final String MESSAGE_UPDATE_SETTING_PATH = "/api/note/app/v1/messageSettings";
    /**
     * 关于界面
     */
    public static final String SECURITY_PATH = "/api/att/app/v1/about/%s/security";
    public static final String PRIVACY_NOTICE__PATH = "/api/att/app/v1/about/%s/privacyNotice";
    public static final String HELP_PATH = "/api/att/app/v1/about/help";
    public static final String COPYRIGHT_PATH = "/api/att/app/v1/about/copyright";
    public static final String TERMS_OF_USE_PATH = "/api/att/app/v1/about/%s/termsOfUse";
    /**
     * 更新密码
     */
    public static final String PASSWORD_PATH = "/api/acm/app/v1/users/password/update";
    /**
     * 访客
     */
    public static final String VISITOR_VISITOR_LIST_PATH = "/api/vis/app/v1/visitors/appoint/list?employeeId=%s";
    /**
     * One segment to fill; the image upload path on the next line takes none.
     */
    public static final String VISITOR_VISITOR_PHOTO_SAVE_PATH = "/api/vis/app/v1/visitors/avatar/%s";
    public static final String VISITOR_VISITOR_PHOTO_UPLOAD_PATH = "/api/sys/app/v1/fileUpload/image";
    public static final String VISITOR_INVITE_HISTORY_PATH = "/api/vis/app/v1/invite/visitor/list?conditionFiled=%s";
    public static final String VISITOR_CHECK_IN_NOW_PATH = "/api/vis/app/v1/appoints/now";
    public static final String VISITOR_QR_CHECK_IN_PATH = "/api/vis/app/v1/appoints/scan";
    public static final String VISITOR_HISTORY_LIST_PATH = "/api/vis/app/v1/histories/list";
    public static final String VISITOR_INVITE_PATH = "/api/vis/app/v1/invite";

    public static final String VISITOR_LOG_BOOK_ALL_TODAY_PATH = "/api/vis/app/v1/logbooks/visitor/today";
    public static final String VISITOR_LOG_BOOK_CHECK_IN_TODAY_PATH = "/api/vis/app/v1/logbooks/visitor/today/checkIn";
    public static final String VISITOR_LOG_BOOK_DETAIL_PATH = "/api/vis/app/v1/logbooks/appoint/%s";
    public static final String VISITOR_LOG_BOOK_DETAIL_CHECK_IN_PATH = "/api/vis/app/v1/logbooks/visitor/checkIn";
    public static final String VISITOR_LOG_BOOK_DETAIL_CHECK_OUT_PATH = "/api/vis/app/v1/logbooks/visitor/checkOut";
    public static final String VISITOR_LOG_BOOK_DETAIL_CHECK_IN_HEALTH_PATH = "/api/vis/app/v1/logbooks/visitor/healthInfo";
    public static final String VISITOR_HEALTH_SETTING_PATH = "/api/vis/app/v1/Settings/health/switch";
    public static final String VISITOR_SET_HEALTH_SETTING_PATH = "/api/vis/app/v1/Settings/health";

    /**
     * Builds a NoHttp string request carrying only the lang header, without the tz and
     * Authorization headers that noHttpRequest adds. If createStringRequest throws, the exception
     * is caught and logged and null is returned. If a later step throws, the request is returned
     * with only what was set before the failure, so callers must handle a null or partly
     * configured result.
     */
    public static Request<String> noHttpRequestLang(String url, RequestMethod requestMethod) {
        Request<String> stringRequest = null;
        try {
            stringRequest = NoHttp.createStringRequest(url, requestMethod);
            // ONLY_REQUEST_NETWORK makes NoHttp skip its cache for this request, so each execution
            // goes to the server.
            stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            // Falls back to "en_US" when no language is stored. The value is read on every call,
            // so a language change applies to the next request built.
            String value = SpUtils.getString(BioCloudApplication.getInstance(), "language_param", "en_US");
            stringRequest.addHeader("lang", value);
        } catch (Exception e) {
            Logger.d(e, e.getMessage());
        }
        return stringRequest;
    }

    /**
     * Builds a NoHttp string request with lang, tz and Bearer Authorization headers plus
     * network-only cache mode. Failures are caught and logged the same way as in
     * noHttpRequestLang, so null is possible.
     */
    public static Request<String> noHttpRequest(String url, RequestMethod requestMethod) {
        Request<String> stringRequest = null;
        try {
            // Logs the language and time zone at error level before the request exists. SpUtils is
            // read again for the header, so the logged and sent values could differ if the setting
            // changes in between.
            Log.e("noHttpRequest", "lang:" + SpUtils.getString(BioCloudApplication.getInstance(), "language_param", "en_US") + "  tz:" + TimeZone.getDefault().getID());
            stringRequest = NoHttp.createStringRequest(url, requestMethod);

            String value = SpUtils.getString(BioCloudApplication.getInstance(), "language_param", "en_US");
            stringRequest.addHeader("lang", value);
            // Sends the default zone ID, for example "Europe/Berlin", fixed when the request is
            // built rather than when it is sent.
            stringRequest.addHeader("tz", TimeZone.getDefault().getID());
            // The token is read while the request is built. A token stored under "token" after
            // this point is not seen by this request, only by requests built later.
            stringRequest.addHeader("Authorization", "Bearer " + SpUtils.getString(BioCloudApplication.getInstance(), "token", ""));
            // Set after the headers, unlike in noHttpRequestLang. If a header step throws, the
            // returned request keeps NoHttp's default cache mode.
            stringRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        } catch (Exception e) {
            Logger.d(e, e.getMessage());
        }
        return stringRequest;
    }

}
