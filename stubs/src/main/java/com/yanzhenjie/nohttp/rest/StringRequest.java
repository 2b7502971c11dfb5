// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

/** A request whose response body is read as a UTF-8 string. */
public class StringRequest extends Request<String> {
    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }
}
