package com.evmerel.account.base;

/**
 * Receives the open token result, as JSON text.
 */
public interface OnOpentokenResultListener {
    void onOpentokenResult(String result);
}
