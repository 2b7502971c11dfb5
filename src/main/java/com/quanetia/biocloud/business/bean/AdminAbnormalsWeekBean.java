package com.quanetia.biocloud.business.bean;

/**
 * The start and end of a week or an attendance period, idx weeks or periods from the current one
 * (/api/att/app/v1/common/week/duration and /common/period/duration).
 */
public class AdminAbnormalsWeekBean {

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

            private long startFromDate;
            private long endToDate;

            public long getStartFromDate() {
                return startFromDate;
            }

            public long getEndToDate() {
                return endToDate;
            }
        }
    }
}
