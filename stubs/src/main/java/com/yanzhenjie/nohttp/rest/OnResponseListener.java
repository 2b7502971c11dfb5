// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

/** Callbacks of a RequestQueue, delivered on the main thread. */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
