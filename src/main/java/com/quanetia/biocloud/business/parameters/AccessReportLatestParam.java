package com.quanetia.biocloud.business.parameters;

/**
 * Body of the latest access events (HttpConfig.ACCESS_REPORT_LATEST): an empty params object.
 */
public class AccessReportLatestParam {

    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {
        }
    }
}
