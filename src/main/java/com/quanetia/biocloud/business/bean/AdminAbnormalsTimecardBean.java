/*
 * Holds three durations as ints under payload.results, read through getters only; in minutes, 90
 * would mean an hour and a half. An absent value reads as 0.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The team's minutes of regular work, overtime and leave in a week or period
 * (/api/att/app/v1/teams/timecard/duration/statistics).
 */
public class AdminAbnormalsTimecardBean {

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
             * Regular, overtime and leave are separate figures; this class adds nothing up.
             */
            private int regular;
            private int overtime;
            private int leave;

            public int getRegular() {
                return regular;
            }

            public int getOvertime() {
                return overtime;
            }

            public int getLeave() {
                return leave;
            }
        }
    }
}
