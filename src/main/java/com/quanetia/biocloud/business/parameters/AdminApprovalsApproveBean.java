/*
 * Request body built in three levels: the outer object holds the payload, the payload holds the
 * params, and the params hold the employee, business key and comment. With setters only, the class
 * can be filled but not read back.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body approving or rejecting a request.
 */
public class AdminApprovalsApproveBean {

    /**
     * Starts null; it needs a PayloadBean whose params is also set, or the body carries no params.
     */
    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String employeeId;
            private String businessKey;
            private String comment;

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setBusinessKey(String businessKey) {
                this.businessKey = businessKey;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
