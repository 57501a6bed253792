/*
 * Handler base that times each message's onMessage call and logs the message code, result, thread
 * name and elapsed time under getName.
 */
package com.vivo.analytics.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.analytics.core.log.DLog;

public abstract class NamedHandler<T> extends Handler {
    private static final String TAG = "NamedHandler";
    private final NamedTimer timer = new NamedTimer();

    public NamedHandler() {
        super();
    }

    public NamedHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // begin() passes an empty name, so the looper thread is not renamed and finish has no name
        // to restore; only the elapsed time is used.
        timer.begin();
        // msg.obj is cast unchecked to T, so senders must put in the type the subclass expects.
        boolean result = onMessage(msg.what, (T) msg.obj);
        long useTime = timer.finish(msg.what, getName(), isTimed());
        String threadName = Thread.currentThread().getName();
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "[" + getName() + "]-what: " + msg.what + ", result: " + result
                + ", thread name: " + threadName + " running use time: "
                + useTime + " ms");
        }
    }

    protected boolean isTimed() {
        return true;
    }

    protected abstract boolean onMessage(int what, T action);

    protected abstract String getName();
}
