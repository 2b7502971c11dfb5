package com.quanetia.biocloud.business.parameters;

/**
 * Body of the login request (HttpConfig.LOGIN_PATH). usr is the e-mail, pwd the MD5 hex of the
 * password (the callers hash it before setting it), and payload.params carries the device's id.
 * JSON: {"usr":"a@b.c","pwd":"<md5 hex>","payload":{"params":{"deviceCode":"<uuid>"}}}
 */
public class LoginParam {

    private String usr;
    private String pwd;
    private PayloadBean payload;

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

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

            /**
             * The device's UUID (DeviceUuidFactory), so the server knows which phone signs in.
             */
            private String deviceCode;

            public ParamsBean() {
            }

            public ParamsBean(String deviceCode) {
                this.deviceCode = deviceCode;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public void setDeviceCode(String deviceCode) {
                this.deviceCode = deviceCode;
            }
        }
    }
}
