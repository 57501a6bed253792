/*
 * Asks the server for an open token for a given app id on a background thread and hands a JSON
 * string to the registered listener on the main thread. getOpenToken stores the dialog flag,
 * activity, app id and listener in fields. It then starts a SysAppOpenTokenRequest, whose run
 * sends the account's openid, a token and the app id. respond maps the reply to one of three
 * outcomes: a trimmed success object, a token-invalid result that may first start password
 * verification, or a failure object with stat and msg. unregisterListener clears only the
 * listener, so results that arrive later are dropped when delivered.
 */
package com.evmerel.account.base.presenteroversea;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class OverseaSysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter {
    private static final String TAG = "OverseaSysAppOpenTokenPresenter";

    private OnOpentokenResultListener mListener;
    private boolean mShowDialog;
    private Activity mActivity;
    private String mAppid;

    @Override
    public void getOpenToken(boolean showDialog, Activity activity, String appid, OnOpentokenResultListener listener) {
        VALog.i(TAG, "getOpenToken showDialog :" + showDialog + ", appid : " + appid);
        mShowDialog = showDialog;
        mActivity = activity;
        mListener = listener;
        mAppid = appid;
        // An empty app id fails at once with stat 1 and no request is sent; the return also skips
        // the end log.
        if (TextUtils.isEmpty(mAppid)) {
            VALog.e(TAG, "AppId is null");
            callbackForOpenTokenFailed(1, "请传入appid");
            return;
        } else {
            // A new thread is started for each call; its run reads mAppid from the field rather
            // than taking a parameter.
            SysAppOpenTokenRequest sysAppOpenTokenRequest = new SysAppOpenTokenRequest();
            sysAppOpenTokenRequest.start();
        }
        VALog.d(TAG, "getOpenToken end");
    }

    @Override
    public void unregisterListener() {
        mListener = null;
    }

    class SysAppOpenTokenRequest extends Thread implements HttpResponed {
        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "SysAppOpenTokenRequest start");
            HashMap<String, String> params = new HashMap();

            String openId = AccountBase.getInstance().getOpenid();
            if (Utils.isNotEmpty(openId)) {
                params.put("openid", openId);
            }

            // Token choice: a non-empty value from the first getter is sent with isAuthToken 0.
            // Otherwise getToken's value is put unconditionally with isAuthToken 1.
            String vivoToken = AccountBase.getInstance().getvivotoken();
            if (Utils.isNotEmpty(vivoToken)) {
                params.put("token", vivoToken);
                params.put("isAuthToken", "0");
            } else {
                params.put("token", AccountBase.getInstance().getToken());
                params.put("isAuthToken", "1");
            }

            if (Utils.isNotEmpty(mAppid)) {
                params.put("appId", mAppid);
            }

            HttpConnect t = new HttpConnect(AccountBaseLib.getContext(), null, null);
            t.connect(RequestUrlConstants.ACCOUNT_GET_OPEN_TOKEN_URL, null, params, 4, 1, null, this);
            VALog.d(TAG, "SysAppOpenTokenRequest end");
        }

        @Override
        public void respond(HttpConnect from, Object wParam, int lParam, String msg) {
            from.disconnect();
            VALog.d(TAG, "SysAppOpenTokenRequest connStatus: " + lParam);
            // With status 300 the body is parsed as JSON and a parse exception gives stat 13.
            // Status 202 also gives stat 13, and any other status gives stat 1.
            if (lParam == 300) {
                try {
                    JSONObject json = new JSONObject(msg);
                    int stat = json.optInt("stat");
                    // Stat 200 delivers the data object, and 441 and 20002 both take the
                    // token-invalid path with the raw body. Any other stat, for example 500,
                    // becomes a stat/msg object carrying 500 and the server's msg text.
                    switch (stat) {
                        case 200:
                            JSONObject data = json.optJSONObject("data");
                            // If the reply has no data object, callBackSuccess throws inside this
                            // try, and the catch turns it into stat 13.
                            callBackSuccess(data);
                            break;
                        case 441:
                        case 20002:
                            callbackForVivoTokenInvalid(msg);
                            break;
                        default:
                            String error = json.optString("msg");
                            callbackForOpenTokenFailed(stat, error);
                            break;
                    }
                    return;
                } catch (Exception e) {
                    callbackForOpenTokenFailed();
                }
            } else if (lParam == 202) {
                callbackForOpenTokenFailed();
            } else {
                callbackForOpenTokenFailed(1, "未知异常");
            }

        }

        @Override
        public void respond(HttpConnect from, Object wParam, int lParam, Bitmap bitmap) {

        }
    }

    private void callbackForVivoTokenInvalid(String msg) {
        VALog.d(TAG, "callbackForVivoTokenInvalid");
        // Password verification is launched only when a dialog was requested and the stored
        // activity is still present and not finishing; the raw response is delivered to the
        // listener either way.
        if (mShowDialog && null != mActivity && !mActivity.isFinishing()) {
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), mActivity, null);
        }
        callBackResult(msg);
    }

    private void callBackSuccess(JSONObject data) {
        VALog.d(TAG, "callBackSuccess");
        // Only the two known fields are kept, and an empty one is left out. For example, data with
        // openToken "t" and no partnerOpenid yields a map holding just openToken. jsonEnclose's
        // result is cast to JSONObject.
        HashMap<String, String> result = new HashMap<String, String> ();
        String partnerOpenid = data.optString("partnerOpenid");
        String openToken = data.optString("openToken");
        if (Utils.isNotEmpty(partnerOpenid)) {
            result.put("partnerOpenid", partnerOpenid);
        }
        if (Utils.isNotEmpty(openToken)) {
            result.put("openToken", openToken);
        }
        JSONObject totalData = (JSONObject) Utils.jsonEnclose(result);
        callBackResult(totalData.toString());
    }

    /**
     * No-argument form for transport and parse failures; it fixes stat 13 with the network-error
     * text.
     */
    private void callbackForOpenTokenFailed() {
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    private void callbackForOpenTokenFailed(int stat, String msg) {
        VALog.d(TAG, "getOpentokenFailed failed: " + msg);
        try {
            // wrap stat and message into the JSON result expected by the listener
            JSONObject result = new JSONObject();
            result.put("stat", stat);
            result.put("msg", msg);
            // msg is reassigned to the JSON text, so the listener receives the whole object, not
            // the bare message.
            msg = result.toString();
            callBackResult(msg);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }

    }

    private void callBackResult(final String msg) {
        // Delivery is posted to the main thread and the listener is checked there, so a listener
        // cleared by unregisterListener in the meantime gets nothing.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                 if (null != mListener) {
                     VALog.d(TAG, "callBackResult callback");
                     mListener.onOpentokenResult(msg);
                 }
            }
        });
    }
}
