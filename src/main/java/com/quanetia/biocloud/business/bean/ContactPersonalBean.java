/*
 * Reads one employee's profile from the contact book through payload.results.vo. The vo level
 * holds a single record, unlike ContactBean, which returns a list of rows. The class has only
 * getters, and absent keys read as null, or 0 for gender.
 */
package com.quanetia.biocloud.business.bean;

/**
 * An employee's profile in the contact book (HttpConfig.COMMON_CONTACT_BOOK_EMPLOYEE_PATH).
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"formattedName","positionTitle","deptName",
 * "telephone","email","gender":1,"avatar"}}}}
 */
public class ContactPersonalBean {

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

            private VoBean vo;

            public VoBean getVo() {
                return vo;
            }

            public static class VoBean {

                private String formattedName;
                private String positionTitle;
                private String deptName;
                /**
                 * Named telephone here but phone in the ContactBean row, so code that moves
                 * between the two beans must map one name to the other.
                 */
                private String telephone;
                private String email;
                /**
                 * 1 = male, 2 = female, others = unknown.
                 */
                private int gender;
                /**
                 * A String that is null when the key is absent; the ContactBean row names its
                 * image imageUrl instead.
                 */
                private String avatar;

                public String getFormattedName() {
                    return formattedName;
                }

                public String getPositionTitle() {
                    return positionTitle;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getEmail() {
                    return email;
                }

                /**
                 * Returns the raw int; a response with no gender reads as 0, which falls into the
                 * unknown case.
                 */
                public int getGender() {
                    return gender;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
