/*
 * Handles a finished result. An attached exception is rethrown in debug mode or logged otherwise,
 * ending the handling. Without one, a non-empty message is logged at info level when logging is
 * on.
 */
package com.vivo.analytics.core.lifecycle.callback;

import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

public class ResultRecorder {

    private static final String TAG = "ExceptionCallback";

    public void handleResult(EventResult result) {
        Exception error = result.getException();
        if (null != error) {
            if (DLog.isDebugMode()) {
                // The cast holds for exceptions from attachException, which creates a
                // RuntimeException.
                throw (RuntimeException) error;
            } else {
                DLog.error(TAG,"exception: " + error);
            }
            return;
        }
        String msg = result.getMsg();
        if (DLog.isLoggable && !TextUtils.isEmpty(msg)) {
            DLog.info(TAG, msg);
        }
    }
}
