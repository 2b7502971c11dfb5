/*
 * Holds this week's schedule response as a list of day rows under payload.results. Each row
 * carries the day, a shift flag, and the shift's start, end and length as minute counts. All are
 * primitives, so missing keys read as 0.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * This week's shifts (/api/att/app/v1/employees/week/schedules); times and durations in minutes.
 */
public class OverviewSchedules1Bean {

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
                private int isSchedule;
                /**
                 * Minutes from midnight: 510 is 8:30 (510 / 60 = 8, 510 % 60 = 30).
                 */
                private int startFromTime;
                private int endToTime;
                /**
                 * Also minutes. It is read as sent, not computed, so for a 510 to 1050 shift
                 * nothing here guarantees it equals 1050 − 510 = 540.
                 */
                private int workDuration;

                public long getScheduleDate() {
                    return scheduleDate;
                }

                public int getIsSchedule() {
                    return isSchedule;
                }

                public int getStartFromTime() {
                    return startFromTime;
                }

                public int getEndToTime() {
                    return endToTime;
                }

                public int getWorkDuration() {
                    return workDuration;
                }
            }
        }
    }
}
