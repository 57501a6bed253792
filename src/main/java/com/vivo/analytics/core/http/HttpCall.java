/*
 * Wraps one HttpRequest as a single-use Task<HttpResponse>. It runs either on the calling thread
 * through execute or on a shared background pool through enqueue. Both paths hand the network work
 * to an HttpCall2 built from the constructor arguments, and they share one executed flag, so
 * whichever is called first wins and any later call throws. An HttpException becomes an error
 * HttpResponse in execute, or an onFailure callback in enqueue.
 */
package com.vivo.analytics.core.http;

import com.vivo.analytics.core.exception.HttpException;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.NamedRunnable;
import com.vivo.analytics.database.Callback;
import com.vivo.analytics.database.Task;
import com.vivo.analytics.database.ThreadPoolManager;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * http request call
 */

class HttpCall implements Task<HttpResponse> {
    private static final String TAG = "HttpCall";
    /**
     * One pool serves every HttpCall in the process, so enqueued requests from all instances
     * compete for its threads.
     */
    private static final ThreadPoolManager EXECUTOR = new ThreadPoolManager("v-http-executor");

    private final HttpCall2 builder;

    /**
     * The first execute, call or enqueue sets this to true. getAndSet makes the check and the set
     * one atomic step, so two racing threads cannot both run the request.
     */
    private volatile AtomicBoolean executed = new AtomicBoolean(false);

    private HttpRequest request;

    HttpCall(HttpRequest request, HttpServiceApi api, SSLSocketFactory sslSocketFactory, HostnameVerifier verifier, boolean isForeground) {
        this.request = request;
        this.builder = new HttpCall2(request, api, sslSocketFactory, verifier, isForeground);
    }

    public HttpResponse execute() {
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }
        HttpResponse response;
        // Only HttpException is caught. Any other exception escapes execute, and executed is
        // already true by then.
        try {
            response = builder.execute();
        } catch (HttpException e) {
            response = HttpResponse.fromError(e);
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "http request failed!!!", e);
            }
        }
        return response;
    }

    @Override
    public boolean isExecuted() {
        return executed.get();
    }

    @Deprecated
    @Override
    public void cancel() {
        //http call cannot cancel.
    }

    @Deprecated
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Goes through execute, so it counts as the one permitted execution.
     */
    public Object call() {
        return execute();
    }

    HttpRequest getRequest() {
        return request;
    }

    @Override
    public void enqueue(final Callback<HttpResponse> callback) {
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }
        EXECUTOR.getExecutor().execute(new NamedRunnable("v-http-request") {
            @Override
            protected void execute() {
                HttpResponse response = null;
                HttpException exception = null;
                try {
                    response = builder.execute();
                } catch (HttpException e) {
                    exception = e;
                    response = HttpResponse.fromError(e);
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "http request failed!!!", exception);
                    }
                }
                // Exactly one callback fires: onResponse on success, or onFailure with the caught
                // exception. Both run on the pool thread, not the caller's.
                if (exception == null) {
                    callback.onResponse(HttpCall.this, response);
                } else {
                    callback.onFailure(HttpCall.this, exception);
                }
            }
        });

    }
}
