/*
 * Holds one period's attendance totals, wrapped in payload.results.vo like MeBean. All five counts
 * are primitive ints, so a missing key reads as 0 and cannot be told apart from a real zero.
 */
package com.quanetia.biocloud.business.bean;

/**
 * An employee's totals for one period (/api/att/app/v1/employees/period/total); workTotal in minutes.
 */
public class StatsPeriodDetailBean {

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
             * Null if the vo key is missing; check it before calling any VoBean getter.
             */
            private VoBean vo;

            public VoBean getVo() {
                return vo;
            }

            public static class VoBean {

                private int lateQuantity;
                private int absentQuantity;
                private int earlyQuantity;
                private int missingPunch;
                /**
                 * Minutes for the whole period: 9630 splits into 160 hours 30 minutes (9630 / 60 =
                 * 160, 9630 % 60 = 30).
                 */
                private int workTotal;

                public int getLateQuantity() {
                    return lateQuantity;
                }

                public int getAbsentQuantity() {
                    return absentQuantity;
                }

                public int getEarlyQuantity() {
                    return earlyQuantity;
                }

                public int getMissingPunch() {
                    return missingPunch;
                }

                public int getWorkTotal() {
                    return workTotal;
                }
            }
        }
    }
}
