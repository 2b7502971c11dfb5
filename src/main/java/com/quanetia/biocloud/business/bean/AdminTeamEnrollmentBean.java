/*
 * Reads one employee's enrolment state as three ints under payload.results, one each for
 * fingerprint, face and app registration. Each is an int, so a key the response omits reads as 0,
 * the same value as not enrolled.
 */
package com.quanetia.biocloud.business.bean;

/**
 * What an employee has enrolled (/api/att/app/v1/teams/employees/enrollment): 0 none, else enrolled.
 */
public class AdminTeamEnrollmentBean {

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

            private int fingerprint;
            private int face;
            private int appRegister;

            public int getFingerprint() {
                return fingerprint;
            }

            public int getFace() {
                return face;
            }

            public int getAppRegister() {
                return appRegister;
            }
        }
    }
}
