/*
 * Holds one filter string under payload and params, each level with a getter and a setter.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the device list request; deviceNameOrModel filters, "" lists all.
 */
public class DeviceListParam {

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
             * Starts null, not the empty string, so the list-all case needs an explicit
             * setDeviceNameOrModel("") and a fully built payload and params chain.
             */
            private String deviceNameOrModel;

            public String getDeviceNameOrModel() {
                return deviceNameOrModel;
            }

            public void setDeviceNameOrModel(String deviceNameOrModel) {
                this.deviceNameOrModel = deviceNameOrModel;
            }
        }
    }
}
