/*
 * Holds punch rows for either a week or a period in a list under payload.results; one class serves
 * both paths because their rows share one shape. Each row adds a week label to the day and its
 * clock-in and clock-out timestamps, which read 0 when absent.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The punches of a week or a period, a day a row (/api/att/app/v1/employees/week/punches and /period/punches).
 */
public class PunchRecordPeriodOrWeekBean {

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

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                /**
                 * A String label kept as sent; null when the key is missing.
                 */
                private String week;
                private long inDate;
                private long clockInDateTime;
                private long clockOutDateTime;

                public String getWeek() {
                    return week;
                }

                public long getInDate() {
                    return inDate;
                }

                public long getClockInDateTime() {
                    return clockInDateTime;
                }

                public long getClockOutDateTime() {
                    return clockOutDateTime;
                }
            }
        }
    }
}
