package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The days of a month with abnormal punches or leave, for the timesheet calendar
 * (/api/att/app/v1/employees/calendar/abnormals). Each day's status list holds "abnormal" and/or "leave".
 */
public class TimeSheetAbnormalBean {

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

                private long scheduleDate;
                private List<String> status;

                public long getScheduleDate() {
                    return scheduleDate;
                }

                public List<String> getStatus() {
                    return status;
                }
            }
        }
    }
}
