/*
 * Lets callers attach and detach listeners for system account updates; registration also takes a
 * boolean flag with each listener.
 */
package com.evmerel.account.base.absinterface;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;

/**
 * Registration of listeners for the system accounts.
 */
public interface AccountLoginInterface {

    void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notifyOnAttach);

    void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener);
}
