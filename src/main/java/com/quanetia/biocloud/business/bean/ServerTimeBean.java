/*
 * Holds the server time response as one primitive long under payload.results; an absent value
 * reads as 0. A caller can subtract the phone's clock from serverTime to get the offset between
 * the two.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The cloud's current time in milliseconds (/api/sys/app/v1/serverTime).
 */
public class ServerTimeBean {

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

            private long serverTime;

            public long getServerTime() {
                return serverTime;
            }
        }
    }
}
