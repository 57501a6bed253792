/*
 * Builds commands for the account app's command service and passes each to
 * CommandServiceManager.bindCommandService. Each method returns the command, so the caller can
 * later call unregisterListener, which removes it from CommandManager. Two commands are defined
 * inline here: the password check and the child auto-login. Both read a missing "stat" in the
 * reply as -1.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.OnChildAutoLoginListener;
import com.evmerel.account.base.OnGetChildAccountInfoListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.utils.Utils;

import java.util.HashMap;

/**
 * Builds the commands for the account app's command service and sends them.
 */
public final class CommandExecutor {

    /**
     * Only static factories exist, so the class is never instantiated.
     */
    private CommandExecutor() {
    }

    /**
     * Returns the same command object, so the caller keeps a handle for cancelling it before the
     * answer arrives.
     */
    private static AbsCommand send(AbsCommand command) {
        CommandServiceManager.getInstance().bindCommandService(command);
        return command;
    }

    public static AbsCommand getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        return send(new GetNickNameRealTimeCommand(listener, context));
    }

    public static AbsCommand getOpenToken(boolean getPassword, Activity activity,
                                          OnAccountInfoRemouteResultListener listener) {
        return send(new GetOpenTokenCommand(getPassword, activity, listener));
    }

    public static AbsCommand getOpenTokenOversea(boolean needPassword, String openOrUserName, Activity activity,
                                                 OnAccountInfoRemouteResultListener listener) {
        return send(new GetOpenTokenOverseaCommand(needPassword, openOrUserName, activity, listener));
    }

    public static AbsCommand isLogin(OnAccountsLoginListener listener) {
        return send(new IsAccountLoginCommand(listener));
    }

    public static AbsCommand getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        return send(new GetChildAccountInfoCommand(listener));
    }

    /**
     * This overload sends isRemoveAccount as false.
     */
    public static AbsCommand accountPasswordVerify(String password, OnPasswordInfoVerifyListener listener) {
        return accountPasswordVerify(password, false, listener);
    }

    /** Asks the account app to check the password; the listener gets {"stat","msg"} as JSON. */
    public static AbsCommand accountPasswordVerify(final String password, final boolean isRemoveAccount,
                                                   final OnPasswordInfoVerifyListener listener) {
        return send(new AbsCommand() {
            @Override
            public void appendParams(Bundle data) {
                // The super call adds "pkgName"; an override that skipped it would send the
                // command without the calling package.
                super.appendParams(data);
                data.putString("pwd", password);
                data.putBoolean("isRemoveAccount", isRemoveAccount);
            }

            @Override
            public void callBack(String commandID, Bundle data) {
                HashMap<String, String> result = new HashMap<String, String>();
                // The stat is stored as a string. A reply with stat 0 gives "0", and a reply
                // without stat gives "-1". The disconnect reply from CommandManager gives "-2",
                // with msg "service_disconnected".
                result.put("stat", String.valueOf(data.getInt("stat", -1)));
                result.put("msg", data.getString("msg"));
                // With a null listener, the answer is consumed and nothing is reported.
                if (listener != null) {
                    listener.onPasswordInfoVerifyResult(String.valueOf(Utils.jsonEnclose(result)));
                }
            }

            @Override
            public String getCommandType() {
                return "accountPasswordVerify";
            }
        });
    }

    /** Asks the account app to log the child account in. */
    public static AbsCommand childAutoLogin(final OnChildAutoLoginListener listener) {
        return send(new AbsCommand() {
            @Override
            public void callBack(String commandID, Bundle data) {
                if (listener != null) {
                    // The whole reply bundle is passed along, so the listener can read keys beyond
                    // stat and msg.
                    listener.onAutoLoginResult(new AccountSDKRspCode(data.getInt("stat", -1), data.getString("msg")), data);
                }
            }

            @Override
            public String getCommandType() {
                return "childAutoLogin";
            }
        });
    }
}
