/*
 * Mirrors the Me tab's profile response as nested payload, results and vo objects, matching the
 * JSON shown below. Fields have only getters, so their values come from JSON mapping by field
 * name, and a missing key leaves its field null. Readers walk getPayload().getResults().getVo()
 * and must check each step for null before reading a field.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The signed-in employee's own record, shown on the Me tab.
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"avatar":"...","companyName":"...",
 * "formattedName":"...","deptName":"...","employeeNo":"..."}}}}
 */
public class MeBean {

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

            private VoBean vo;

            public VoBean getVo() {
                return vo;
            }

            /**
             * Every field is a String, so any key the server leaves out stays null.
             */
            public static class VoBean {

                private String avatar;
                private String companyName;
                private String formattedName;
                private String deptName;
                private String employeeNo;

                public String getAvatar() {
                    return avatar;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getEmployeeNo() {
                    return employeeNo;
                }
            }
        }
    }
}
