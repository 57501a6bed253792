/*
 * AccountInfoInterface that answers every query with nothing. Each getter writes an info log with
 * its name and returns null, and isLogin reports false. login, removeAccount and updateAccountInfo
 * only log. A caller handed this object must cope with null for every account field.
 */
package com.evmerel.account.base.listenerimp;

import android.app.Activity;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.vivo.utils.VALog;

public class AccountInfoErrorImp implements AccountInfoInterface {
	private static final String TAG = "AccountInfoErrorImp";
	@Override
	public String getAccountInfo(String info) {
		VALog.i(TAG, "getAccountInfo()...");
		// Null rather than an empty string, so a caller that dereferences the result needs a null
		// check.
		return null;
	}

	@Override
	public String getAccountNameType() {
		VALog.i(TAG, "getAccountNameType()...");
		return null;
	}

	@Override
	public String getAccountRegionCode() {
		VALog.i(TAG, "getAccountRegionCode()...");
		return null;
	}

	@Override
	public String getEmail() {
		VALog.i(TAG, "getEmail()...");
		return null;
	}

	@Override
	public String getOpenid() {
		VALog.i(TAG, "getOpenid()...");
		return null;
	}

	@Override
	public String getPhonenum() {
		VALog.i(TAG, "getPhonenum()...");
		return null;
	}

	@Override
	public String getSignKey() {
		VALog.i(TAG, "getSignKey()...");
		return null;
	}

	@Override
	public String getSk() {
		VALog.i(TAG, "getSk()...");
		return null;
	}

	@Override
	public String getUserName() {
		VALog.i(TAG, "getUserName()...");
		return null;
	}

	@Override
	public String getUuid() {
		VALog.i(TAG, "getUuid()...");
		return null;
	}

	@Override
	public String getvivoToken() {
		VALog.i(TAG, "getvivoToken()...");
		return null;
	}

	@Override
	public boolean isLogin() {
		VALog.i(TAG, "isLogin()...");
		// Always false, so code that checks login status treats the account as signed out.
		return false;
	}

	@Override
	public void login(String packageName, String appId, String secret,
			Activity activity) {
		VALog.i(TAG, "login()...");
	}

	@Override
	public void removeAccount() {
		VALog.i(TAG, "removeAccount()...");

	}

	@Override
	public void updateAccountInfo(String accountInfo, String requestUrl) {
		VALog.i(TAG, "updateAccountInfo()...");
	}

	@Override
	public String getEmail(boolean auth) {
		// The auth flag is ignored; this logs the same message as the no-argument getEmail.
		VALog.i(TAG, "getEmail()...");
		return null;
	}

	@Override
	public String getPhonenum(boolean auth) {
		VALog.i(TAG, "getPhonenum()...");
		return null;
	}

	@Override
	public String getUserName(boolean auth) {
		VALog.i(TAG, "getUserName()...");
		return null;
	}

}
