/*
 * Receives warning results through onWarn, whose body is empty.
 */
package com.vivo.analytics.core.lifecycle.callback;

public class WarnCallback {
    private static final String TAG = "WarnCallback";

    public void onWarn(EventResult result) {
    }
}
