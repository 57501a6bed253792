/*
 * Overseas variant of the password-verification manager: every verification launch and result path
 * is inherited, and only the support check changes, to whether the account app supports global
 * mode.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

public class OverSeaVerifyPwdAidlManager extends VerifyPwdAidlManager {
    protected OverSeaVerifyPwdAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    /**
     * mInstance is the base class's static field, so if VerifyPwdAidlManager.getInstance ran
     * first, this returns that base instance.
     */
    public static VerifyPwdAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (OverSeaVerifyPwdAidlManager.class) {
                if(mInstance == null) {
                    mInstance = new OverSeaVerifyPwdAidlManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected boolean isSupport() {
        boolean isSupport = Utils.isAccountAppSupportGlobal();
        VALog.d(TAG, "supportaidl " + isSupport);
        return isSupport;
    }

}
