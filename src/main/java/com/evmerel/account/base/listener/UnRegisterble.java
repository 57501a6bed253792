package com.evmerel.account.base.listener;

/**
 * A pending request whose listener the caller can detach before the result arrives.
 */
public interface UnRegisterble {

    void unregisterListener();
}
