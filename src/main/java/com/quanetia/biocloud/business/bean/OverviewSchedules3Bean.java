/*
 * Holds the time-off balance response as a list of named rows under payload.results. Each row has
 * total, assigned and banked amounts, held as minute counts despite the Hours names. A caller
 * turns them into hours by dividing by 60; for example, totalHours 4800 gives 80 hours.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The employee's time off balances (/api/att/app/v1/employees/week/timeoff); hours in minutes.
 */
public class OverviewSchedules3Bean {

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

                private String name;
                /**
                 * Primitive ints, so a missing amount reads as 0 minutes.
                 */
                private int totalHours;
                private int assignedHours;
                private int bankedHours;

                public String getName() {
                    return name;
                }

                public int getTotalHours() {
                    return totalHours;
                }

                public int getAssignedHours() {
                    return assignedHours;
                }

                public int getBankedHours() {
                    return bankedHours;
                }
            }
        }
    }
}
