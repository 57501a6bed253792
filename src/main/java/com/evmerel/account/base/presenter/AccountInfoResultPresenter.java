/*
 * Fetches the logged-in account's profile from the server on a background thread and hands a JSON
 * string to one listener on the main thread. getAccountInfoForResult stores its options in fields
 * and starts one of two request threads, chosen by whether the account app supports the new token.
 * Both threads share the same response handling. A successful response updates cached fields in
 * AccountBase and is reduced to a fixed set of keys. Errors are wrapped as stat and msg, and a
 * token-invalid response may prompt password verification first and is passed through raw. The
 * threads read the option fields later, so they reflect the most recent call.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountInfoResultPresenter extends AbsAccountInfoResultPresenter {

    private static final String TAG = "AccountInfoResultPresenter";
    private OnAccountInfoResultListener mOnAccountInfoResultListener;
    private Activity mActivity;
    private boolean mShowDialog;
    private boolean mShouldValidateToken;

    /**
     * These are protected so a subclass can supply other endpoints; the old-token thread picks
     * between the first two, and the new-token thread uses the third.
     */
    protected String getAccountInfoWithOldTokenExpiresUrl() {
        return RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED;
    }

    protected String getAccountInfoWithOldTokenUrl() {
        return RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL;
    }

    protected String getAccountInfoNewTokenRequestUrl() {
        return RequestUrlConstants.ACCOUNT_GETTOKEN_URL;
    }

    @Override
    public void getAccountInfoForResult(boolean showDialog, Activity activity, OnAccountInfoResultListener onAccountInfoResultListener) {
        // Defaults to validating the token.
        getAccountInfoForResult(showDialog, activity, true, onAccountInfoResultListener);
    }

    @Override
    public void getAccountInfoForResult(boolean showDialog, Activity activity, boolean shouldValidateToken, OnAccountInfoResultListener onAccountInfoResultListener) {
        VALog.i(TAG, "getAccountInfoForResult showDialog : " + showDialog + ", shouldValidateToken : " + shouldValidateToken);
        // When not logged in, the method returns without ever calling the listener, so the caller
        // gets no result at all.
        if (!AccountBase.getInstance().isLogin()) {
            VALog.e(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        
        VALog.d(TAG, "SysAppOpenTokenPresenter, account is login");
        mShowDialog = showDialog;
        mActivity = activity;
        mShouldValidateToken = shouldValidateToken;
        mOnAccountInfoResultListener = onAccountInfoResultListener;
        // The new-token thread sends the vivo token and openid; the old-token thread sends
        // access_token instead.
        if (Utils.isAccountAppSupportAIDLAndUseNewToken()) {
            new AccountInfoNewTokenRequest().start();
        } else {
            new AccountInfoOldTokenRequest().start();
        }
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregisterListener");
        // After this, pending results are dropped, but a running request still completes and may
        // still update AccountBase.
        mOnAccountInfoResultListener = null;
    }

    /**
     * Callback result string
     * 
     * @param result Account information json string
     */
    private void callBack(final String result) {
        // Posting to the main thread lets the listener touch UI. The listener is read when the
        // runnable runs, so unregistering in between drops the result.
        MainThreadHandler.getInstance().post(new Runnable() {
            
            @Override
            public void run() {
                if(mOnAccountInfoResultListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mOnAccountInfoResultListener.onAccountInfoResult(result);
                }
            }
        });
    }

    /**
     * Callback request failure
     */
    private void callBackFailed() {
        VALog.d(TAG, "callBackFailed failed");
        // Both network failures and unparseable responses map to stat 13.
        callBackStat(13, "网络连接错误");
    }

    /**
     * Callback custom request response code
     * 
     * @param stat Final response code
     * @param msg Request result when failed
     */
    private void callBackStat(int stat, String msg) {
        VALog.d(TAG, "callBackStat stat:" + stat + ",failed: " + msg);
        try {
            // For example, callBackStat(13, msg) gives the listener a string such as
            // {"stat":13,"msg":"..."}.
            JSONObject obj = new JSONObject();
            obj.put("stat", stat);
            obj.put("msg", msg);
            callBack(obj.toString());
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    /**
     * Analyze request results and callback
     * 
     * @param obj Response json object
     */
    private void callBackSuccess(JSONObject obj) {
        VALog.d(TAG, "callBackSuccess");
        String email = "";
        String phone = "";
        String name = "";
        String sk = "";
        String username = "";
        String openid = "";

        // optString yields an empty string for a missing key. Each later non-empty field
        // overwrites username, so name beats phone and phone beats email: a response with email
        // and phonenum but no name reports the phone number.
        email = obj.optString("email");
        if (Utils.isNotEmpty(email)) {
            // The cache is written only when the value differs from the stored one.
            if (!email.equals(AccountBase.getInstance()
                    .getAccountInfo("email"))) {
                AccountBase.getInstance().updateAccountInfo("email",
                        email);
            }
            username = email;
        }

        phone = obj.optString("phonenum");
        if (Utils.isNotEmpty(phone)) {
            if (!phone.equals(AccountBase.getInstance()
                    .getAccountInfo("phonenum"))) {
                AccountBase.getInstance().updateAccountInfo(
                        "phonenum", phone);
            }
            username = phone;
        }

        name = obj.optString("name");
        if (Utils.isNotEmpty(name)) {
            if (!name.equals(AccountBase.getInstance().getAccountInfo(
                    "name"))) {
                AccountBase.getInstance().updateAccountInfo("name",
                        name);
            }
            username = name;
        }

        sk = obj.optString("sk");
        if (Utils.isNotEmpty(sk)) {
            if (!sk.equals(AccountBase.getInstance().getAccountInfo("sk"))) {
                AccountBase.getInstance().updateAccountInfo("sk", sk);
            }
        }

        // If the response has no openid or the same one as cached, the cached openid from
        // getOpenid is reported instead.
        openid = obj.optString("openid");
        if (Utils.isNotEmpty(openid) && !openid.equals(AccountBase.getInstance().getAccountInfo(
                "openid"))) {
            AccountBase.getInstance().updateAccountInfo(
                    "openid", openid);
        } else {
            openid = AccountBase.getInstance().getOpenid();
        }

        // The result always has these six keys. Fields the response lacked are sent as empty
        // strings, and sk is never taken from the cache.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("openid", openid);
        params.put("phonenum", phone);
        params.put("email", email);
        params.put("sk", sk);
        params.put("vivotoken", AccountBase.getInstance().getvivoToken());
        callBack(Utils.jsonEnclose(params).toString());
    }

    /**
     * 获取 账号 openid 信息的Request请求 线程，使用旧的 token
     * 
     */
    class AccountInfoOldTokenRequest extends Thread implements HttpResponed {

        public AccountInfoOldTokenRequest() {
        }

        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "AccountInfoOldTokenRequest run");
            String url;
            // Shared by both URL branches; access_token is added after the branch in every case.
            HashMap<String, String> params = new HashMap<String, String>();
            // The non-validating URL is used only when validation is off and the host package is
            // not com.evmerel.cloud. That package always takes the validating URL, which also sends
            // the region code.
            if (!mShouldValidateToken && !"com.evmerel.cloud".equals(AccountBaseLib.getContext().getPackageName())) {
                url = getAccountInfoWithOldTokenUrl();
                VALog.d(TAG, "AccountInfoOldTokenRequest mShouldValidateToken false");
            } else {
                url = getAccountInfoWithOldTokenExpiresUrl();
                VALog.d(TAG, "AccountInfoOldTokenRequest mShouldValidateToken true");
                // A failure while reading the region code is ignored, and the request then goes
                // out without regionCode.
                try {
                	if(!TextUtils.isEmpty(AccountBase.getInstance().getAccountRegionCode())) {
                		params.put("regionCode", AccountBase.getInstance().getAccountRegionCode());
                 	}
				} catch (Exception e) {
				}
            }
            
            params.put("access_token", AccountBase.getInstance().getToken());
			// Completion is reported through respond on this object, which runs on whatever thread
			// HttpConnect calls it from and reaches the listener only via callBack.
			new HttpConnect(AccountBaseLib.getContext(), null, null).connect(url, null,
					params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect conn, Object param, int status,
                String response) {
            // The connection is released first, whatever the status.
            conn.disconnect();
            VALog.d(TAG, "AccountInfoOldTokenRequest respond connStatus:" + status);
            // Only status 300 has its body parsed. Status 202 is reported as a network failure,
            // and any other status as stat 1.
            if (status == 300) {
                VALog.d(TAG, "AccountInfoOldTokenRequest respond success");
                try {
                    JSONObject obj = new JSONObject(response);
                    String openid = obj.optString("openid");
                    String originalOpenid = AccountBase.getInstance().getOpenid();

                    // The openid is replaced only when both the old and new values are non-empty
                    // and they differ. This runs before the stat check, so even an error response
                    // can change it.
                    if (!TextUtils.isEmpty(openid)  && !TextUtils.isEmpty(originalOpenid) && !originalOpenid.equals(openid)) {
                        AccountBase.getInstance().updateAccountInfo("openid", openid);
                        VALog.e(TAG, "openid is changed by server, modify to new openid");
                    }

                    // stat 200 means success, and 441 or 20002 take the token-invalid path. Any
                    // other stat, including a missing one read as 0, is passed on with the
                    // server's msg.
                    int stat = obj.optInt("stat");
                    if (stat == 200) {
                        callBackSuccess(obj);
                    } else if (stat == 441 || stat == 20002) {
                        callbackForVivoTokenInvalid(response);
                    } else {
                        callBackStat(stat, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    callBackFailed();
                }
            } else if (status == 202) {
                callBackFailed();
            } else {
                callBackStat(1, "未知异常");
            }
        }

        /**
         * Bitmap responses are ignored.
         */
        @Override
        public void respond(HttpConnect conn, Object param, int status,
                Bitmap bitmap) {
        }

    }

    /**
     * @param result 回调给调用方的原始响应
     * @desc vivo token失效时的回调
     */
    private void callbackForVivoTokenInvalid(String result) {
        VALog.d(TAG, "callbackForVivoTokenInvalid");
        // The verification screen starts only when a dialog was asked for and the activity is
        // still alive. In every case the listener gets the raw server response, not a stat/msg
        // object.
        if(mShowDialog && mActivity != null && !mActivity.isFinishing()) {
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), mActivity, null);
        }
        callBack(result);
    }

    /**
     * 获取 账号 openid 信息的Request请求 线程，使用新的vivo token
     */
    class AccountInfoNewTokenRequest extends Thread implements HttpResponed {

        public AccountInfoNewTokenRequest() {
        }

        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "AccountInfoNewTokenRequest run");
            HashMap<String, String> params = new HashMap<String, String>();
            // Unlike the old-token thread, this sends no access_token and always tries to add the
            // region code, whatever mShouldValidateToken says.
            params.put("vivotoken", AccountBase.getInstance().getvivotoken());
            params.put("openid", AccountBase.getInstance().getOpenid());
            try {
            	if(!TextUtils.isEmpty(AccountBase.getInstance().getAccountRegionCode())) {
            		params.put("regionCode", AccountBase.getInstance().getAccountRegionCode());
             	}
			} catch (Exception e1) {
			}
            new HttpConnect(AccountBaseLib.getContext(), null, null).connect(getAccountInfoNewTokenRequestUrl(), null,
                    params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect conn, Object param, int status,
                String response) {
            // Status and stat are handled exactly as in the old-token thread, openid replacement
            // included.
            conn.disconnect();
            VALog.d(TAG, "AccountInfoNewTokenRequest respond connStatus:" + status);
            if (status == 300) {
                VALog.d(TAG, "AccountInfoNewTokenRequest respond success");
                try {
                    JSONObject obj = new JSONObject(response);
                    String openid = obj.optString("openid");
                    String originalOpenid = AccountBase.getInstance().getOpenid();

                    if (!TextUtils.isEmpty(openid)  && !TextUtils.isEmpty(originalOpenid) && !originalOpenid.equals(openid)) {
                        AccountBase.getInstance().updateAccountInfo("openid", openid);
                        VALog.e(TAG, "openid is changed by server, modify to new openid");
                    }

                    int stat = obj.optInt("stat");
                    if (stat == 200) {
                        callBackSuccess(obj);
                    } else if (stat == 441 || stat == 20002) {
                        callbackForVivoTokenInvalid(response);
                    } else {
                        callBackStat(stat, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    callBackFailed();
                }
            } else if (status == 202) {
                callBackFailed();
            } else {
                callBackStat(1, "未知异常");
            }
        }

        /**
         * Bitmap responses are ignored.
         */
        @Override
        public void respond(HttpConnect conn, Object param, int status,
                Bitmap bitmap) {
        }

    }
}
