/*
 * Request-body model for the check-in calls, with one id nested under payload.params. Unlike the
 * sibling parameter classes, it also has getters, so the id set on it can be read back before
 * sending.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the visitor check-in requests: payload.params.visitorAppointId.
 */
public class VisitorLogbookCheckInParam {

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
             * The appointment being checked in; it stays null until setVisitorAppointId is called.
             */
            private String visitorAppointId;

            public String getVisitorAppointId() {
                return visitorAppointId;
            }

            public void setVisitorAppointId(String visitorAppointId) {
                this.visitorAppointId = visitorAppointId;
            }
        }
    }
}
