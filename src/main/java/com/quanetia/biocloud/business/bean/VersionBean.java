package com.quanetia.biocloud.business.bean;

/**
 * The answer to HttpConfig.CHECK_VERSION_PATH: the newest app version the server offers. A version
 * above the installed version name makes the app offer the update.
 * JSON: {"code":"00000000","message":"...","payload":{"results":{"version":"3.0.10",
 * "isForceUpdate":0,"url":"..."}}}
 */
public class VersionBean {

    private String code;
    private String message;
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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
             * Version name such as "3.0.10", compared part by part with the installed one.
             */
            private String version;
            /**
             * 1 when the update must be taken, 0 when it may be skipped.
             */
            private int isForceUpdate;
            /**
             * Download address used when no store page opens.
             */
            private String url;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public int getIsForceUpdate() {
                return isForceUpdate;
            }

            public void setIsForceUpdate(int isForceUpdate) {
                this.isForceUpdate = isForceUpdate;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
