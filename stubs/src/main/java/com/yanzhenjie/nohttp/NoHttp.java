// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Interceptor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestHandler;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.IOException;

/** Entry point: configuration, request factories and synchronous execution. */
public final class NoHttp {
    private static volatile InitializationConfig config;
    private static volatile RequestHandler handler;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        initialize(InitializationConfig.newBuilder(context).build());
    }

    public static synchronized void initialize(InitializationConfig newConfig) {
        config = newConfig;
        handler = new RequestHandler(newConfig);
    }

    /** Falls back to default settings when initialize was never called. */
    public static synchronized InitializationConfig getInitializeConfig() {
        if (config == null) initialize(InitializationConfig.newBuilder(null).build());
        return config;
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /**
     * Runs the request on the calling thread, through the global interceptor when one is set.
     * Never returns null: any failure comes back as a response with isSucceed() false.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        InitializationConfig current = getInitializeConfig();
        Interceptor interceptor = current.getInterceptor();
        Response<T> response;
        try {
            response = interceptor == null ? handler.handle(request) : interceptor.intercept(handler, request);
        } catch (RuntimeException e) {
            Logger.d(e, "Request failed: " + request.url());
            response = new Response<T>(request, false, -1, null, null, e);
        }
        if (response == null) {
            response = new Response<T>(request, false, -1, null, null, new IOException("No response from interceptor"));
        }
        return response;
    }
}
