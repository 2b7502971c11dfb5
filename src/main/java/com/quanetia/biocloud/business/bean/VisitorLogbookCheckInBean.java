package com.quanetia.biocloud.business.bean;

/**
 * Answer of a logbook check-in (HttpConfig.VISITOR_LOG_BOOK_DETAIL_CHECK_IN_PATH): whether the
 * visitor's health data must be entered, and in which temperature unit.
 * JSON: {"code":"00000000","payload":{"results":{"healthCheckStatus":1,"temperatureUnit":1}}}
 */
public class VisitorLogbookCheckInBean {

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

            /**
             * 1 = the health check is on.
             */
            private int healthCheckStatus;
            private int temperatureUnit;

            public int getHealthCheckStatus() {
                return healthCheckStatus;
            }

            public int getTemperatureUnit() {
                return temperatureUnit;
            }
        }
    }
}
