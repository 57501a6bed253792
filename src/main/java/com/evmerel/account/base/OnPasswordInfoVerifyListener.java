package com.evmerel.account.base;

/**
 * Receives the result of a password verification, as JSON text.
 */
public interface OnPasswordInfoVerifyListener {
    /**
     * Through CommandExecutor the JSON holds "stat" and "msg". stat is -1 when the answer carried
     * none and -2 when the service disconnected.
     */
    void onPasswordInfoVerifyResult(String result);
}
