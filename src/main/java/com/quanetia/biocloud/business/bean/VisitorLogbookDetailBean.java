/*
 * Holds one appointment's full record as payload, results and vo. It covers the visitor's contact
 * data, the appointment window from startFromDateTime to endToDateTime, the check-in and check-out
 * times, the host's name, department and phone, and an optional nested HealthBean. Every time is a
 * boxed Long, so each one can be null on its own. The health data sits in its own nested object
 * rather than in flat fields. Only getters exist, so the record does not change after it is
 * filled.
 */
package com.quanetia.biocloud.business.bean;

/**
 * One appointment with its visitor, host and health data (HttpConfig.VISITOR_LOG_BOOK_DETAIL_PATH).
 * health is null while no health data was entered; its yes/no answers are "0" (no) or "1" (yes).
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"visitorName",...,"health":{"temperature":"36.6",
 * "temperatureUnit":1,"contactInfectedArea":"0","contactInfectedPerson":"0","isolationStatus":"0"}}}}}
 */
public class VisitorLogbookDetailBean {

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

            public static class VoBean {

                /**
                 * The visitor's contact fields are Strings that stay null if not set.
                 */
                private String avatar;
                private String visitorName;
                private String companyName;
                private String telephone;
                private String email;
                /**
                 * The window times are boxed Longs and are null if not set. Check each one before
                 * unboxing, which would throw NullPointerException.
                 */
                private Long startFromDateTime;
                private Long endToDateTime;
                /**
                 * The check-in and check-out times are separate from the appointment window above,
                 * and either one may be null on its own.
                 */
                private Long checkInDateTime;
                private Long checkOutDateTime;
                /**
                 * The host's details are an employee name, a department and a phone, all Strings
                 * that are null if not set.
                 */
                private String employeeName;
                private String deptName;
                private String employeePhone;
                /**
                 * Test this for null before calling its getters, or the call throws
                 * NullPointerException.
                 */
                private HealthBean health;

                public String getAvatar() {
                    return avatar;
                }

                public String getVisitorName() {
                    return visitorName;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getEmail() {
                    return email;
                }

                public Long getStartFromDateTime() {
                    return startFromDateTime;
                }

                public Long getEndToDateTime() {
                    return endToDateTime;
                }

                public Long getCheckInDateTime() {
                    return checkInDateTime;
                }

                public Long getCheckOutDateTime() {
                    return checkOutDateTime;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getEmployeePhone() {
                    return employeePhone;
                }

                public HealthBean getHealth() {
                    return health;
                }

                public static class HealthBean {

                    /**
                     * The temperature is a String such as "36.6", not a number, so using it as a
                     * value needs a parse, and a malformed text fails there.
                     */
                    private String temperature;
                    /**
                     * The unit is an int code that stays 0 if not set. The class comment's example
                     * answer gives 1.
                     */
                    private int temperatureUnit;
                    /**
                     * These three answers are Strings, not booleans, so compare each with "1" to
                     * test for yes. For example, contactInfectedArea "1" reads as yes and "0" as
                     * no.
                     */
                    private String contactInfectedArea;
                    private String contactInfectedPerson;
                    private String isolationStatus;

                    public String getTemperature() {
                        return temperature;
                    }

                    public int getTemperatureUnit() {
                        return temperatureUnit;
                    }

                    public String getContactInfectedArea() {
                        return contactInfectedArea;
                    }

                    public String getContactInfectedPerson() {
                        return contactInfectedPerson;
                    }

                    public String getIsolationStatus() {
                        return isolationStatus;
                    }
                }
            }
        }
    }
}
