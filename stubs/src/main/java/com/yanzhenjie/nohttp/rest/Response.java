// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Result of a request. isSucceed() is true whenever the HTTP exchange completed, whatever the
 * status code; otherwise getException() tells why.
 */
public class Response<T> {
    private final Request<T> request;
    private final boolean succeed;
    private final int responseCode;
    private final Map<String, List<String>> headers;
    private final T result;
    private final Exception exception;

    public Response(Request<T> request, boolean succeed, int responseCode,
                    Map<String, List<String>> headers, T result, Exception exception) {
        this.request = request;
        this.succeed = succeed;
        this.responseCode = responseCode;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    public boolean isSucceed() {
        return succeed;
    }

    /** HTTP status code, or -1 when no response was received. */
    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return succeed ? String.valueOf(result) : String.valueOf(exception);
    }
}
