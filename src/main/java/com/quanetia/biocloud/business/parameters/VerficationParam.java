/*
 * Wraps the address and code in payload and params, each level with a getter and a setter.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the e-mail code check (HttpConfig.VERIFICATION_PATH): the address and the code the user
 * typed from the mail sent through HttpConfig.CODE_PATH.
 * JSON: {"payload":{"params":{"email":"...","code":"123456"}}}
 */
public class VerficationParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String email;
            /**
             * A string, so leading zeros in a code such as "012345" are kept; it is stored without
             * any length or digit check.
             */
            private String code;

            /**
             * Leaves both fields null for filling through the setters.
             */
            public ParamsBean() {
            }

            /**
             * Sets address and code in one step; neither is trimmed or checked.
             */
            public ParamsBean(String email, String code) {
                this.email = email;
                this.code = code;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
