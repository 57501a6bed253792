/*
 * Wraps the system AccountManager for the single account type "BBKOnLineService": it starts login
 * screens, removes the account, and reads or writes the account's name, password, auth token and
 * user-data fields. Almost every reader starts from getNativeAccount(), which picks the first
 * account of that type, and returns null, "" or "-1" when there is no such account. Login picks
 * one of three paths: the account app's launcher activity, its main screen when already logged in,
 * or AccountManager.addAccount(). The instance is a lazily created singleton that keeps one
 * Context from AccountBaseLib.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.md5.Wave;
import com.vivo.utils.EncrptUtils;
import com.vivo.utils.VALog;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountBase implements AccountInfoInterface {
    private static final String TAG = "AccountBase";
    /**
     * Declared volatile so the double-checked locking in getInstance() publishes a fully
     * constructed object to other threads.
     */
    private static volatile AccountBase mAccountBase;
    private Context mContext;

    private AccountBase() {
        // Whatever AccountBaseLib.getContext() returns on the first getInstance() call is kept for
        // the singleton's lifetime; some methods below use this field and others fetch the context
        // again on each call.
        mContext = AccountBaseLib.getContext();
    }

    public static AccountBase getInstance() {
        if (null == mAccountBase) {
            synchronized (AccountBase.class) {
                if (null == mAccountBase) {
                    mAccountBase = new AccountBase();
                }
            }
        }
        return mAccountBase;
    }

    @Override
    public void login(final String loginpkgName, final String fromDetail,
                      final String loginJumpPage, Activity fromContext) {
        VALog.d(TAG, "Account not exist. Do login");
        if (fromContext == null) {// 没有fromContext的话会造成崩溃。
            VALog.i(TAG, "login(), activity is null !!!");
            return;
        }
        // When account-change listeners are already registered, the service binding is tried
        // before login so that they can be told of the new account.
        if (AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            VALog.d(TAG, "account change listener size > 0");
            AIDLManager.getInstance().tryBindService();
        }
        // The launcher path builds its extras from the activity itself, so the loginpkgName and
        // fromDetail arguments are ignored here and are used only by the addAccount path.
        if (Utils.isAccountAppSupportLauncher()) {
            try {
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", fromContext.getPackageName());
                intent.putExtra("fromDetail", fromContext.getClass().getName());
                intent.putExtra("fromcontext", fromContext.toString());
                // On pad devices the intent is passed through Utils.cancelBreak before it is
                // started.
                if (Utils.isPadDevice()) {
                    Utils.cancelBreak(fromContext, intent);
                }
                fromContext.startActivity(intent);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        } else if (isLogin()) {
            // This intent names no package, so the system resolves the action to whichever
            // activity declares it.
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
            try {
                fromContext.startActivity(intent);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        } else {
            loginFromAddAccount(loginpkgName, fromDetail, loginJumpPage, fromContext);
        }
    }

    private void loginFromAddAccount(final String loginpkgName, final String fromDetail,
                                     final String loginJumpPage, Activity fromContext) {
        VALog.d(TAG, "loginFromAddAccount()");
        final Activity activity = fromContext;
        if (activity == null) {// 没有fromContext的话会造成崩溃。
            return;
        }
        try {
            // Empty or null arguments fall back to defaults: with loginpkgName "" and fromDetail
            // null, both packageName and detailName become activity.getPackageName().
            String packageName = loginpkgName;
            String detailName = fromDetail;
            if (loginpkgName == null || loginpkgName.equals("")) {
                packageName = activity.getPackageName();
            }
            if (fromDetail == null || fromDetail.equals("")) {
                detailName = packageName;
            }
            VALog.i(TAG, "login pkgName : " + packageName + "\tfromDetail : " + detailName
                    + "\tactivity : " + activity.toString());
            AccountManager am = AccountManager.get(activity);
            Bundle options = new Bundle();
            options.putString("loginpkgName", packageName);
            options.putString("fromDetail", detailName);
            options.putString("fromcontext", activity.toString());
            options.putString("loginJumpPage", loginJumpPage);

            // The request runs asynchronously with no callback or handler, so this method never
            // learns whether login succeeded; passing the activity lets AccountManager start the
            // authenticator's login screen from it.
            am.addAccount("BBKOnLineService", null, null, options, activity, null, null);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public void removeAccount() {
    }

    public void accountRemove() {
        VALog.d(TAG, "accountRemove start");
        try {
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            Account account = getNativeAccount();
            // With no account, AccountManager rejects the null argument with an
            // IllegalArgumentException, which the catch below logs as an error. The removal itself
            // is asynchronous, so the "success" log means only that the request was sent.
            am.removeAccount(account, null, null);
            VALog.d(TAG, "accountRemove success");
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            VALog.d(TAG, "accountRemove error");
        }
    }

    @Override
    public boolean isLogin() {
        // Logged in means only that at least one account of the type exists on the device; no
        // token or server check is made.
        boolean loginFlag = false;
        if (getNativeAccount() != null) {
            loginFlag = true;
        }
        VALog.d(TAG, "account isLogin : " + loginFlag);
        return loginFlag;
    }

    public void childAccountLogin(String loginpkgName, Context fromContext) {
        try {
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            intent.setPackage("com.evmerel.account");
            intent.putExtra("loginpkgName", loginpkgName);
            intent.putExtra("fromDetail", "autoLoginFailed");
            intent.putExtra("fromcontext", fromContext.toString());
            // FLAG_ACTIVITY_NEW_TASK is needed because fromContext may be a non-Activity Context,
            // from which Android refuses to start an activity without it. The fromDetail extra is
            // the fixed value "autoLoginFailed".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromContext.startActivity(intent);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public String getAccountInfo(String key) {
        try {
            final Account account = getNativeAccount();
            final AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            // Returns null both when no account exists and when the key is absent, so callers
            // cannot tell those cases apart.
            if (account == null) {
                return null;
            }
            VALog.d(TAG, "getAccountInfo key: " + key);
            return am.getUserData(account, key);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        try {
            final Account account = getNativeAccount();
            if (account == null) {
                return;
            }
            VALog.d(TAG, "updateAccountInfo key : " + key);
            final AccountManager am = AccountManager.get(mContext);
            am.setUserData(account, key, value);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    // 只用返回用户名称
    @Override
    public String getUserName() {
        Account account = getNativeAccount();
        if (account != null) {
            return account.name;
        }
        return null;
    }

    @Override
    public String getUserName(boolean isEncrypt) {
        String userName = getUserName();
        if (!isEncrypt) {
            return userName;
        }
        // The account-name type chooses the masked form: "phonenum" prefers the stored
        // encryptPhone value and otherwise passes the user name through
        // EncrptUtils.getSecretPhone, "email" does the same with encryptEmail and getSecretEmail,
        // and any other or empty type returns the plain name.
        String accountNameType = getAccountNameType();
        if (Utils.isNotEmpty(accountNameType)) {
            if (accountNameType.equals("phonenum")) {
                String phone = getAccountInfo("encryptPhone");
                return TextUtils.isEmpty(phone) ? EncrptUtils.getSecretPhone(userName) : phone;
            } else if (accountNameType.equals("email")) {
                String email = getAccountInfo("encryptEmail");
                return TextUtils.isEmpty(email) ? EncrptUtils.getSecretEmail(userName) : email;
            }
        }
        return userName;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isEncrypt) {
        String phoneNum = getAccountInfo("phonenum");
        if (!isEncrypt) {
            return phoneNum;
        }
        // A stored encrypted value takes priority; only when it is empty is the plain value
        // converted locally.
        String ecPhoneNum = getAccountInfo("encryptPhone");
        return TextUtils.isEmpty(ecPhoneNum) ? EncrptUtils.getSecretPhone(phoneNum) : ecPhoneNum;
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isEncrypt) {
        String email = getAccountInfo("email");
        if (!isEncrypt) {
            return email;
        }
        String ecEamil = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(ecEamil) ? EncrptUtils.getSecretEmail(email) : ecEamil;
    }

    public String getRetrievedInfo() {
        return getAccountInfo("retrievedinfo");
    }

    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    @Override
    public String getAccountRegionCode() {
        // Unlike getAccountInfo(), this returns "" when there is no account, has no try/catch, and
        // still returns null when the account lacks the field.
        String regionCode = "";

        Account account = getNativeAccount();
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        if (account != null) {
            regionCode = am.getUserData(account, "regionCode");
        }
        VALog.i(TAG, "getAccountRegionCode regioncode:" + regionCode);
        return regionCode;
    }

    @Override
    public String getSignKey() {
        // The list holds the package name followed by the user name; without a user name the
        // method returns "-1" straight away.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(mContext.getPackageName());
        String userName = AccountBase.getInstance().getUserName();
        if (Utils.isNotEmpty(userName)) {
            strList.add(userName);
        } else {
            return "-1";
        }
        String returnValue = "-1";
        try {
            // The result of Wave.getM2ForPost is URL-decoded as UTF-8; any exception from either
            // call leaves the "-1" default.
            returnValue = URLDecoder.decode(Wave.getM2ForPost(mContext, strList), "utf-8");
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return returnValue;
    }

    public Account getNativeAccount() {
        try {
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            // Only accounts[0] is used, so with several accounts of this type the one
            // AccountManager lists first wins.
            Account[] accounts = am.getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    public String getPassword() {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                AccountManager accountManager = AccountManager.get(mContext);
                return accountManager.getPassword(account);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    String getAuthToken() {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                AccountManager accountManager = AccountManager.get(mContext);
                // peekAuthToken only reads the cached token and never asks the authenticator for a
                // new one, so it returns null when nothing is cached.
                return accountManager.peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    public void setAuthToken(String token) {
        try {
            Account account = getNativeAccount();
            if (account != null) {
                AccountManager accountManager = AccountManager.get(mContext);
                accountManager.setAuthToken(account, "BBKOnLineServiceAuthToken", token);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    public String getToken() {
        // A cached auth token wins; when it is empty, the value is read from user data and cached
        // as the auth token so that the next call finds it, even when that value is null.
        String token = getAuthToken();
        if (TextUtils.isEmpty(token)) {
            token = getAccountInfo("vivoToken");
            setAuthToken(token);
        }
        return token;
    }

    public String getvivotoken() {
        return getAccountInfo("vivotoken");
    }

    @Override
    public String getvivoToken() {
        String vivoTokeData = getAccountInfo("vivotoken");
        // The user-data token is returned only when it is non-empty and the account app supports
        // AIDL; otherwise the cached-token path of getToken() is used.
        if (!TextUtils.isEmpty(vivoTokeData) && Utils.isAccountAppSupportAIDL()) {
            return vivoTokeData;
        }
        return getToken();
    }

    public void setVivoToken(String tokenVlue) {
        // Writes the same user-data key that getToken() reads as its fallback.
        updateAccountInfo("vivoToken", tokenVlue);
    }

}
