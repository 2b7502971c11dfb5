/*
 * Holds this week's total in payload.results: the week's start and end dates and the minutes
 * worked. All are primitives and read 0 when absent.
 */
package com.quanetia.biocloud.business.bean;

/**
 * This week's range and minutes worked (/api/att/app/v1/employees/week/total).
 */
public class OverviewWeekTotalBean {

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
            /**
             * Minutes across the whole week: 2400 is 40 hours (2400 / 60).
             */
            private int weekTotal;

            public long getStartFromDate() {
                return startFromDate;
            }

            public long getEndToDate() {
                return endToDate;
            }

            public int getWeekTotal() {
                return weekTotal;
            }
        }
    }
}
