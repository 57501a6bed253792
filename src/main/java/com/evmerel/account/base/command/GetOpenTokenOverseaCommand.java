/*
 * Requests an open token for a given app id and reports the reply to the listener as a JSON
 * string. On stat 200 it carries partnerOpenid and openToken; on any other stat it carries stat
 * and msg. For stat 20002 or 441 it may also start a password verification flow on the supplied
 * activity.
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

public class GetOpenTokenOverseaCommand extends AbsCommand {

    private boolean mShowDialog;
    /**
     * Weak reference, so a pending command does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity;
    private String mAppId;
    private OnAccountInfoRemouteResultListener mOnAccountInfoRemouteResultListener;

    public GetOpenTokenOverseaCommand(boolean showDialog, String appId, Activity activity,
            OnAccountInfoRemouteResultListener onAccountInfoResultListener) {
        // With a null activity, mShowDialog stays false and verification is never started.
        if (activity != null) {
            mShowDialog = showDialog;
            mActivity = new WeakReference<Activity>(activity);
        }
        mAppId = appId;
        mOnAccountInfoRemouteResultListener = onAccountInfoResultListener;
    }

    @Override
    public void appendParams(Bundle bundle) {
        super.appendParams(bundle);
        // The app id is added to the request after the base parameters, even when it is null.
        bundle.putString("appId", mAppId);
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        // A reply without stat reads as 0 and falls through to the final else branch.
        int stat = bundle.getInt("stat", 0);
        VALog.d(TAG, "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap<String, String> resultMap = new HashMap<String, String>();
        if (stat == 200) {
            resultMap.put("partnerOpenid", bundle.getString("partnerOpenid"));
            resultMap.put("openToken", bundle.getString("openToken"));
        } else if (stat == 20002 ||
                stat == 441) {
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

        // If Utils.jsonEnclose returns null, the listener receives a fixed literal with stat -7
        // instead.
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
        return "getOpenTokenOversea";
    }
}
