/*
 * Holds one pending request's detail as flat fields under payload.results, with getters only.
 * Times such as startDateTime, endDateTime and adjustmentDateTime are primitive longs and read 0
 * when absent. requestDateTime is text that a caller must parse before comparing or formatting.
 * Strings and attachments stay null when their keys are missing.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * A pending request opened from its business key (/api/aprv/app/v1/employees/pending/{businessKey}), with
 * the requester's name and photo; requestDateTime is a timestamp in text.
 */
public class PendingMessageBean {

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

            private String requestType;
            private String requestCode;
            private String adjustmentType;
            private long adjustmentDateTime;
            private long startDateTime;
            private long endDateTime;
            /**
             * Primitive, so an absent duration cannot be told apart from a zero-length request.
             */
            private long effectiveDuration;
            /**
             * An absent status reads as 0, so a 0 alone does not show that the key was sent.
             */
            private int requestStatus;
            private String remark;
            /**
             * Unlike the other times this is a String; parsing it, for example with
             * Long.parseLong, throws on null or non-numeric text.
             */
            private String requestDateTime;
            private String formattedName;
            private String imageUrl;
            /**
             * Null when the JSON has no attachments key; iterate only after a null check.
             */
            private List<String> attachments;

            public String getRequestType() {
                return requestType;
            }

            public String getRequestCode() {
                return requestCode;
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

            public long getEffectiveDuration() {
                return effectiveDuration;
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

            public String getFormattedName() {
                return formattedName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public List<String> getAttachments() {
                return attachments;
            }
        }
    }
}
