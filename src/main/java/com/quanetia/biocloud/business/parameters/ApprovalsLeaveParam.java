/*
 * Collects one request's approver, employee, pay code, time range, remark and attachment list
 * inside payload and params. With setters only, a caller fills ParamsBean, sets it on a
 * PayloadBean and sets that on this object.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of a leave or overtime request.
 */
public class ApprovalsLeaveParam {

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
            private String payCodeId;
            /**
             * Primitive longs, so a start or end that is never set stays 0, not null; both are
             * stored as given, in whatever unit the caller uses.
             */
            private long startDateTime;
            private long endDateTime;
            private String remark;
            private List<String> attachments;

            public void setApprovalUserId(String approvalUserId) {
                this.approvalUserId = approvalUserId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setPayCodeId(String payCodeId) {
                this.payCodeId = payCodeId;
            }

            public void setStartDateTime(long startDateTime) {
                this.startDateTime = startDateTime;
            }

            public void setEndDateTime(long endDateTime) {
                this.endDateTime = endDateTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Keeps the caller's list reference, so later changes to that list also change this
             * body.
             */
            public void setAttachments(List<String> attachments) {
                this.attachments = attachments;
            }
        }
    }
}
