/*
 * Holds the door list under payload.results and also serves as the app's live door state. Door
 * data come from JSON by field name. setDoorName, setStatus and setCheckTime let the app change a
 * row in place, for example after a rename or while an unlock is under way. checkTime is
 * transient, so serializers that honour the modifier skip it, and it starts at 0 in every freshly
 * built row.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The access doors (HttpConfig.ACCESS_DOORS_LIST): each door's name, device, online state and
 * lock status, and whether it belongs to the access level asked about.
 * JSON: {"code":"00000000","payload":{"results":{"list":[{"id":"...","doorName":"...",...}]}}}
 */
public class RemoteUnlockListBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String id;
                private String doorName;
                private String deviceSn;
                private String deviceModel;
                private String deviceImage;
                /**
                 * Primitive boolean: a missing key reads as false, the same as offline.
                 */
                private boolean online;
                /**
                 * 0 open, 1 closed; the app sets 3 while an unlock is under way.
                 */
                private int status;
                /**
                 * False both when the door is outside the access level asked about and when the
                 * key is absent.
                 */
                private boolean inAccessLevel;
                /**
                 * When the app sent the unlock (millis); kept on the phone only.
                 */
                private transient long checkTime;

                public String getId() {
                    return id;
                }

                public String getDoorName() {
                    return doorName;
                }

                public void setDoorName(String doorName) {
                    this.doorName = doorName;
                }

                public String getDeviceSn() {
                    return deviceSn;
                }

                public String getDeviceModel() {
                    return deviceModel;
                }

                public String getDeviceImage() {
                    return deviceImage;
                }

                public boolean isOnline() {
                    return online;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * Changes only this in-memory row; nothing in this class sends the value to the
                 * server.
                 */
                public void setStatus(int status) {
                    this.status = status;
                }

                public boolean isInAccessLevel() {
                    return inAccessLevel;
                }

                public long getCheckTime() {
                    return checkTime;
                }

                /**
                 * Stores a millisecond instant. Time since the unlock is the current time minus
                 * this value, for example 1500 if read 1500 ms after it was set.
                 */
                public void setCheckTime(long checkTime) {
                    this.checkTime = checkTime;
                }
            }
        }
    }
}
