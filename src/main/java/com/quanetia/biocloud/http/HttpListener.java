/*
 * Callback pair that receives a request's outcome, with the request's what id and the NoHttp
 * Response.
 */
package com.quanetia.biocloud.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {
    /**
     * Request succeed.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * Request failed.
     */
    void onFailed(int what, Response<T> response);

}
