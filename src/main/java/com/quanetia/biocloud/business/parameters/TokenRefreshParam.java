/*
 * Wraps the token and user id in payload and params, each level with a getter and a setter.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the token refresh request (HttpConfig.REFRESH_PATH): the current token and the user it
 * belongs to.
 * JSON: {"payload":{"params":{"token":"...","userId":"..."}}}
 */
public class TokenRefreshParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Null until setParams, so getPayload().getParams() needs both levels set first.
         */
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String token;
            private String userId;

            /**
             * Leaves token and userId null, for filling through the setters.
             */
            public ParamsBean() {
            }

            /**
             * Sets both values at once; neither is checked for null or empty, so a caller with no
             * stored token passes null through as is.
             */
            public ParamsBean(String token, String userId) {
                this.token = token;
                this.userId = userId;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
