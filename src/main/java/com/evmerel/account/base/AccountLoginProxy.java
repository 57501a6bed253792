/*
 * Chooses, once per process, which login implementation callers get, and hands it out through
 * getInstance(). On devices that pass the first Utils check it is AccountManagerLoginPresenter;
 * when the SDK3 check passes, a passport presenter is loaded by class name through its static
 * getInstance(); otherwise, or if reflection fails, an AccountLoginErrorImp is used.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.evmerel.account.base.listenerimp.AccountLoginErrorImp;
import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

/**
 * 账号登陆代理类
 */
public class AccountLoginProxy {
    private static final String TAG = "AccountLoginProxy";
    private static volatile AccountLoginProxy INSTANCE;
    private AccountLoginInterface mAccountLoginInterface;

    private AccountLoginProxy() {
        if (Utils.isVivoPhone()) {
            VALog.i(TAG, "isVivoPhone");
            mAccountLoginInterface = AccountManagerLoginPresenter.getInstance();
        } else if (Utils.isImportSDK3()){
            VALog.i(TAG, "not VivoPhone import SDK");
            try {
                // Loading by name avoids a compile-time link to the passport class, so a missing
                // class throws here and is caught instead of breaking class loading.
                Class<?> accoutInfoClass = Class.forName("com.evmerel.account.base.passport.AccountPassportLoginPresenter");
                mAccountLoginInterface = (AccountLoginInterface) accoutInfoClass.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                mAccountLoginInterface = new AccountLoginErrorImp();
            }
        } else {
            VALog.e(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
            mAccountLoginInterface = new AccountLoginErrorImp();
        }
    }

    public static AccountLoginInterface getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountLoginProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountLoginProxy();
                }
            }
        }
        // Callers receive the chosen interface rather than the proxy, and it never changes after
        // the first call.
        return INSTANCE.mAccountLoginInterface;
    }
}
