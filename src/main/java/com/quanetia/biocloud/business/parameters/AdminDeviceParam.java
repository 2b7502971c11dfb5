/*
 * Holds the add-device fields in a chain of outer object, payload and params, each level with a
 * getter and a setter so callers can fill it and read it back. The chain starts empty:
 * getPayload() returns null until setPayload is called, and getParams() likewise until setParams.
 * So a caller builds params first, wraps them in a PayloadBean and then sets that on the outer
 * object.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the add-device request.
 */
public class AdminDeviceParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Null until setParams; getParams() returns the stored reference, so edits through it
         * change this body.
         */
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String deviceName;
            private String deviceSn;
            private String secuKey;
            private String areaId;
            private String zoneId;
            /**
             * An int, so an unset value reads 0 rather than null; the class gives no other meaning
             * to its numbers.
             */
            private int async;

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }

            public String getSecuKey() {
                return secuKey;
            }

            public void setSecuKey(String secuKey) {
                this.secuKey = secuKey;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getZoneId() {
                return zoneId;
            }

            public void setZoneId(String zoneId) {
                this.zoneId = zoneId;
            }

            public int getAsync() {
                return async;
            }

            public void setAsync(int async) {
                this.async = async;
            }
        }
    }
}
