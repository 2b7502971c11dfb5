/*
 * Models the response for the members with one attendance status on one day as three nested
 * wrappers, payload, then results, then a list of member rows, so a reader walks
 * getPayload().getResults().getList() to reach them. The class has only getters, so nothing
 * outside it can set its fields except by reflection when the response is read.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The team members with one attendance status on one day
 * (/api/att/app/v1/teams/attendance/daily/statistics/detail).
 */
public class AdminAttendanceDetailsBean {

    /**
     * Null until filled, and any level of the payload, results and list chain is null when the
     * response lacks that key, so check each level before reading rows.
     */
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
             * One member row; every field is a String, so a key missing from the response reads as
             * null rather than as empty text.
             */
            public static class ListBean {

                private String employeeId;
                private String employeeName;
                private String employeeNo;
                private String departmentName;
                private String avatarUrl;

                public String getEmployeeId() {
                    return employeeId;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public String getEmployeeNo() {
                    return employeeNo;
                }

                public String getDepartmentName() {
                    return departmentName;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }
        }
    }
}
