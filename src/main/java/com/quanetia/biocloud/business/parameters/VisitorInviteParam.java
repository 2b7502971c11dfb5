/*
 * Request-body model for inviting a visitor or checking one in straight away. The caller builds a
 * ParamsBean, wraps it in a PayloadBean, and sets that on the outer object, which gives the
 * nesting payload.params. There are only setters, so values are read back only through field-based
 * serialization.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of inviting a visitor or checking one in at once: payload.params with the visitor, the
 * host and the visit (times as timestamp texts, reason as its index in R.array.visit_reason_type).
 */
public class VisitorInviteParam {

    /**
     * Field names are the JSON keys when Gson serializes field by field, as RegisterActivity does
     * for its bodies, so renaming a field changes the request.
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

            /**
             * The host fields (employee id, name, department, telephone) describe who receives the
             * visitor; the fields from visitorId down describe the guest.
             */
            private String employeeId;
            private String employeeName;
            private String departmentName;
            private String employeeTelephone;
            private String visitorId;
            private String firstName;
            private String lastName;
            private String telephone;
            private String email;
            private String companyName;
            private String licensePlate;
            private String credentialNo;
            /**
             * Primitive, so if setCredentialType is never called it holds 0 and is sent as 0
             * rather than left out.
             */
            private int credentialType;
            /**
             * Also primitive: an unset count of companions is sent as 0.
             */
            private int accompanyingNumber;
            /**
             * The start and end of the visit; both are plain strings, and nothing here checks
             * their format or that start comes before end.
             */
            private String startFromDateTime;
            private String endToDateTime;
            /**
             * A free string kept beside the start and end texts; nothing in this class relates it
             * to them.
             */
            private String dateRes;
            /**
             * Holds the reason's position in the list, so reordering that array shifts the meaning
             * of stored values. It is 0 when unset, which is the first entry.
             */
            private int visitReasonType;
            private String visitReason;

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public void setEmployeeTelephone(String employeeTelephone) {
                this.employeeTelephone = employeeTelephone;
            }

            public void setVisitorId(String visitorId) {
                this.visitorId = visitorId;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setLicensePlate(String licensePlate) {
                this.licensePlate = licensePlate;
            }

            public void setCredentialNo(String credentialNo) {
                this.credentialNo = credentialNo;
            }

            public void setCredentialType(int credentialType) {
                this.credentialType = credentialType;
            }

            public void setAccompanyingNumber(int accompanyingNumber) {
                this.accompanyingNumber = accompanyingNumber;
            }

            public void setStartFromDateTime(String startFromDateTime) {
                this.startFromDateTime = startFromDateTime;
            }

            public void setEndToDateTime(String endToDateTime) {
                this.endToDateTime = endToDateTime;
            }

            public void setDateRes(String dateRes) {
                this.dateRes = dateRes;
            }

            public void setVisitReasonType(int visitReasonType) {
                this.visitReasonType = visitReasonType;
            }

            public void setVisitReason(String visitReason) {
                this.visitReason = visitReason;
            }
        }
    }
}
