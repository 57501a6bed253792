/*
 * No-op AccountLoginInterface: registering or unregistering an update listener only writes an info
 * log. The listener is neither stored nor called, and notifyOnAttach has no effect.
 */
package com.evmerel.account.base.listenerimp;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.vivo.utils.VALog;

public class AccountLoginErrorImp implements AccountLoginInterface {
	public static final String TAG = "AccountLoginErrorImp";

	@Override
	public void registBBKAccountsUpdateListener(
			OnBBKAccountsUpdateListener listener, boolean notifyOnAttach) {
		VALog.i(TAG, "registBBKAccountsUpdateListener()");
	}

	@Override
	public void unRegistBBKAccountsUpdateListener(
			OnBBKAccountsUpdateListener listener) {
		VALog.i(TAG, "unRegistBBKAccountsUpdateListener()");
	}

}
