/*
 * Built the same way as QrCodeLoginBean, but it carries only the scanned QR value. Set qrCodeValue
 * on a ParamsBean, wrap it in a PayloadBean and set that here. Each level starts null, so a
 * skipped step leaves the value out of the body.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Body of the request confirming a scanned login QR code.
 */
public class QrCodeLoginConfirmBean {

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

            public String getQrCodeValue() {
                return qrCodeValue;
            }

            public void setQrCodeValue(String qrCodeValue) {
                this.qrCodeValue = qrCodeValue;
            }
        }
    }
}
