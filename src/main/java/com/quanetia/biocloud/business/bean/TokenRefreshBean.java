package com.quanetia.biocloud.business.bean;

/**
 * The answer to HttpConfig.REFRESH_PATH. On code "00000000" token holds the new access token; the
 * code "E1300020" means the refresh was refused and the app signs in again.
 * JSON: {"code":"00000000","message":"...","token":"..."}
 */
public class TokenRefreshBean {

    private String code;
    private String message;
    private String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
