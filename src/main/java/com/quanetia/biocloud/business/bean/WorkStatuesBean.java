package com.quanetia.biocloud.business.bean;

/**
 * The employee's current punch state (/api/att/app/v1/employees/current/state): "work-in" when the
 * next punch is a check in, "work-out" when it is a check out, with the last punch's id and time.
 */
public class WorkStatuesBean {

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

            private String id;
            private String currentState;
            private long punchDateTime;

            public String getId() {
                return id;
            }

            public String getCurrentState() {
                return currentState;
            }

            public long getPunchDateTime() {
                return punchDateTime;
            }
        }
    }
}
