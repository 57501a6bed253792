/*
 * Requests an open token and reports the reply to the listener as a JSON string. On stat 200 it
 * carries only opentoken, username and openid; on any other stat it carries stat and msg. For stat
 * 20002 it may also start a password verification flow on the supplied activity.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GetOpenTokenCommand extends AbsCommand {

    private boolean mShowDialog;
    /**
     * Weak reference, so a pending command does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity;
    private OnAccountInfoRemouteResultListener mOnAccountInfoRemouteResultListener;

    public GetOpenTokenCommand(boolean showDialog, Activity activity,
            OnAccountInfoRemouteResultListener onAccountInfoResultListener) {
        // With a null activity, mShowDialog keeps its default false and verification is never
        // started.
        if (activity != null) {
            mShowDialog = showDialog;
            mActivity = new WeakReference<Activity>(activity);
        }
        mOnAccountInfoRemouteResultListener = onAccountInfoResultListener;
    }

    @Override
    public void appendParams(Bundle bundle) {
        super.appendParams(bundle);
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        // A reply without stat reads as 0 and lands in the final else branch.
        int stat = bundle.getInt("stat", 0);
        VALog.d(TAG, "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap<String, String> resultMap = new HashMap<String, String>();
        if (stat == 200) {
            resultMap.put("opentoken", bundle.getString("opentoken"));
            resultMap.put("username", bundle.getString("username"));
            resultMap.put("openid", bundle.getString("openid"));
        } else if (stat == 20002) {
            // Verification starts only if a dialog was requested and the activity is still
            // reachable and not finishing.
            if (mShowDialog && mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                BBKAccountManager.getInstance(AccountBaseLib.getContext())
                        .verifyPasswordInfo(1,
                                AccountBaseLib.getContext().getPackageName(), mActivity.get(), null);
            }
            resultMap.put("stat", String.valueOf(stat));
            resultMap.put("msg", bundle.getString("msg"));
        } else {
            resultMap.put("stat", String.valueOf(stat));
            resultMap.put("msg", bundle.getString("msg"));
        }

        // Utils.jsonEnclose builds the JSON from the map; if it returns null, the listener gets a
        // fixed stat -7 literal instead.
        Object jsonObject = Utils.jsonEnclose(resultMap);
        if (jsonObject != null) {
            mOnAccountInfoRemouteResultListener.onAccountInfoResult(jsonObject.toString());
        } else {
            mOnAccountInfoRemouteResultListener
                    .onAccountInfoResult("{\"stat\": \"-7\",\"msg\": \"数据格式错误\",}");
        }
    }

    @Override
    public String getCommandType() {
        return "getOpenToken";
    }
}
