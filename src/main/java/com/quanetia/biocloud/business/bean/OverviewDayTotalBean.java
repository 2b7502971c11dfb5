/*
 * Holds today's attendance total in payload.results as three primitive fields, so an absent punch
 * or total reads as 0 rather than null.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Today's check-in and check-out times and minutes worked (/api/att/app/v1/employees/day/total).
 */
public class OverviewDayTotalBean {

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

            private long clockInDateTime;
            private long clockOutDateTime;
            /**
             * Holds minutes, so hours and minutes follow as 485 / 60 = 8 and 485 % 60 = 5, shown
             * as 8h 5m.
             */
            private int dayTotal;

            public long getClockInDateTime() {
                return clockInDateTime;
            }

            public long getClockOutDateTime() {
                return clockOutDateTime;
            }

            public int getDayTotal() {
                return dayTotal;
            }
        }
    }
}
