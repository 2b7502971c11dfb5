/*
 * Holds the day's five counts (present, late in, early out, absent, leave) as ints under
 * payload.results, read through getters only. An absent count reads as 0, the int default, so a
 * missing figure cannot be told apart from a true zero.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The team's attendance counts of one day (/api/att/app/v1/teams/attendance/daily/statistics).
 */
public class AdminAbnormalsBean {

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

            private int present;
            private int lateIn;
            private int earlyOut;
            private int absent;
            /**
             * This one is a count of the day; the field of the same name in
             * AdminAbnormalsTimecardBean holds minutes instead.
             */
            private int leave;

            public int getPresent() {
                return present;
            }

            public int getLateIn() {
                return lateIn;
            }

            public int getEarlyOut() {
                return earlyOut;
            }

            public int getAbsent() {
                return absent;
            }

            public int getLeave() {
                return leave;
            }
        }
    }
}
