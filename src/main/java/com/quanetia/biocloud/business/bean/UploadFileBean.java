/*
 * Holds the upload answer as payload, results and a list of url Strings. Callers read
 * getPayload().getResults().getUrls(), and each level stays null if not set.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The urls of uploaded attachments (/api/att/app/v1/common/attachments/upload).
 */
public class UploadFileBean {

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

            private List<String> urls;

            public List<String> getUrls() {
                return urls;
            }
        }
    }
}
