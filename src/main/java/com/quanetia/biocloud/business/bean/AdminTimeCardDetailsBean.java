/*
 * Models the list of team members and their minutes of one kind over a week or period, reached
 * through payload, results and list. The class has only getters, so it is read after being filled
 * from the response, and nothing outside it can change it except through reflection.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The team members' minutes of one kind (regular, overtime, leave) in a week or period
 * (/api/att/app/v1/teams/timecard/duration/statistics/list).
 */
public class AdminTimeCardDetailsBean {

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

                private String employeeId;
                private String employeeName;
                private String departmentName;
                /**
                 * Whole minutes as an int, so a missing key reads as 0; for display, 150 minutes
                 * is 2 h 30 min.
                 */
                private int duration;
                private String avatarUrl;

                public String getEmployeeId() {
                    return employeeId;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public String getDepartmentName() {
                    return departmentName;
                }

                public int getDuration() {
                    return duration;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }
        }
    }
}
