// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

/** Accepted for compatibility; this replacement has no cache and always uses the network. */
public enum CacheMode {
    DEFAULT, ONLY_REQUEST_NETWORK
}
