/*
 * Overseas variant of the account-change manager: it keeps the inherited behaviour and changes
 * only the support check, which now asks whether the account app supports global mode, and
 * provides its own singleton accessor.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

public class OverSeaAccountChangeAidlManager extends AccountChangeAidlManager {

    protected OverSeaAccountChangeAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    /**
     * Returns whatever instance already sits in the inherited mInstance, so an earlier base-class
     * creation wins.
     */
    public static AccountChangeAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (OverSeaAccountChangeAidlManager.class) {
                if(mInstance == null) {
                    mInstance = new OverSeaAccountChangeAidlManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected boolean isSupport() {
        boolean isSupport = Utils.isAccountAppSupportGlobal();
        VALog.d("AccountChangeAidlManager", "supportaidl " + isSupport);
        return isSupport;
    }
}
