/*
 * Chooses, once per process, which account-information implementation callers get: AccountBase on
 * devices that pass the first Utils check, a passport implementation loaded by reflection when the
 * SDK3 check passes, and AccountInfoErrorImp otherwise or when reflection fails. getInstance()
 * builds the proxy with double-checked locking and returns only the chosen interface.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.listenerimp.AccountInfoErrorImp;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

/**
 * 账号信息获取代理类
 */
public class AccountManagerProxy {
    private static final String TAG = "AccountManagerProxy";
    private static volatile AccountManagerProxy INSTANCE;
    private AccountInfoInterface mAccountInfoInterface;

    private AccountManagerProxy() {
        if (Utils.isVivoPhone()) {
            mAccountInfoInterface = AccountBase.getInstance();
        } else if (Utils.isImportSDK3()){
            try {
                Class<?> accoutInfoClass = Class.forName("com.evmerel.account.base.passport.AccountPassportInfoImp");
                // invoke(null) calls the static getInstance() of the loaded class; a missing
                // class, missing method or failed cast all land in the catch.
                mAccountInfoInterface = (AccountInfoInterface) accoutInfoClass.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                mAccountInfoInterface = new AccountInfoErrorImp();
            }
        } else {
            VALog.e(TAG, "You must import AccountSDK3.0 for other brands of phones!!!!");
            mAccountInfoInterface = new AccountInfoErrorImp();
        }
    }

    public static AccountInfoInterface getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountManagerProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManagerProxy();
                }
            }
        }
        return INSTANCE.mAccountInfoInterface;
    }
}
