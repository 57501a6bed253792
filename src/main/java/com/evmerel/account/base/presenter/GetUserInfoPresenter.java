/*
 * Requests user info for a client id through RequestConnectManager and hands the result to a
 * listener as a response code plus a Bundle. getUserInfo stores the listener, checks its input and
 * the login state, and then sends the request. The manager calls back into onResponse or onFailure
 * on this same object. Those callbacks invoke the listener directly, with no handler post in this
 * class.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserInfoReceiveistener;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class GetUserInfoPresenter extends AbsGetUserInfoPresenter implements RequestCallBack {

    private static final String TAG = "GetUserInfoPresenter";

    private OnUserInfoReceiveistener mOnUserInfoReceiveistener;


    /**
     * The listener is stored before validation, so it is replaced even when the call returns
     * early. An empty clientId returns without any callback, while a logged-out account gets code
     * -4.
     */
    @Override
    public void getUserInfo(String clientId, OnUserInfoReceiveistener onUserInfoReceiveistener) {
        this.mOnUserInfoReceiveistener = onUserInfoReceiveistener;
        if (TextUtils.isEmpty(clientId)) {
            VALog.e(TAG, "Error clientId is null, please fill in");
            return;
        }
        if (!checkAccountLogin()) {
            VALog.e(TAG, "Error account is not login");
            return;
        }

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("clientId", clientId);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.USER_INFO_GET_USER_INFO,
                requestMap, true, this);
    }

    /**
     * Also reports -4 to the listener when logged out, so callers only need the boolean.
     */
    private boolean checkAccountLogin() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            if (mOnUserInfoReceiveistener != null) {
                mOnUserInfoReceiveistener.userInfoReceive(new AccountSDKRspCode(-4,
                        new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }

    @Override
    public void unregisterListener() {
        mOnUserInfoReceiveistener = null;
    }

    @Override
    public void onFailure(int responseCode, Exception exception) {
        // The network-level code and exception are passed to the listener unchanged, with a null
        // Bundle.
        VALog.e(TAG, "responseCode : " + responseCode + ", exception :" + (exception != null ? exception.toString() : "null"));
        if (mOnUserInfoReceiveistener != null) {
            mOnUserInfoReceiveistener.userInfoReceive(new AccountSDKRspCode(responseCode, exception), null);
        }
    }

    /**
     * A body that is not JSON, or has no integer code, is reported as -3 with the exception.
     * Otherwise every field of data is flattened to a string, nested objects or arrays become
     * their JSON text, and the Bundle is null when data is absent. Example:
     * {"code":0,"msg":"ok","data":{"age":5}} gives code 0, msg ok and age "5".
     */
    @Override
    public void onResponse(int responseCode, String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.optString("msg");
            JSONObject data = jsonObject.optJSONObject("data");
            Bundle retBundle = null;
            if (data != null) {
                retBundle = new Bundle();
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    retBundle.putString(key, data.optString(key));
                }
            }
            if (mOnUserInfoReceiveistener != null) {
                mOnUserInfoReceiveistener.userInfoReceive(new AccountSDKRspCode(code, msg), retBundle);
            }
        } catch (Exception e) {
            if (mOnUserInfoReceiveistener != null) {
                mOnUserInfoReceiveistener.userInfoReceive(new AccountSDKRspCode(-3, e), null);
            }
        }
    }
}
