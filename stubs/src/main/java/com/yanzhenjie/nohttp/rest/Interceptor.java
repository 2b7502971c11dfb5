// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

/** Global hook around every request; call handler.handle(request) to send it (again). */
public interface Interceptor {
    <T> Response<T> intercept(RequestHandler handler, Request<T> request);
}
