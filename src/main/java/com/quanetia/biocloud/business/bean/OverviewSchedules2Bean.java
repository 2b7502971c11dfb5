/*
 * Holds this week's punch rows under payload.results, each with the day and that day's clock-in
 * and clock-out timestamps. The fields are primitive longs, so a value the server leaves out reads
 * as 0 and must be told apart from a real time before formatting.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * This week's punches, a day a row (/api/att/app/v1/employees/week/punches).
 */
public class OverviewSchedules2Bean {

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

            /**
             * Same shape as PunchRecordPeriodOrWeekBean's row, minus the week label.
             */
            public static class ListBean {

                private long inDate;
                private long clockInDateTime;
                private long clockOutDateTime;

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
