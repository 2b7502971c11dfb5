/*
 * Holds one door's status as payload.results.vo.status, read through getters only. An absent
 * status leaves the int at its default 0, which reads the same as open.
 */
package com.quanetia.biocloud.business.bean;

/**
 * One door's lock status (HttpConfig.ACCESS_DOORS_STATUS + id).
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"status":0}}}}, status 0 being open.
 */
public class AccessLevelDoorStatus {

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

                /**
                 * Only 0 is given a meaning in the class comment; this class interprets no value.
                 */
                private int status;

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
