/*
 * Maps the face upload reply as payload, then results, then the two picture URLs, read through
 * getPayload().getResults().
 */
package com.quanetia.biocloud.business.bean;

/**
 * Result of a face picture upload: the face picture URL and the portrait URL.
 */
public class EnrollBean {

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
             * faceUrl addresses the stored face picture and avatarUrl the portrait. Either is null
             * when its key is absent, so check each before loading its image.
             */
            private String faceUrl;
            private String avatarUrl;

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
