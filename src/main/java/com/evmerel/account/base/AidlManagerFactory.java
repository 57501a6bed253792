/*
 * Picks the account-change, account-info and password-verification managers for the current
 * device. Only the account-change choice depends on the device and SDK3 checks, with the overseas
 * property deciding between domestic and overseas managers; the other two choices depend only on
 * the overseas property. Nothing is cached here: each call goes back to the chosen class's
 * getInstance(), or creates a new error implementation.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.evmerel.account.base.listenerimp.AccountChangeErrorImp;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaAccountChangeAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaGetAccountInfoAidlManager;
import com.evmerel.account.base.manageroversea.OverSeaVerifyPwdAidlManager;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

public class AidlManagerFactory {
    private static final String TAG = "AidlManagerFactory";

    public static AccountChangeInterface getAccountChangeAidlManager() {
        VALog.d(TAG, "getAccountChangeAidlManager");
        if (Utils.isVivoPhone()) {
            if(AccountSystemProperties.getInstance().isOverseas()) {
                return OverSeaAccountChangeAidlManager.getInstance();
            } else {
                return AccountChangeAidlManager.getInstance();
            }
        } else if (Utils.isImportSDK3()){
            try {
                //反射防止类找不到导致崩溃，错误捕捉
                Class<?> accoutInfoClass = Class.forName("com.evmerel.account.base.passport.AccountPassportChangePresenter");
                return (AccountChangeInterface) accoutInfoClass.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                // Any reflection failure yields a new AccountChangeErrorImp, so callers always get
                // a non-null object.
                return new AccountChangeErrorImp();
            }
        } else {
            return new AccountChangeErrorImp();
        }
    }

    public static GetAccountInfoAidlManager getAccountInfoAidlManager() {
        VALog.d(TAG, "getAccountInfoAidlManager");
        if (AccountSystemProperties.getInstance().isOverseas()) {
            // The overseas manager is returned through the domestic manager type, so it must be
            // assignable to GetAccountInfoAidlManager.
            return OverSeaGetAccountInfoAidlManager.getInstance();
        } else {
            return GetAccountInfoAidlManager.getInstance();
        }
    }

    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        VALog.d(TAG, "getVerifyPwdAidlManager");
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return OverSeaVerifyPwdAidlManager.getInstance();
        } else {
            return VerifyPwdAidlManager.getInstance();
        }
    }
}
