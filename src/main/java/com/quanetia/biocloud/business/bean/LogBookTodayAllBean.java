/*
 * Maps today's whole visitor logbook as payload, then results, then one row per visitor entry with
 * the visitor, the employee, the status and two times. The status of each row places it among the
 * expected, checked-in or checked-out visitors.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * All of today's visitors in the logbook (HttpConfig.VISITOR_LOG_BOOK_ALL_TODAY_PATH).
 * JSON: {"code":"00000000","payload":{"results":{"list":[{"visitorAppointId","visitorId",
 * "visitorName","avatar","employeeName","status","startFromDateTime","checkInDateTime"}]}}}
 */
public class LogBookTodayAllBean {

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
             * One logbook row; each string is null when its key is missing.
             */
            public static class ListBean {

                private String visitorAppointId;
                private String visitorId;
                private String visitorName;
                private String avatar;
                private String employeeName;
                /**
                 * 3 and 7 = checked in, 4 = checked out, others = expected.
                 */
                private int status;
                /**
                 * Boxed Longs that are null when absent, so check them before unboxing or
                 * formatting; unboxing a null throws NullPointerException.
                 */
                private Long startFromDateTime;
                private Long checkInDateTime;

                public String getVisitorAppointId() {
                    return visitorAppointId;
                }

                public String getVisitorId() {
                    return visitorId;
                }

                public String getVisitorName() {
                    return visitorName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public int getStatus() {
                    return status;
                }

                public Long getStartFromDateTime() {
                    return startFromDateTime;
                }

                public Long getCheckInDateTime() {
                    return checkInDateTime;
                }
            }
        }
    }
}
