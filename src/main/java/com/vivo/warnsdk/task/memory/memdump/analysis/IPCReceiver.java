package com.vivo.warnsdk.task.memory.memdump.analysis;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Carries the result of the heap analysis from the analysing service's process back to the
 * dumping one: result code 1001 is success, 1002 failure.
 */
public class IPCReceiver extends ResultReceiver {

    public static final int RESULT_CODE_OK = 1001;
    public static final int RESULT_CODE_FAIL = 1002;

    private final ReceiverCallback mCallback;

    /**
     * Receives the outcome of a dump and its analysis.
     */
    public interface ReceiverCallback {
        void onError(String message);

        void onStatusChange(String status);

        void onSuccess();
    }

    public IPCReceiver(ReceiverCallback callback) {
        // With no Handler, onReceiveResult runs on whatever thread calls send.
        super(null);
        mCallback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Without a callback, results are dropped.
        if (mCallback == null) {
            return;
        }
        // Any code other than 1001, not only 1002, counts as an error.
        if (resultCode == RESULT_CODE_OK) {
            mCallback.onSuccess();
        } else {
            mCallback.onError("analysis failed, code " + resultCode);
        }
    }
}
