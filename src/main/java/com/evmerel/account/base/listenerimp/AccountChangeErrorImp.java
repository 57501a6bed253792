/*
 * No-op AccountChangeInterface whose methods only write an info log with their own name. Login
 * requests are dropped, and listeners are neither stored nor notified.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.vivo.utils.VALog;

public class AccountChangeErrorImp implements AccountChangeInterface {

	private static final String TAG = "AccountChangeErrorImp";

	@Override
	public void accountLoginForExternalApp(String packageName, String appId,
										   String secret, Activity activity) {
		VALog.i(TAG, "accountLoginForExternalApp()");
	}

	@Override
	public void registerOnAccountsChangeListeners(
			OnAccountsChangeListener listener) {
		// The listener is not kept, so it will never receive account change callbacks.
		VALog.i(TAG, "registerOnAccountsChangeListeners()");
	}

	@Override
	public void unRegisterOnAccountsChangeListeners(
			OnAccountsChangeListener listener) {
		VALog.i(TAG, "unRegisterOnAccountsChangeListeners()");
	}

}
