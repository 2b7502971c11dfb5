// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.AbstractMap.SimpleEntry;

/**
 * A request: url, method, headers, params (strings and files) or a raw body. It may be sent more
 * than once (an interceptor can resend it), so nothing here is consumed by sending.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
    final List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
    private byte[] body;
    private String contentType;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    /** Turns the raw response body into the result type. */
    protected abstract T parseResponse(byte[] body);

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Adds a header, keeping any earlier value of the same name. */
    public synchronized void addHeader(String key, String value) {
        headers.add(new SimpleEntry<String, String>(key, value));
    }

    /** Replaces every value of the header (names compared ignoring case). */
    public synchronized void setHeader(String key, String value) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getKey().equalsIgnoreCase(key)) headers.remove(i);
        }
        addHeader(key, value);
    }

    public synchronized void add(String key, String value) {
        params.add(new SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public synchronized void add(String key, Binary binary) {
        params.add(new SimpleEntry<String, Object>(key, binary));
    }

    public synchronized void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) add(key, binary);
    }

    /** True when a file was added, so the body is sent as multipart/form-data. */
    public synchronized boolean hasBinary() {
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof Binary) return true;
        }
        return false;
    }

    /** Sends the string as a UTF-8 body; the Content-Type becomes JSON unless one was set. */
    public synchronized void setDefineRequestBodyForJson(String json) {
        body = json == null ? null : json.getBytes(Charset.forName("UTF-8"));
        if (contentType == null) contentType = "application/json; charset=utf-8";
    }

    /** A fresh stream over the defined body each call, or null when none was defined. */
    public synchronized InputStream getDefineRequestBody() {
        return body == null ? null : new ByteArrayInputStream(body);
    }

    synchronized byte[] getBodyBytes() {
        return body;
    }

    public synchronized void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The Content-Type set explicitly or by setDefineRequestBodyForJson, or null. */
    public synchronized String getContentType() {
        return contentType;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /** Stops further attempts; a queued request then delivers no callback. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
