/*
 * Holds the device list response as payload, results and a list of device rows, each carrying
 * identity, display data, online state, the offline-notice switch, an area and two
 * remote-enrolment flags. Unlike the read-only beans, every level also has a setter, so code can
 * build or patch an instance as well as read one. The two int fields read 0 when the response
 * omits them, and the two support flags are Strings, so a missing flag is null.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Devices of the company (or the fingerprint-capable ones) for the device list screen; the
 * list is payload.results.list.
 */
public class AdminDeviceListBean {

    /**
     * Root of the response; getPayload returns null until a payload is filled in or set.
     */
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Stores the passed object itself with no copy, so later changes made through that object show
     * through this one as well.
     */
    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        public static class ResultsBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Keeps the given list reference, so adding or removing rows through either reference
             * changes what getList returns.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * onlineStatus is 1 online and 0 offline; offlineNotifiation is 1 when offline
             * notices are on; the two support flags are "1" when the device can enroll that
             * template remotely.
             */
            public static class ListBean {

                private String id;
                private String deviceSn;
                private String deviceName;
                private String deviceModel;
                private String image;
                /**
                 * Ints default to 0, so a row whose response lacks onlineStatus reads as offline,
                 * and one lacking offlineNotifiation reads as notices off.
                 */
                private int onlineStatus;
                private int offlineNotifiation;
                private String areaId;
                /**
                 * Kept as Strings, not booleans: only "1" marks support, and a missing key leaves
                 * null.
                 */
                private String supportRemoteFinger;
                private String supportRemoteFacePhoto;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDeviceSn() {
                    return deviceSn;
                }

                public void setDeviceSn(String deviceSn) {
                    this.deviceSn = deviceSn;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }

                public String getDeviceModel() {
                    return deviceModel;
                }

                public void setDeviceModel(String deviceModel) {
                    this.deviceModel = deviceModel;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getOnlineStatus() {
                    return onlineStatus;
                }

                /**
                 * Changes only this local row; nothing is sent to the device or server by this
                 * setter.
                 */
                public void setOnlineStatus(int onlineStatus) {
                    this.onlineStatus = onlineStatus;
                }

                public int getOfflineNotifiation() {
                    return offlineNotifiation;
                }

                /**
                 * Changes only the local row; DeviceOffLineSettingsBean is the request body that
                 * carries the same 1 or 0 flag to the server.
                 */
                public void setOfflineNotifiation(int offlineNotifiation) {
                    this.offlineNotifiation = offlineNotifiation;
                }

                public String getAreaId() {
                    return areaId;
                }

                public void setAreaId(String areaId) {
                    this.areaId = areaId;
                }

                public String getSupportRemoteFinger() {
                    return supportRemoteFinger;
                }

                public void setSupportRemoteFinger(String supportRemoteFinger) {
                    this.supportRemoteFinger = supportRemoteFinger;
                }

                public String getSupportRemoteFacePhoto() {
                    return supportRemoteFacePhoto;
                }

                public void setSupportRemoteFacePhoto(String supportRemoteFacePhoto) {
                    this.supportRemoteFacePhoto = supportRemoteFacePhoto;
                }
            }
        }
    }
}
