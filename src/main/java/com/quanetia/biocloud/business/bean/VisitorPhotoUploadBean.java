/*
 * Holds the upload answer as payload, results and vo, with one url inside. Callers read
 * getPayload().getResults().getVo().getUrl(), and any level stays null if not set.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Answer of an image upload (HttpConfig.VISITOR_VISITOR_PHOTO_UPLOAD_PATH): the stored picture's url.
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"url":"..."}}}}
 */
public class VisitorPhotoUploadBean {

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
                 * The single address of the stored picture, which stays null if not set.
                 */
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
