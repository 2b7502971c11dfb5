/*
 * Reads one level of the contact book as a flat list in which each row is either a department or
 * an employee, told apart by recordType. A row uses only the fields of its own kind, so, as the
 * sample shows, department rows leave the employee fields null and employee rows leave deptId
 * null. The class has only getters.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One level of the contact book (HttpConfig.COMMON_CONTACT_BOOK_PATH): the departments
 * (recordType 1) and the employees (recordType 2) under a department, or those matching a search.
 * JSON: {"code":"00000000","payload":{"results":{"list":[{"recordType":1,"deptId","deptName"},
 * {"recordType":2,"employeeId","employeeName","deptName","positionTitle","phone","imageUrl"}]}}}
 */
public class ContactBean {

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
                 * An int, so a row whose response lacks it reads as 0, which matches neither kind;
                 * branch on it before reading the other fields.
                 */
                private int recordType;
                private String deptId;
                /**
                 * Filled in both kinds of row: on an employee row it names the employee's
                 * department.
                 */
                private String deptName;
                private String employeeId;
                private String employeeName;
                private String positionTitle;
                /**
                 * In the sample only employee rows carry phone and imageUrl; department rows leave
                 * them null.
                 */
                private String phone;
                private String imageUrl;

                public int getRecordType() {
                    return recordType;
                }

                public String getDeptId() {
                    return deptId;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getEmployeeId() {
                    return employeeId;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public String getPositionTitle() {
                    return positionTitle;
                }

                public String getPhone() {
                    return phone;
                }

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }
    }
}
