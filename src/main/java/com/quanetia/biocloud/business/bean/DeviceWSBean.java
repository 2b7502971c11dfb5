/*
 * Maps the reply that carries the enrolment websocket address as payload, then results, then a
 * single wsUrl string, read with getPayload().getResults().getWsUrl().
 */
package com.quanetia.biocloud.business.bean;

/**
 * Address of the websocket used for fingerprint enrolment.
 */
public class DeviceWSBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        public static class ResultsBean {

            /**
             * Null when the reply lacks the key, so check it before opening a connection.
             */
            private String wsUrl;

            public String getWsUrl() {
                return wsUrl;
            }

            public void setWsUrl(String wsUrl) {
                this.wsUrl = wsUrl;
            }
        }
    }
}
