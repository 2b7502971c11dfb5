/*
 * Holds one employee's profile response. Unlike the vo-wrapped beans, its fields sit directly in
 * payload.results. There are only getters, so values come from JSON mapping. The mix of boxed and
 * primitive types decides what an absent key looks like: null for Strings and birthDate, 0 for
 * gender, hireDate and faceStatus. A 0 in faceStatus needs care, since it also means pending.
 */
package com.quanetia.biocloud.business.bean;

/**
 * An employee's profile (/api/pers/app/v1/employees/{id}); gender 1 man, 2 woman, 3 other; faceStatus 0
 * pending, 1 adopted, 2 rejected.
 */
public class MyEmployeesBean {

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

            private String formattedName;
            private String avatar;
            /**
             * Holds 1, 2 or 3 as listed above; 0 means the key was absent.
             */
            private int gender;
            /**
             * Boxed, unlike hireDate, so a missing birth date stays null instead of becoming epoch
             * 0; unbox it only after a null check.
             */
            private Long birthDate;
            private String socialSecurityNo;
            private String departmentName;
            private String employeeNo;
            private String positionTitle;
            /**
             * Primitive long: an absent hire date reads as 0, which a date formatter renders as
             * the epoch start.
             */
            private long hireDate;
            private String mobile;
            private String phone;
            private String email;
            private int faceStatus;
            private String faceRequestId;
            /**
             * A String, so an absent photo reads as null.
             */
            private String facePhoto;
            private String remark;

            public String getFormattedName() {
                return formattedName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public Long getBirthDate() {
                return birthDate;
            }

            public String getSocialSecurityNo() {
                return socialSecurityNo;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getEmployeeNo() {
                return employeeNo;
            }

            public String getPositionTitle() {
                return positionTitle;
            }

            public long getHireDate() {
                return hireDate;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public int getFaceStatus() {
                return faceStatus;
            }

            public String getFaceRequestId() {
                return faceRequestId;
            }

            public String getFacePhoto() {
                return facePhoto;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
