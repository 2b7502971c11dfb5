/*
 * Builds the byte payloads of the device text protocol from the Constant strings, and parses the
 * device's Wi-Fi list JSON. Each builder joins fields into one string and encodes it with
 * String.getBytes() in the platform default charset. The methods keep no state.
 */
package com.quanetia.biocloud.ble.protocol;

import android.util.Base64;

import com.google.gson.Gson;

public class MessageManager {

    /**
     * 搜索通讯方式
     *
     */
    public static byte[] searchInternetWay() {

        String s = Constant.COMMAND_SEARCH_INTERNET_WAY;
        return s.getBytes();
    }

    /**
     * 设置设备的时间
     *
     */
    public static byte[] setATTDeviceTime(String time) {
        // time must be non-null. Only a 19-character value is accepted, producing
        // HEAD=25;TIME=<time>;. Any other length, such as 18 or 20, yields a zero-length array
        // instead of an exception.
        String newTime = null;
        if (time.length() == 19) {
            newTime = Constant.COMMAND_SET_ATT_DEVICE_TIME + time + ";";
        }
        return newTime != null ? newTime.getBytes() : new byte[]{};
    }

    /**
     * 请求WiFi列表
     *
     */
    public static byte[] requestATTDeviceWifiInfo() {
        String info = Constant.COMMAND_REQUEST_ATT_DEVICE_WIFI_INFO;
        return info.getBytes();
    }

    /**
     * Gson fills WifiInfoListBean by matching JSON keys to its field names. A null input returns
     * null, and malformed JSON throws JsonSyntaxException.
     */
    public static WifiInfoListBean getATTDeviceWifiInfo(String infoListStr) {
        return new Gson().fromJson(infoListStr, WifiInfoListBean.class);
    }

    /**
     * 设置设备的WiFi信息
     *
     */
    public static byte[] setATTDeviceWifi(final String ssid, String bssid, String key) {

        // Each value is Base64-encoded before joining, so a ';' or '=' inside a password cannot
        // break the field layout. Base64.DEFAULT also inserts line breaks into the encoded text.
        // All three arguments must be non-null.
        String infoBase64 = Constant.SET_DEVICE_WIFI_HEAD
                + "SSID=" + Base64.encodeToString(ssid.getBytes(), Base64.DEFAULT) + ";"
                + "BSSID=" + Base64.encodeToString(bssid.getBytes(), Base64.DEFAULT) + ";"
                + "KEY=" + Base64.encodeToString(key.getBytes(), Base64.DEFAULT) + ";";
        return infoBase64.getBytes();
    }

    /**
     * 发送断开连接连接指令
     *
     */
    public static byte[] disconnectDevice() {
        return Constant.DISCONNECT_DEVICE_ACTIVE.getBytes();
    }

    /**
     * 发送连接设备结果
     *
     */
    public static byte[] connectDeviceResult() {
        return Constant.CONNECT_DEVICE_RESULT.getBytes();
    }

    /**
     * 设置设备IP自动获取关闭
     *
     */
    public static byte[] closeDeviceAutoIP(InternetBean internetBean) {
        // Values go in exactly as the getters return them, without encoding; a null result becomes
        // the text null through string concatenation.
        String internet = Constant.SET_DEVICE_INTERNET_CLOSE_AUTO_HEAD
                + "DHCP=" + internetBean.getDhcp() + ";"
                + "IP=" + internetBean.getIp() + ";"
                + "MASK=" + internetBean.getMask() + ";"
                + "GW=" + internetBean.getGw() + ";"
                + "DNS=" + internetBean.getDns() + ";";
        return internet.getBytes();
    }

    /**
     * 设置设备IP自动获取开启
     *
     */
    public static byte[] openDeviceAutoIP() {
        return Constant.SET_DEVICE_INTERNET_OPEN_AUTO.getBytes();
    }

    /**
     * 获取当前设备的重置状态
     */
    public static byte[] getBindStatus() {
        return Constant.QUERY_DEVICE_RESTORE_STATUS.getBytes();
    }

    public static byte[] updateBindStatus() {
        return Constant.DEVICE_BIND_STATUS_UPDATE.getBytes();
    }
}
