package com.quanetia.biocloud.application;

/**
 * A request's body and content type, kept so the interceptor can send the request again.
 */
public class NoHttpRequestBean {

    private String contentType;
    private String body;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
