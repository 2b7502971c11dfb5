// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, PATCH, DELETE, HEAD, OPTIONS;

    /** True for the methods that carry a request body; the others send their params in the query string. */
    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
}
