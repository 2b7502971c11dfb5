/*
 * Keeps one shared NoHttp request queue inside a lazily created singleton, and a separate lazily
 * created static download queue. Each add overload wraps the caller's HttpListener in an
 * HttpResponseListener before queueing it, so results reach callers through that adapter. The
 * Context overloads cast the context to Activity, so they need an Activity. The cancel and stop
 * calls act on the shared queue and reach requests from every caller.
 */
package com.quanetia.biocloud.http;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class CallServer {
    private static CallServer callServer;
    private static DownloadQueue downloadQueue;
    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so that two first calls made at the same time build only one instance and one
     * request queue.
     */
    public static synchronized CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public static DownloadQueue getDownloadInstance() {
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue();
        return downloadQueue;
    }

    public <T> void add(Request<T> request, HttpListener<T> callback,
                        boolean isLoading) {
        // Queued with what 0 and always cancelable, and no Activity is handed to the listener.
        requestQueue.add(0, request, new HttpResponseListener<>(request, callback, true));
    }

    public <T> void add(Context context, Request<T> request, HttpListener<T> callback,
                        boolean isLoading) {
        requestQueue.add(0, request, new HttpResponseListener<>((Activity) context, request, callback, true, isLoading));
    }

    public <T> void add(Context context, int what, Request<T> request,
                        HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // The caller's what value is passed back in the listener callbacks, so one callback can
        // tell its requests apart.
        requestQueue.add(what, request, new HttpResponseListener<>((Activity) context, request, callback, canCancel, isLoading));
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }

    public void stopAll() {
        requestQueue.stop();
    }
}
