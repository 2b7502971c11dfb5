/*
 * Wraps a business key and an applicant id in payload and params, with setters only, filled from
 * ParamsBean outward.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body revoking one of the user's own requests.
 */
public class UserRequestCancleParam {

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

            /**
             * Both strings are stored as given; nothing here checks that the applicant owns the
             * key.
             */
            private String businessKey;
            private String applicantId;

            public void setBusinessKey(String businessKey) {
                this.businessKey = businessKey;
            }

            public void setApplicantId(String applicantId) {
                this.applicantId = applicantId;
            }
        }
    }
}
