/*
 * Sends a user-info update for a client id as a POST through RequestConnectManager and reports the
 * outcome to an OnUserInfoUpdateListener. updateUserInfo validates input and login, and the
 * request layer then calls onResponse or onFailure on this object. Both callbacks turn the result
 * into an AccountSDKRspCode plus an optional Bundle. The listener field is the only state shared
 * between the call and the callbacks.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UpdateUserInfoPresenter extends AbsUpdateUserInfoPresenter implements RequestCallBack {
    private static final String TAG = "UpdateUserInfoPresenter";
    private OnUserInfoUpdateListener mOnUserInfoUpdateListener;

    @Override
    public void updateUserInfo(String clientId, HashMap<String, String> map, OnUserInfoUpdateListener onUserInfoUpdateListener) {
        VALog.d(TAG, "updateUserInfo");
        // Stored before validation so checkAccountLogin can report code -4. An empty clientId, by
        // contrast, is only logged and the listener is not called.
        this.mOnUserInfoUpdateListener = onUserInfoUpdateListener;
        if (TextUtils.isEmpty(clientId)) {
            VALog.e(TAG, "Error clientId is null, please fill in");
        } else if (!checkAccountLogin()) {
            VALog.e(TAG, "Error account is not login");
        } else {
            if (map == null) {
                map = new HashMap<>();
            }
            // A caller-supplied map is changed in place: clientId is added to it, replacing any
            // existing clientId entry.
            map.put("clientId", clientId);
            RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.USER_INFO_UPDATE_INFO, map, true, this);
        }
    }

    @Override
    public void onResponse(int responseCode, String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            // getInt makes code mandatory: a reply without a numeric code throws and is reported
            // as -3 with the exception.
            int code = jSONObject.getInt("code");
            String msg = jSONObject.optString("msg");
            Bundle bundle = null;
            JSONObject data = jSONObject.optJSONObject("data");
            // Each data value is stored as a string, so {"age":3} becomes age "3"; without a data
            // object the Bundle stays null.
            if (data != null) {
                bundle = new Bundle();
                Iterator keys = data.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    bundle.putString(key, data.optString(key));
                }
            }
            if (this.mOnUserInfoUpdateListener != null) {
                this.mOnUserInfoUpdateListener.userInfoUpdate(new AccountSDKRspCode(code, msg), bundle);
            }
        } catch (Exception e) {
            // An exception thrown by the listener call above also lands here, so the listener may
            // then be called a second time with -3.
            if (this.mOnUserInfoUpdateListener != null) {
                this.mOnUserInfoUpdateListener.userInfoUpdate(new AccountSDKRspCode(-3, e), null);
            }
        }
    }

    @Override
    public void onFailure(int responseCode, Exception exc) {
        StringBuilder sb = new StringBuilder();
        sb.append("responseCode : ");
        sb.append(responseCode);
        sb.append(", exception :");
        sb.append(exc != null ? exc.toString() : "null");
        VALog.e(TAG, sb.toString());
        if (this.mOnUserInfoUpdateListener != null) {
            // The transport's responseCode is passed on as the result code, and exc may be null.
            this.mOnUserInfoUpdateListener.userInfoUpdate(new AccountSDKRspCode(responseCode, exc), null);
        }
    }

    @Override
    public void unregisterListener() {
        this.mOnUserInfoUpdateListener = null;
    }

    private boolean checkAccountLogin() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            if (this.mOnUserInfoUpdateListener != null) {
                this.mOnUserInfoUpdateListener.userInfoUpdate(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }
}
