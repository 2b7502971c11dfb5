/*
 * Reads one request's details through payload.results, holding both a single adjustment time and a
 * start and end span. The class has only getters, and a field the response leaves out keeps its
 * Java default, null for objects and 0 for numbers.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One request in detail (/api/aprv/app/v1/employees/requests/{id}?requestType=); requestDateTime is a
 * timestamp in text.
 */
public class ApprovalsPendingDetailsBean {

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

            private String businessKey;
            private String requestType;
            private String adjustmentType;
            /**
             * The three long times read 0 when absent, so a 0 here is not a real date and should
             * not be shown as one.
             */
            private long adjustmentDateTime;
            private long startDateTime;
            private long endDateTime;
            /**
             * An int, so a missing status reads as 0 just like a real status of 0.
             */
            private int requestStatus;
            private String remark;
            /**
             * Must be parsed to a number before it can be compared with the three long times
             * above; null when absent.
             */
            private String requestDateTime;
            /**
             * Null if the key is missing, but empty if the response sends an empty array.
             */
            private List<String> attachments;

            public String getBusinessKey() {
                return businessKey;
            }

            public String getRequestType() {
                return requestType;
            }

            public String getAdjustmentType() {
                return adjustmentType;
            }

            public long getAdjustmentDateTime() {
                return adjustmentDateTime;
            }

            public long getStartDateTime() {
                return startDateTime;
            }

            public long getEndDateTime() {
                return endDateTime;
            }

            public int getRequestStatus() {
                return requestStatus;
            }

            public String getRemark() {
                return remark;
            }

            public String getRequestDateTime() {
                return requestDateTime;
            }

            public List<String> getAttachments() {
                return attachments;
            }
        }
    }
}
