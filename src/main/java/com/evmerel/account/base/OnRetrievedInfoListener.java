package com.evmerel.account.base;

/**
 * Receives the retrieved account information, as JSON text.
 */
public interface OnRetrievedInfoListener {
    /**
     * Called with the result of AbsRetrievedInfoPresenter.retrievedAccount().
     */
    void onRetrievedInfoResult(String result);
}
