/*
 * Reports whether an account is logged in: on stat 200 it passes the reply's isLogin flag with
 * "success", otherwise it passes the stat, false and the reply's message.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.OnAccountsLoginListener;
import com.vivo.utils.VALog;

public class IsAccountLoginCommand extends AbsCommand {

    private OnAccountsLoginListener mOnAccountsLoginListener;

    public IsAccountLoginCommand(OnAccountsLoginListener onAccountsLoginListener) {
        mOnAccountsLoginListener = onAccountsLoginListener;
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        // A reply without stat reads as 0, so it is treated as a failure with isLogin false.
        int stat = bundle.getInt("stat", 0);
        VALog.i(TAG, "callBack commandID:" + commandID + ", stat : " + stat);
        if (stat == 200) {
            // A missing isLogin key reads as false.
            boolean isLogin = bundle.getBoolean("isLogin");
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(stat, isLogin, "success");
            }
        } else {
            String errorMsg = bundle.getString("msg");
            if (mOnAccountsLoginListener != null) {
                mOnAccountsLoginListener.onAccountLogin(stat, false, errorMsg);
            }
        }
    }

    @Override
    public String getCommandType() {
        return "isAccountLogin";
    }
}
