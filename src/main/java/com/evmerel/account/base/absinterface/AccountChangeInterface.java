/*
 * Declares login on behalf of another app, identified by package name, app id and secret, plus
 * registration and removal of listeners that hear about account changes.
 */
package com.evmerel.account.base.absinterface;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;

/**
 * Login for other apps and listeners for account changes.
 */
public interface AccountChangeInterface {

    void accountLoginForExternalApp(String packageName, String appId, String secret, Activity activity);

    /**
     * Each registered listener should be unregistered with the matching call below.
     */
    void registerOnAccountsChangeListeners(OnAccountsChangeListener listener);

    void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener);
}
