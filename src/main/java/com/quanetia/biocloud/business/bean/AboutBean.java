package com.quanetia.biocloud.business.bean;

/**
 * An about page (terms, privacy, security, help) or the copyright line, as HTML or plain text.
 * JSON: {"code":"00000000","payload":{"results":{"text":"..."}}}
 */
public class AboutBean {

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

            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
