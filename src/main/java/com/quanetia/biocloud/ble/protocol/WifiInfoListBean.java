/*
 * Target type for Gson when parsing the device's Wi-Fi list reply: an outer object holding a
 * wifilist array, each entry carrying SSID, BSSID, AUTH_TYPE and SIGNAL_LEVEL strings.
 */
package com.quanetia.biocloud.ble.protocol;

import java.util.List;

public class WifiInfoListBean {
    private List<WifilistBean> wifilist;

    public List<WifilistBean> getWifilist() {
        return wifilist;
    }

    public void setWifilist(List<WifilistBean> wifilist) {
        this.wifilist = wifilist;
    }

    public static class WifilistBean {

        /**
         * Under Gson's default naming these field names must match the JSON keys exactly. Renaming
         * one stops it from being filled, and a missing key leaves it null.
         */
        private String SSID;
        private String BSSID;
        private String AUTH_TYPE;
        private String SIGNAL_LEVEL;

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getAUTH_TYPE() {
            return AUTH_TYPE;
        }

        public void setAUTH_TYPE(String AUTH_TYPE) {
            this.AUTH_TYPE = AUTH_TYPE;
        }

        public String getSIGNAL_LEVEL() {
            return SIGNAL_LEVEL;
        }

        public void setSIGNAL_LEVEL(String SIGNAL_LEVEL) {
            this.SIGNAL_LEVEL = SIGNAL_LEVEL;
        }
    }
}
