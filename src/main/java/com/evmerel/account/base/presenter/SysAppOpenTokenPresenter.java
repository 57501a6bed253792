/*
 * Fetches an open token for the logged-in account and reports it to an OnOpentokenResultListener
 * as a JSON string. getOpenToken stores the dialog flag, activity, listener and current openid in
 * fields, then starts one of two inner Thread requests. Both requests send parameters through
 * HttpConnect and pass the string reply to respondOutside. respondOutside sorts the reply into
 * success, vivotoken-invalid or failure, and every branch ends in callBackResult, which posts
 * delivery through MainThreadHandler. The fields are shared with the worker threads:
 * SysAppOpenTokenRequestNew reads mOpenid when it runs, and a successful reply can overwrite
 * mOpenid.
 */
package com.evmerel.account.base.presenter;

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

public class SysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter {
    private static final String TAG = "OpenTokenPresenter";
    /**
     * Read only in callbackForVivoTokenInvalid: when true and mActivity is still alive, an
     * invalid-vivotoken reply also opens password verification.
     */
    private boolean mShowDialog;
    private Activity mActivity;
    private OnOpentokenResultListener mListener;
    /**
     * Starts as AccountBase's openid; a successful reply carrying a non-empty openid replaces it,
     * and the success result reports whichever value is held.
     */
    private String mOpenid;


    @Override
    public void getOpenToken(boolean showDialog, Activity activity, String openOrUserName, OnOpentokenResultListener onOpentokenResultListener) {
        // Without a login the call returns before any field is set or any thread is started, so
        // the listener is never called.
        if (!AccountBase.getInstance().isLogin()) {
            VALog.e(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        VALog.d(TAG, "SysAppOpenTokenPresenter, account is login");
        this.mShowDialog = showDialog;
        this.mActivity = activity;
        this.mListener = onOpentokenResultListener;
        this.mOpenid = AccountBase.getInstance().getOpenid();
        String vivotoken = AccountBase.getInstance().getvivotoken();
        // Use the vivotoken request when the account app supports AIDL and both openid and vivotoken are known
        Thread request = (!Utils.isAccountAppSupportAIDL() || TextUtils.isEmpty(this.mOpenid) || TextUtils.isEmpty(vivotoken))
                ? new SysAppOpenTokenRequestOld(AccountBase.getInstance().getToken()) : new SysAppOpenTokenRequestNew(vivotoken);
        // The request runs on its own thread, so this method returns at once and the result
        // arrives later through the listener.
        request.start();
    }

    /**
     * mListener is read inside the Runnable when it runs, not when it is posted, so calling
     * unregisterListener before then drops the result.
     */
    private void callBackResult(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (SysAppOpenTokenPresenter.this.mListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    SysAppOpenTokenPresenter.this.mListener.onOpentokenResult(result);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregisterListener");
        this.mListener = null;
    }

    private void callbackForOpenTokenFailed() {
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    /**
     * Builds a result of the form {"stat":i,"msg":str}, for example stat 0 with an empty msg when
     * the server reply has neither field. If building the JSON throws, the error is only logged
     * and the listener hears nothing.
     */
    private void callbackForOpenTokenFailed(int i, String str) {
        VALog.d(TAG, "getOpentokenFailed failed: " + str);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("stat", i);
            jSONObject.put("msg", str);
            str = jSONObject.toString();
            callBackResult(str);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }


    /**
     * optString turns a missing name or opentoken into an empty string. openid comes from the
     * caller rather than this JSON, so it may be the stored value.
     */
    private void callbackForSuccess(JSONObject jSONObject, String openid) {
        VALog.d(TAG, "callbackForSuccess ");
        HashMap hashMap = new HashMap();
        hashMap.put("username", jSONObject.optString("name"));
        hashMap.put("openid", openid);
        hashMap.put("opentoken", jSONObject.optString("opentoken"));
        callBackResult(Utils.jsonEnclose(hashMap).toString());
    }

    private void callbackForVivoTokenInvalid(String response) {
        VALog.d(TAG, "callbackForVivoTokenInvalid");
        // The password dialog needs a live activity; the raw server reply is delivered whether or
        // not the dialog opens.
        if (this.mShowDialog && this.mActivity != null && !this.mActivity.isFinishing()) {
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), this.mActivity, null);
        }
        callBackResult(response);
    }

    /**
     * Only status 300 carries a body that is parsed, and its stat decides the branch.
     * {"stat":200,"name":"a","opentoken":"t"} with no openid reports the stored mOpenid.
     * {"stat":441} goes to the invalid path with the reply unchanged. {"stat":500,"msg":"m"}
     * yields {"stat":500,"msg":"m"}. A missing stat reads as 0 and so counts as a failure.
     */
    private void respondOutside(HttpConnect httpConnect, Object param, int status, String response) {
        if (status == 300) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                int stat = jSONObject.optInt("stat");
                if (stat != 200) {
                    if (stat != 441 && stat != 20002) {
                        callbackForOpenTokenFailed(stat, jSONObject.optString("msg"));
                    } else {
                        callbackForVivoTokenInvalid(response);
                    }
                } else {
                    String openid = jSONObject.optString("openid");
                    if (!TextUtils.isEmpty(openid)) {
                        this.mOpenid = openid;
                    }
                    callbackForSuccess(jSONObject, this.mOpenid);
                }
            } catch (Exception unused) {
                // A body that is not JSON ends as the same code-13 failure as status 202.
                callbackForOpenTokenFailed();
            }
        } else if (status == 202) {
            callbackForOpenTokenFailed();
        } else {
            // Any status other than 300 or 202 is reported with code 1.
            callbackForOpenTokenFailed(1, "未知异常");
        }
    }

