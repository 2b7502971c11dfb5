// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Interceptor;

/** Global settings given to NoHttp.initialize. Timeouts are in milliseconds. */
public final class InitializationConfig {
    private final Context context;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retry;
    private final Interceptor interceptor;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        retry = builder.retry;
        interceptor = builder.interceptor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetry() {
        return retry;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public static final class Builder {
        private final Context context;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int retry = 0;
        private Interceptor interceptor;

        private Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        /** Extra attempts after an IOException. */
        public Builder retry(int count) {
            retry = Math.max(0, count);
            return this;
        }

        public Builder interceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
