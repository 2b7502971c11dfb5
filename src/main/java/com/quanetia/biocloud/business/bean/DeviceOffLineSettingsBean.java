/*
 * Builds the body that turns offline notices on or off for one device, nested as payload.params
 * with the device id and the flag. The caller links a ParamsBean into a PayloadBean and the
 * PayloadBean into this object. An unset id stays null, and an unset flag stays 0, which means
 * off.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Body of the offline-notice setting request; offlineNotifiation is 1 for on and 0 for off.
 */
public class DeviceOffLineSettingsBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * A String id for the device; the device list row offers both id and deviceSn, and
             * this class does not fix which of them goes here.
             */
            private String id;
            private int offlineNotifiation;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getOfflineNotifiation() {
                return offlineNotifiation;
            }

            public void setOfflineNotifiation(int offlineNotifiation) {
                this.offlineNotifiation = offlineNotifiation;
            }
        }
    }
}
