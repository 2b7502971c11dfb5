/*
 * Maps one health statistics reply, reached through getPayload().getResults(): results hold the
 * summary counts and the list of people checked today. The same classes serve both employees and
 * visitors, so a row fills only the name field of its own kind.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Health check counts and today's checked people, of the employees (HttpConfig.HEALTH_EMPLOYEES)
 * or of the visitors (HttpConfig.HEALTH_VISITORS).
 * JSON: {"code":"00000000","payload":{"results":{"total":..,"uncheckedCount":..,"normalCount":..,
 * "abnormalCount":..,"list":[{"employeeName" or "visitorName",...,"temperature","temperatureUnit",
 * "punchDateTime"}]}}}
 */
public class HealthUsersStatisticsBean {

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

            /**
             * The counts are ints and read 0 when absent, so a missing count shows as 0 rather
             * than failing.
             */
            private int total;
            private int uncheckedCount;
            private int normalCount;
            private int abnormalCount;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public int getUncheckedCount() {
                return uncheckedCount;
            }

            public int getNormalCount() {
                return normalCount;
            }

            public int getAbnormalCount() {
                return abnormalCount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                /**
                 * employeeName is filled for the employee reply and visitorName for the visitor
                 * one. The other stays null, so choose the name by which endpoint was called.
                 */
                private String employeeName;
                private String positionTitle;
                private String visitorName;
                private String telephone;
                private String avatarUrl;
                /**
                 * Kept as text, not a number; parse it before comparing it or converting it with
                 * temperatureUnit.
                 */
                private String temperature;
                /**
                 * 0 = Fahrenheit, 1 = Celsius (TemperatureUtils).
                 */
                private int temperatureUnit;
                /**
                 * A boxed Long, so it is null when absent; unboxing it to long without a check
                 * throws NullPointerException.
                 */
                private Long punchDateTime;

                public String getEmployeeName() {
                    return employeeName;
                }

                public String getPositionTitle() {
                    return positionTitle;
                }

                public String getVisitorName() {
                    return visitorName;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public String getTemperature() {
                    return temperature;
                }

                public int getTemperatureUnit() {
                    return temperatureUnit;
                }

                public Long getPunchDateTime() {
                    return punchDateTime;
                }
            }
        }
    }
}
