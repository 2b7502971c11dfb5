package com.quanetia.biocloud.business.parameters;

/**
 * Body of the password reset (HttpConfig.FORGET_PATH): the address, the e-mailed code (checked
 * again by the server) and the new password as the user typed it (not hashed; the server keeps
 * its own hash).
 * JSON: {"payload":{"params":{"email":"...","code":"123456","password":"..."}}}
 */
public class ForgetParam {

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
            private String code;
            private String password;

            public ParamsBean() {
            }

            public ParamsBean(String email, String code, String password) {
                this.email = email;
                this.code = code;
                this.password = password;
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

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
