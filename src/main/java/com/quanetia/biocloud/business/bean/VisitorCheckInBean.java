package com.quanetia.biocloud.business.bean;

/**
 * Answer of checking a visitor in at once (HttpConfig.VISITOR_CHECK_IN_NOW_PATH): the new
 * appointment, and whether its health data must be entered.
 * JSON: {"code":"00000000","payload":{"results":{"visitorAppointId":"..","healthCheckStatus":1,
 * "temperatureUnit":1}}}
 */
public class VisitorCheckInBean {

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

            private String visitorAppointId;
            /**
             * 1 = the health check is on.
             */
            private int healthCheckStatus;
            private int temperatureUnit;

            public String getVisitorAppointId() {
                return visitorAppointId;
            }

            public int getHealthCheckStatus() {
                return healthCheckStatus;
            }

            public int getTemperatureUnit() {
                return temperatureUnit;
            }
        }
    }
}
