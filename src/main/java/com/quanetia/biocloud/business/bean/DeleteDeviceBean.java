/*
 * Builds the delete-device request body, a single int async nested as payload.params.async. The
 * caller must create and link a ParamsBean and a PayloadBean before the body is written, and if
 * async is never set it stays 0.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Body of the delete-device request: payload.params.async.
 */
public class DeleteDeviceBean {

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

            private int async;

            public int getAsync() {
                return async;
            }

            public void setAsync(int async) {
                this.async = async;
            }
        }
    }
}
