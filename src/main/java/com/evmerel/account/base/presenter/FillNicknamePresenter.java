/*
 * Fetches nickname-guide configuration from the server and opens the nickname dialog activity from
 * it. getNicknameConfig stores the business identifiers and the listener in fields, then either
 * starts a FillNicknameRequest thread or reports a closed switch at once. The thread reads those
 * fields, sends the request and decides the outcome in its response handler. Every outcome reaches
 * the listener through callBack, which posts to MainThreadHandler and checks the listener only at
 * delivery time, so unregisterListener also drops results still in flight. The config string
 * passed to the listener is the one startNicknameActivity later parses.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.abspresenter.AbsFillNicknamePresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FillNicknamePresenter extends AbsFillNicknamePresenter {

    private static final String TAG = "FillNicknamePresenter";

    private String mBizIdentification;
    private String mBizClientId;
    private OnNicknameConfigListener mNicknameConfigListener;

    /**
     * A one-shot worker: each getNicknameConfig call that passes the checks starts a new instance.
     * Several can run at once, and all of them share the presenter's fields.
     */
    class FillNicknameRequest extends Thread implements HttpResponed {

        FillNicknameRequest() {
        }

        @Override
        public void run() {
            super.run();

            VALog.d(TAG, "FillNicknameRequest run");
            // Identifiers are read from the fields when the thread runs, so a second
            // getNicknameConfig call made before this point changes what this request sends.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("vivotoken", AccountBase.getInstance().getvivotoken());
            params.put("openid", AccountBase.getInstance().getOpenid());
            params.put("bizIdentification", mBizIdentification);
            params.put("clientId", mBizClientId);
            HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            httpConnect.connect(RequestUrlConstants.GET_NICKNAME_GUIDE_INFO, null, params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, Bitmap bmp) {

        }

        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, String text) {
            // The connection is closed before parsing, whatever the status.
            connect.disconnect();
            VALog.d(TAG, "FillNicknameRequest respond connStatus:" + connStatus);

            // Only status 300 with code 0 and a true bizSwitch counts as success. A missing data
            // or content object throws inside the try, and like every other case it ends in the
            // false callback. Example: {"code":0,"data":{"bizSwitch":true,"content":{...}}} sends
            // true with the content object's JSON text.
            if (connStatus == 300) {
                VALog.d(TAG, "FillNicknameRequest respond success");
                try {
                    JSONObject jobject = new JSONObject(text);
                    int code = jobject.optInt("code");
                    if (code == 0) {
                        JSONObject data = jobject.optJSONObject("data");
                        boolean bizSwitch = data.optBoolean("bizSwitch");
                        if (bizSwitch) {
                            JSONObject jsonObject = data.optJSONObject("content");
                            callBack(true, jsonObject.toString());
                            return;
                        }
                    }
                } catch (Exception ex) {
                    VALog.e(TAG, "", ex);
                }
            }
            callBack(false, "");
        }
    }

    /**
     * The listener is read inside the posted Runnable, not at posting time, so a listener cleared
     * by unregisterListener in between receives nothing.
     */
    private void callBack(final boolean isSwitchOpen, final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mNicknameConfigListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mNicknameConfigListener.onNicknameConfigResult(isSwitchOpen, result);
                }
            }
        });

    }

    @Override
    public void getNicknameConfig(String bizIdentification, String bizClientId, OnNicknameConfigListener listener) {
        VALog.i(TAG, "getNicknameConfig()");
        mBizIdentification = bizIdentification;
        mBizClientId = bizClientId;
        mNicknameConfigListener = listener;
        boolean supportFillNickname = Utils.isSupportFillNicknameDialog();
        // Overseas builds and devices without dialog support skip the network and get false with
        // an empty string.
        if (supportFillNickname && !AccountSystemProperties.getInstance().isOverseas()) {
            new FillNicknameRequest().start();
        } else {
            callBack(false, "");
        }
    }

    @Override
    public boolean startNicknameActivity(Activity activity, String originFrom, String nicknameConfig, int rquestCode) {
        VALog.i(TAG, "startNicknameActivity()");
        // Malformed config is only logged. The intent is still sent with originFrom but without
        // the three guide extras.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(nicknameConfig);
        } catch (JSONException e) {
            VALog.e(TAG, "", e);
        }

        Intent intent = new Intent();
        if (jsonObject != null) {
            intent.putExtra("guideTitle", jsonObject.optString("guideTitle"));
            intent.putExtra("guideContent", jsonObject.optString("guideContent"));
            intent.putExtra("randomNickname", jsonObject.optString("randomNickname"));
        }
        intent.putExtra("originFrom", originFrom);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.NicknameDialogActivity");
        // Returns false when the target activity cannot be started, instead of letting the
        // exception reach the caller.
        try {
            activity.startActivityForResult(intent, rquestCode);
            return true;
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return false;
        }
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregisterListener");
        mNicknameConfigListener = null;
    }
}
