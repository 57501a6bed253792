/*
 * Runs one HTTP call as a named task: execute builds the request through createRequest, enqueues
 * it on the builder's call with the encrypt flag, and routes the outcome through responseCallback
 * to the subclass hooks and then onRequestFinished. With waitForResponse the running thread blocks
 * on lock until onRequestFinished sets responded and notifies, or the timeout passes. Without it,
 * execute returns at once and requesting stays true until the callback arrives, so isRunning keeps
 * reporting the call as live.
 */
package com.vivo.analytics.core.task;

import android.os.SystemClock;

import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.http.HttpRequestBuilder;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.database.Callback;
import com.vivo.analytics.database.Task;

import java.util.concurrent.TimeUnit;

/**
 * 封装网络请求代码
 * 支持同步调用/异步调用
 */
public abstract class HttpRequestTask extends NamedRunnable {
    private static final String TAG = "HttpRequestRunnable";

    //请求完成
    protected static final int CODE_INIT = 0;

    //请求成功
    protected static final int CODE_SUCCESS = 1;

    //请求失败
    protected static final int CODE_FAILURE = 2;

    //请求被终止
    protected static final int CODE_ABORT = 3;

    private HttpRequestBuilder requestFactory;
    private final boolean waitForResponse;
    private boolean encrypt;

    /**
     * Set when execute starts and cleared only in onRequestFinished, so it covers the time after
     * run() returns while an asynchronous response is still pending.
     */
    private volatile boolean requesting = false;

    private Object lock = new Object();
    /**
     * Guarded by lock and reset before each enqueue, so a callback that fires before the wait
     * begins is still seen and the wait is skipped.
     */
    private volatile boolean responded = false;
    private long timeoutMillis = TimeUnit.SECONDS.toMillis(60);

    public HttpRequestTask(HttpRequestBuilder requestFactory, String name,
        boolean waitForResponse, boolean encrypt) {
        super(name);
        this.requestFactory = requestFactory;
        this.waitForResponse = waitForResponse;
        this.encrypt = encrypt;
    }

    @Override
    public final boolean isRunning() {
        return super.isRunning() || requesting;
    }

    @Override
    protected final void execute() {
        requesting = true;
        // A null request means nothing was sent and no callback will come, so the task finishes
        // itself with CODE_ABORT to clear requesting.
        if (!sendRequest()) {
            onRequestFinished(CODE_ABORT);
        }
    }

    protected final boolean sendRequest() {
        HttpRequest request = createRequest();
        if (request != null) {
            responded = false;
            requestFactory.newCall(request, encrypt).enqueue(responseCallback);

            if (waitForResponse) {
                synchronized (lock) {
                    try {
                        // Negative timeouts are made positive because Object.wait rejects them; a
                        // timeout of 0 makes wait block with no limit until notifyAll.
                        final long maxWaitMillis = Math.abs(getTimeout());
                        final boolean logEnabled = DLog.fileLogEnabledAny;
                        long millis = 0;
                        if (logEnabled) {
                            millis = SystemClock.elapsedRealtime();
                            DLog.debug(TAG, "sync http request wait max time: " + maxWaitMillis + " ms");
                        }
                        // Skipped if the request already finished; otherwise returns on notifyAll
                        // from onRequestFinished or when maxWaitMillis elapses, whichever comes first.
                        if (!responded) {
                            lock.wait(maxWaitMillis);
                        }
                        if (logEnabled) {
                            DLog.debug(TAG, "request use time : " + (SystemClock.elapsedRealtime() - millis) + " ms");
                        }
                    } catch (Exception e) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.debug(TAG, "request wait() exception!", e);
                        }
                    }
                }
            }

            // True means the request was enqueued, not that it succeeded; the outcome arrives only
            // through responseCallback.
            return true;
        }

        return false;
    }

    /**
     * 返回请求的超时时间，单位：毫秒
     */
    protected long getTimeout() {
        return timeoutMillis;
    }

    protected void onRequestFinished(int code) {
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "request finished requestCode: " + code);
        }
        // Only the synchronous mode has a thread waiting on lock, so the notify is skipped
        // otherwise.
        if (waitForResponse) {
            synchronized (lock) {
                try {
                    responded = true;
                    lock.notifyAll();
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "request notifyAll() exception!", e);
                    }
                }
            }
        }
        requesting = false;
    }

    public abstract void onRequestFailed(Task<HttpResponse> task, Throwable throwable);

    public abstract boolean onRequestSucceeded(Task<HttpResponse> task, HttpResponse response);

    protected abstract HttpRequest createRequest();

    private Callback<HttpResponse> responseCallback = new Callback<HttpResponse>() {

        @Override
        public void onResponse(Task<HttpResponse> task, HttpResponse response) {
            boolean result = onRequestSucceeded(task, response);
            onRequestFinished(result ? CODE_INIT : CODE_SUCCESS);
        }

        @Override
        public void onFailure(Task<HttpResponse> task, Throwable throwable) {
            // The subclass hook runs before onRequestFinished, so in synchronous mode the waiting
            // thread resumes only after the failure has been handled.
            onRequestFailed(task, throwable);
            onRequestFinished(CODE_FAILURE);
        }
    };
}
