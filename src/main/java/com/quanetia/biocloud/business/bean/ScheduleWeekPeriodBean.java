/*
 * Holds shift rows for a week or a period in a list under payload.results, one shape for both
 * paths. Each row has a week label, the day, the shift flag, and the start and end as minutes of
 * the day. Primitives read 0 when absent, so a row with no keys looks like a day without a shift.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The shifts of a week or a period (/api/att/app/v1/employees/week/schedules and /period/schedules);
 * isSchedule 0 is a day without a shift, times in minutes of the day.
 */
public class ScheduleWeekPeriodBean {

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

                private String week;
                private long scheduleDate;
                private int isSchedule;
                private int startFromTime;
                /**
                 * Minutes of the day, so 1050 is 17:30 (1050 / 60 = 17, 1050 % 60 = 30). The shift
                 * length is endToTime − startFromTime when the shift does not cross midnight.
                 */
                private int endToTime;

                public String getWeek() {
                    return week;
                }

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
            }
        }
    }
}
