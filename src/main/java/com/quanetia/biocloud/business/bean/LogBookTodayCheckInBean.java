/*
 * Maps the list of visitors checked in today and not yet out as payload, then results, then rows
 * with ids, name, avatar and status, read through getPayload().getResults().getList().
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The visitors checked in today and not yet out (HttpConfig.VISITOR_LOG_BOOK_CHECK_IN_TODAY_PATH).
 * JSON: {"code":"00000000","payload":{"results":{"list":[{"visitorAppointId","visitorId",
 * "visitorName","avatar","status"}]}}}
 */
public class LogBookTodayCheckInBean {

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
             * One row per visitor still checked in; the fields are only read, because there are no
             * setters.
             */
            public static class ListBean {

                private String visitorAppointId;
                private String visitorId;
                private String visitorName;
                private String avatar;
                /**
                 * An int, so a missing key reads 0; LogBookTodayAllBean documents the codes 3 and
                 * 7 as checked in.
                 */
                private int status;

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

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
