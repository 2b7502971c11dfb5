/*
 * Carries a device id and the new device name through outer object, payload and params, each with
 * a getter and a setter. Every level starts null and must be set from the inside out before the id
 * or name can be read through getPayload().getParams().
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the rename-device request.
 */
public class AdminDeviceRenameParam {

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
             * Stored as given, with no check for null or empty, like deviceName below.
             */
            private String id;
            private String deviceName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }
        }
    }
}
