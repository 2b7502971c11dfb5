/*
 * Wraps a caller's HttpListener as a NoHttp OnResponseListener and adds an optional blocking
 * progress dialog around a request. The constructor taking an Activity builds the dialog only when
 * isLoading is true. onStart shows the dialog, and onSucceed, onFailed and onFinish dismiss it.
 * Results reach the wrapped HttpListener unchanged, with the same what id.
 */
package com.quanetia.biocloud.http;

import android.app.Activity;
import android.content.DialogInterface;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    /**
     * Request.
     */
    private Request<?> mRequest;
    /**
     * Activity.
     */
    private Activity context;

    /**
     * dialog
     */
    private CustomProgress dialog;

    /**
     * Callback.
     */
    private HttpListener<T> callback;
    /**
     * is loading
     */
    private boolean isLoading;

    /**
     * HttpResponseListener.
     *
     * @param request
     * @param httpCallback
     * @param canCancel
     */
    public HttpResponseListener(Request<?> request, HttpListener<T> httpCallback, boolean canCancel) {
        // This constructor stores no Activity, so context stays null and every dialog check fails:
        // requests built this way never show a progress dialog.
        this.mRequest = request;
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * HttpResponseListener.
     *
     * @param context      context
     * @param request
     * @param httpCallback
     * @param canCancel
     * @param isLoading    is loading
     */
    public HttpResponseListener(Activity context, Request<?> request, HttpListener<T>
            httpCallback, boolean canCancel, boolean isLoading) {
        this.mRequest = request;
        this.context = context;
        if (context != null && isLoading) {
            dialog = new CustomProgress(context, R.style.Custom_Progress);
            dialog.setTitle(context.getResources().getString(R.string.error_view_loading));
            dialog.setContentView(R.layout.progress_custom);
            // The user cannot dismiss the dialog with back or an outside touch, so it closes
            // through the dismiss calls in the callbacks below.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels the network request as well as the dialog, then drops the reference
                    // so later callbacks skip their dismiss step.
                    mRequest.cancel();
                    HttpResponseListener.this.dialog.cancel();
                    HttpResponseListener.this.dialog = null;
                }
            });
        }
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * start
     *
     * @param what
     */
    @Override
    public void onStart(int what) {
        // Shows the dialog only if it is not already visible and the activity is not finishing,
        // since a window cannot be shown for an activity that is going away.
        if (isLoading && dialog != null && !dialog.isShowing() && context != null && !context
                .isFinishing()) {
            dialog.show();
        }
    }

    /**
     * finish
     *
     * @param what
     */
    @Override
    public void onFinish(int what) {
        if (isLoading && dialog != null && dialog.isShowing() && context != null && !context
                .isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * succeed
     *
     * @param what
     * @param response
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // Dismissing before the callback means the callback runs with the dialog already closed.
        // The isShowing check then makes a later dismiss in onFinish do nothing.
        if (isLoading && dialog != null && dialog.isShowing() && context != null && !context
                .isFinishing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * failed
     *
     * @param what
     * @param response
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        if (isLoading && dialog != null && dialog.isShowing() && context != null && !context
                .isFinishing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }
}
