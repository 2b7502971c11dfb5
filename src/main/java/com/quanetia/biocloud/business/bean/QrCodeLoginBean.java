/*
 * Builds the QR code login body with setters rather than parsing it. A caller fills a ParamsBean
 * with the scanned value and an access token, wraps it in a PayloadBean, then sets that here
 * before the object is serialized. Each level starts null, so skipping a setter leaves the params
 * out of the body.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Body of the QR code login request.
 */
public class QrCodeLoginBean {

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

            private String qrCodeValue;
            private String accessToken;

            public String getQrCodeValue() {
                return qrCodeValue;
            }

            public void setQrCodeValue(String qrCodeValue) {
                this.qrCodeValue = qrCodeValue;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }
        }
    }
}
