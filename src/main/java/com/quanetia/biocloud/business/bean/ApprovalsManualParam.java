/*
 * Builds the body of a manual punch request as payload, params and the punch fields. It has
 * setters only: the caller creates a ParamsBean, sets it into a PayloadBean, then sets that into
 * this object before the body is written. Fields never set stay null, or 0 for the long time.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Body of a manual punch (adjustment) request; adjustmentType "0" check in, "1" check out.
 */
public class ApprovalsManualParam {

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

            private String approvalUserId;
            private String employeeId;
            /**
             * A long, unlike the text timestamp in ApprovalsPendingDetailsBean; if never set it
             * stays 0.
             */
            private long adjustmentDateTime;
            /**
             * Text, not an int; the request details bean reads adjustmentType back as a String
             * too.
             */
            private String adjustmentType;
            private String remark;

            public void setApprovalUserId(String approvalUserId) {
                this.approvalUserId = approvalUserId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setAdjustmentDateTime(long adjustmentDateTime) {
                this.adjustmentDateTime = adjustmentDateTime;
            }

            public void setAdjustmentType(String adjustmentType) {
                this.adjustmentType = adjustmentType;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
