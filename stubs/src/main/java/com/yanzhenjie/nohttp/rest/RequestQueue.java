// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a small thread pool and delivers onStart, onSucceed or onFailed, then
 * onFinish on the main thread. A canceled request delivers nothing more.
 */
public class RequestQueue {
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new ArrayList<Request<?>>();

    public RequestQueue(int threadPoolSize) {
        int size = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true); // idle queues hold no threads
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request == null) {
            Logger.d("RequestQueue.add ignored a null request");
            return;
        }
        synchronized (pending) {
            pending.add(request);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled() && listener != null) listener.onStart(what);
            }
        });
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled()) {
                        finish(request);
                        return;
                    }
                    final Response<T> response = NoHttp.startRequestSync(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(request);
                            if (request.isCanceled() || listener == null) return;
                            if (response.isSucceed()) listener.onSucceed(what, response);
                            else listener.onFailed(what, response);
                            listener.onFinish(what);
                        }
                    });
                }
            });
        } catch (RejectedExecutionException e) {
            Logger.d(e, "RequestQueue is stopped; request dropped: " + request.url());
            finish(request);
            request.cancel();
        }
    }

    private void finish(Request<?> request) {
        synchronized (pending) {
            pending.remove(request);
        }
    }

    /** Cancels every unfinished request whose cancel sign equals the given one. */
    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Request<?> request : pending) {
                Object own = request.getCancelSign();
                if (own == sign || (own != null && own.equals(sign))) request.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (pending) {
            for (Request<?> request : pending) request.cancel();
        }
    }

    /** Cancels everything and shuts the queue down; later add() calls are dropped. */
    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }
}