    /**
     * Request path that authenticates with AccountBase's token as access_token. getOpenToken uses
     * it when the AIDL check fails or when openid or vivotoken is empty.
     */
    class SysAppOpenTokenRequestOld extends Thread implements HttpResponed {
        String mAuthToken;

        public SysAppOpenTokenRequestOld(String authToken) {
            this.mAuthToken = authToken;
        }

        /**
         * Bitmap replies are ignored; only the string overload feeds respondOutside.
         */
        @Override
        public void respond(HttpConnect httpConnect, Object param, int status, Bitmap bitmap) {
        }

        @Override
        public void respond(HttpConnect httpConnect, Object param, int status, String response) {
            // respondOutside receives an HttpConnect that has already been disconnected.
            httpConnect.disconnect();
            VALog.d(TAG, "GetOpentokenINFORespond connStatus: " + status);
            SysAppOpenTokenPresenter.this.respondOutside(httpConnect, param, status, response);
        }

        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "SysAppOpenTokenRequestOld run");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("externalapp", "1");
            hashMap.put("access_token", this.mAuthToken);
            // Passing this as the HttpResponed makes the string respond method above the receiver
            // of the reply.
            new HttpConnect(AccountBaseLib.getContext(), null, null).connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL, null, hashMap, 4, 1, null, this);
        }
    }

    /**
     * Request path that sends openid and vivotoken to ACCOUNT_GETTOKEN_URL instead of an access
     * token.
     */
    class SysAppOpenTokenRequestNew extends Thread implements HttpResponed {
        String mVivotoken;

        public SysAppOpenTokenRequestNew(String vivotoken) {
            this.mVivotoken = vivotoken;
        }

        @Override
        public void respond(HttpConnect httpConnect, Object param, int status, Bitmap bitmap) {
        }

        @Override
        public void respond(HttpConnect httpConnect, Object param, int status, String response) {
            httpConnect.disconnect();
            VALog.d(TAG, "GetOpentokenINFORespond connStatus: " + status);
            SysAppOpenTokenPresenter.this.respondOutside(httpConnect, param, status, response);
        }

        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "SysAppOpenTokenRequestNew run");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("externalapp", "1");
            // Reads the outer mOpenid at run time, which getOpenToken set just before starting
            // this thread.
            hashMap.put("openid", SysAppOpenTokenPresenter.this.mOpenid);
            hashMap.put("vivotoken", this.mVivotoken);
            new HttpConnect(AccountBaseLib.getContext(), null, null).connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL, null, hashMap, 4, 1, null, this);
        }
    }
}
