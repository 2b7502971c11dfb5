/*
 * Carries five strings for one saved face under payload and params: a request id, the employee,
 * the applicant, the face url and the avatar url. Each level has a getter and a setter, starts
 * null and is filled from ParamsBean outward.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the request saving an uploaded face for an employee.
 */
public class FaceSaveParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Null until setParams; getParams returns the live ParamsBean.
         */
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * All five fields are strings stored as given; nothing here checks that the two urls
             * differ or that the ids are set.
             */
            private String faceRequestId;
            private String employeeId;
            /**
             * Kept separate from employeeId, so the applicant and the employee can hold different
             * ids.
             */
            private String applicantId;
            private String faceUrl;
            private String avatarUrl;

            public String getFaceRequestId() {
                return faceRequestId;
            }

            public void setFaceRequestId(String faceRequestId) {
                this.faceRequestId = faceRequestId;
            }

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getApplicantId() {
                return applicantId;
            }

            public void setApplicantId(String applicantId) {
                this.applicantId = applicantId;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }
        }
    }
}
