/*
 * Holds the text protocol strings that go to and from the device, along with type codes that
 * TypeResponse pairs with expected replies. Commands are KEY=VALUE fields ended by semicolons,
 * starting with a HEAD number. MessageManager turns the package-private commands into bytes, while
 * the private reply strings can only be reached through TypeResponse. getResponse looks up a reply
 * by type code and keeps each hit in the shared static responseMap.
 */
package com.quanetia.biocloud.ble.protocol;

import java.util.HashMap;
import java.util.Map;

public class Constant {

    static final String COMMAND_SEARCH_INTERNET_WAY = "HEAD=13;NETWORK=TYPE;";
    /**
     * Ends after TIME= with no semicolon because setATTDeviceTime appends the time value and the
     * closing ';'.
     */
    static final String COMMAND_SET_ATT_DEVICE_TIME = "HEAD=25;TIME=";
    /**
     * 当前设备的时间更新成功
     */
    private static final String COMMAND_SET_ATT_DEVICE_TIME_SUCCESS = "RESP=TIME-OK;";
    static final String COMMAND_REQUEST_ATT_DEVICE_WIFI_INFO = "HEAD=14;WIFI=LISTINFO;";

    /**
     * Only the head; closeDeviceAutoIP appends the DHCP, IP, MASK, GW and DNS fields after it.
     */
    static final String SET_DEVICE_INTERNET_CLOSE_AUTO_HEAD = "HEAD=79;";
    static final String SET_DEVICE_INTERNET_OPEN_AUTO = "HEAD=8;DHCP=ON;";
    /**
     * setATTDeviceWifi appends Base64-encoded SSID, BSSID and KEY fields after this head.
     */
    static final String SET_DEVICE_WIFI_HEAD = "HEAD=50;";
    static final String CONNECT_DEVICE_RESULT = "HEAD=12;REQ=CONNECT;";
    private static final String CONNECT_DEVICE_RESULT_OK = "RESP=CON-OK;";
    static final String DISCONNECT_DEVICE_ACTIVE = "HEAD=15;REQ=DISCONNECT;";
    /**
     * 手机端返回响应给设备端
     */
    static final String DISCONNECT_DEVICE_ACTIVE_RESPONSE_OK = "RESP=DISCON-OK;";
    /**
     * A bare HEAD= prefix, public unlike most command strings here.
     */
    public static final String REQUEST_ATT_DEVICE_WIFI_INFO_RESPONSE_HEAD = "HEAD=";
    static final String INTERNET_WIFI_ONLY = "RESP=WIFI-ONLY;";
    static final String INTERNET_WIFI_AND_CABLE = "RESP=WIFIANDCABLE;";
    /**
     * A single reply string made of two RESP fields in this order.
     */
    private static final String SET_DEVICE_WIFI_INFO_SUCCESS = "RESP=WIFI-INFO-OK;RESP=WIFI-CONNECT;";
    private static final String DEVICE_BIND_RESTORE = "RESP=BIND-RESTORE;";
    /**
     * Public while the other reply strings stay private, and it has no TypeResponse entry.
     */
    public static final String DEVICE_BIND_NORMAL = "RESP=BIND-NORMAL;";
    static final String DEVICE_BIND_STATUS_UPDATE = "HEAD=18;REQ=UNBIND-UPDATE;";
    static final String QUERY_DEVICE_RESTORE_STATUS = "HEAD=19;REQ=RESTORE-STATUS;";

    /**
     * 搜索设备请求连接响应
     */
    public static final String TYPE_CONNECT_OK = "1";
    /**
     * 设置时间的设备响应
     */
    public static final String TYPE_TIME_SET = "2";
    /**
     * 搜索网关和网关DHCP的情况
     */
    public static final String TYPE_INTERNET_FIND = "3";
    /**
     * 请求WiFi列表
     */
    public static final String TYPE_WIFI_LIST_REQUEST = "4";
    /**
     * 设置WiFi连接请求
     */
    public static final String TYPE_WIFI_CONNECT = "5";
    /**
     * 请求蓝牙断开连接
     */
    public static final String TYPE_DISCONNECT_OK = "6";
    /**
     * Codes 10 and 11 have no doc comment. Only 10 has a TypeResponse entry, so getResponse
     * returns null for 11, as it does for 3 and 4.
     */
    public static final String TYPE_RESTORE_STATUS = "10";
    public static final String TYPE_UPDATE_BIND_STATUS = "11";

    public enum TypeResponse {
        CONNECT_DEVICE_RESULT_RESPONSE("1", CONNECT_DEVICE_RESULT_OK),
        COMMAND_SET_ATT_DEVICE_TIME_RESPONSE("2", COMMAND_SET_ATT_DEVICE_TIME_SUCCESS),
        SET_DEVICE_WIFI_INFO_RESPONSE("5", SET_DEVICE_WIFI_INFO_SUCCESS),
        DISCONNECT_DEVICE_ACTIVE_RESPONSE("6", DISCONNECT_DEVICE_ACTIVE_RESPONSE_OK),
        DEVICE_BIND_RESTORE_RESPONSE("10", DEVICE_BIND_RESTORE),

        /**
         * The lone semicolon ends the constant list, which Java requires before the enum's fields
         * and methods.
         */
        ;
        private String type;
        private String responseStr;

        TypeResponse(String type, String responseStr) {
            this.type = type;
            this.responseStr = responseStr;
        }

        /**
         * Reads responseMap first; on a miss it scans values() in order and caches the match.
         * Example: the first getResponse("2") scans, stores and returns RESP=TIME-OK;, and later
         * calls read the map. An unknown code such as "3" returns null and is never cached, so
         * each such call scans again. A null type also returns null, since the map misses and
         * equals(null) is false.
         */
        public static String getResponse(String type) {
            String socket = responseMap.get(type);
            if (socket != null) {
                return socket;
            } else {
                for (TypeResponse typeResponse : TypeResponse.values()) {
                    if (typeResponse.getType().equals(type)) {
                        // Caches the string as it is at lookup time, so a later setResponseStr on
                        // this constant is not seen by getResponse for this type.
                        responseMap.put(type, typeResponse.getResponseStr());
                        return typeResponse.responseStr;
                    }
                }
            }
            return null;
        }

        public String getType() {
            return type;
        }

        /**
         * Enum constants are singletons, so this changes the code for every user, and the uncached
         * scan in getResponse matches the new value.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getResponseStr() {
            return responseStr;
        }

        public void setResponseStr(String responseStr) {
            this.responseStr = responseStr;
        }
    }

    /**
     * Cache shared by all getResponse calls; nothing in this class clears it.
     */
    private static Map<String, String> responseMap = new HashMap<>();

}
