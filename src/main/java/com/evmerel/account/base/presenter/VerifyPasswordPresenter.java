/*
 * Checks a password against the server on a background thread and reports a JSON string to the
 * registered listener on the main thread. verifyPassword stores the listener and remove-account
 * flag in fields, resolves uuid and openid, and then starts a VerifyPasswordRequest. That
 * request's respond callback routes the reply to verifyResponse or to a failure result. Every
 * outcome, including the local checks that skip the network, ends in callBackResult, which reads
 * mVerifyListener only when the posted task runs. On success, a non-empty authtoken replaces the
 * stored tokens, and the local account may be removed.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class VerifyPasswordPresenter extends AbsVerifyPasswordPresenter {
    private static final String TAG = "VerifyPasswordPresenter";

    private AccountBase mAccountBase = AccountBase.getInstance();

    /**
     * Canned success body, handed to the listener when no uuid or openid can be found and the
     * local account is removed without asking the server.
     */
    private static final String VERIFY_SUCCESS="{\"stat\": \"200\",\"msg\": \"密码输入正确\"}";

    private boolean mIsRemoveAccount;
    private OnPasswordInfoVerifyListener mVerifyListener;
    private VerifyPasswordRequest mRequest;


    /**
     * One-shot worker: run builds the form and sends it, and HttpConnect reports the outcome
     * through respond; a new instance is created for each verification.
     */
    class VerifyPasswordRequest extends Thread implements HttpResponed{
        private String mPassword;
        private String mSecretUUID;
        private String mUUid;
        private String mOpenid;

        public VerifyPasswordRequest(String password, String uUid, String openid) {
            mPassword = password;
            mUUid = uUid;
            mOpenid = openid;
        }

        @Override
        public void run() {
            HashMap<String, String> params = new HashMap();
            Utils.checkPut(params, "uuid", mUUid);
            params.put("e", "1");
            // The form never carries the plain password, only the output of MD5.encode32.
            Utils.checkPut(params, "pwd", MD5.encode32(mPassword));
            Utils.checkPut(params, "openid", mOpenid);
            // A fresh nonce for each request: a 36-character UUID minus its 4 hyphens leaves 32
            // hex characters. verifyResponse accepts the reply only if it echoes this value back.
            mSecretUUID = UUID.randomUUID().toString().replace("-", "");
            params.put("secretUUID", mSecretUUID);

            HttpConnect t = new HttpConnect(AccountBaseLib.getContext(), null, null);
            t.connect(getVerifyPwdUrl(), null, params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect from, Object wParam, int lParam, String msg) {
            // disconnect is called before the result is inspected, so it runs on every path.
            from.disconnect();
            // Only status 300 with a non-empty body is parsed; an empty body and every other
            // status, 202 included, become the stat 13 network-error result.
            if (lParam == 300) {
                if (Utils.isNotEmpty(msg)) {
                    verifyResponse(msg, mIsRemoveAccount, mSecretUUID);
                } else {
                    verifyFailed();
                }
            } else if (lParam == 202) {
                verifyFailed();
            } else {
                verifyFailed();
            }
        }

        @Override
        public void respond(HttpConnect from, Object wParam, int lParam, Bitmap bitmap) {

        }
    }



    /**
     * Verify the password.
     * @param openid
     * @param passWordInput
     * @param isRemoveAccount
     * @param listener
     */
    @Override
    public void verifyPassword(final String openid, final String passWordInput, boolean isRemoveAccount, OnPasswordInfoVerifyListener listener) {
        VALog.i(TAG, "verifyPassword start");
        // Kept in fields because respond and callBackResult read them when the reply arrives, not
        // when the request starts.
        mIsRemoveAccount = isRemoveAccount;
        mVerifyListener = listener;

        // An empty password is rejected locally with the stat 400 result, and no request is made.
        if (TextUtils.isEmpty(passWordInput)) {
            VALog.e(TAG, "verifyPassword, password is empty");
            verifyPwdError();
            return;
        }

        final String uuid = BBKAccountManager.getInstance().getUuid();
        String openid1 = openid;
        // The caller's openid takes precedence; the account manager's stored openid is only a
        // fallback.
        if (TextUtils.isEmpty(openid)) {
            VALog.d(TAG, "openid is null then getOpenid");
            openid1 = BBKAccountManager.getInstance().getOpenid();
        }
        final String newOpenid = openid1;

        // With neither identifier, AIDL account data is tried for an openid. If that openid is
        // also empty, or AIDL is unsupported, the result is reported as passed and the local
        // account is removed, whatever isRemoveAccount says.
        if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(newOpenid)) {
            VALog.e(TAG, "verify password no uuid no openid");
            if (Utils.isAccountAppSupportAIDL()) {
                BBKAccountManager.getInstance().getAccountData(new OnAccountDataListener() {
                    @Override
                    public void onAccountInfo(String username, String accountDataOpenid, String authToken, boolean isLogin) {
                        if (TextUtils.isEmpty(accountDataOpenid)) {
                            callBackResult(VERIFY_SUCCESS);
                            mAccountBase.accountRemove();
                        } else {
                            // uuid is empty on this path, so the request carries the openid
                            // returned by getAccountData.
                            mRequest = new VerifyPasswordRequest(passWordInput, uuid, accountDataOpenid);
                            mRequest.start();
                        }
                    }
                });
            } else {
                callBackResult(VERIFY_SUCCESS);
                mAccountBase.accountRemove();
            }
        } else {
            VALog.d(TAG, "start verify password input request");
            mRequest = new VerifyPasswordRequest(passWordInput, uuid, newOpenid);
            mRequest.start();
            VALog.d(TAG, "verifyPassword end");
        }
    }

    /**
     * Protected, so a subclass can override it and send the same form to another endpoint.
     */
    protected String getVerifyPwdUrl() {
        return RequestUrlConstants.ACCOUNT_VARIFYASSWORD_URL;
    }

    /**
     * Unregister listener.
     */
    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregister verify password input listener");
        // Clearing the listener turns any callBackResult task already posted into a no-op; nulling
        // mRequest does not stop a thread that is already running.
        mVerifyListener = null;
        mRequest = null;
    }

    /**
     * Verify password interface callback.
     *
     * @param jsondata
     * @param removeAccount
     * @param secretUUID
     */
    private void verifyResponse(String jsondata, boolean removeAccount, String secretUUID) {
        VALog.d(TAG, "verify password input success");
        try {
            JSONObject obj = new JSONObject(jsondata);
            String responseSecretUUID = obj.optString("secretUUID");
            // When the local nonce is empty, the check is skipped. Otherwise the reply's
            // secretUUID must match exactly; a missing or different value gives the stat 400
            // wrong-password result.
            if (TextUtils.isEmpty(secretUUID) || secretUUID.equals(responseSecretUUID)) {
                int errcode = obj.optInt("stat");
                // Only stat 200 counts as success; any other stat, and any parse exception, falls
                // through to the final line, which forwards the raw server body unchanged.
                if (errcode == 200) {
                    //update authtoken
                    String authtoken = obj.optString("authtoken");
                    if (!TextUtils.isEmpty(authtoken)) {
                        // The same authtoken is written to both token slots.
                        mAccountBase.setAuthToken(authtoken);
                        mAccountBase.setVivoToken(authtoken);
                    }

                    callBackResult(jsondata);

                    // Removal happens after the result has been posted, not after the listener has
                    // run.
                    if (removeAccount) {
                        VALog.d(TAG, "remove local account");
                        mAccountBase.accountRemove();
                    }
                    return;
                }
            } else {
                verifyPwdError();
                return;
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }

        callBackResult(jsondata);
    }

    /**
     * Verify password callback
     *
     * @param msg
     */
    private void callBackResult(final String msg) {
        // The listener always runs on the main thread, whichever thread produced the result, and
        // the null check is made at delivery time.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != mVerifyListener) {
                    VALog.d(TAG, "callback verify password input result");
                    mVerifyListener.onPasswordInfoVerifyResult(msg);
                }
            }
        });
    }

    /**
     * Password input error
     */
    private void verifyPwdError() {
        VALog.d(TAG, "verify password input error");
        // Builds a stat 400 object; it is used for an empty password and for a nonce mismatch.
        JSONObject obj = new JSONObject();
        try {
            obj.put("stat", 400);
            obj.put("msg", "密码错误，请重新输入");
            callBackResult(obj.toString());
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    /**
     * Password input failed
     */
    private void verifyFailed() {
        VALog.d(TAG, "verify password input failed");
        // Stat 13 marks transport failures: any status other than 300, or an empty body.
        JSONObject obj = new JSONObject();

        try {
            obj.put("stat", 13);
            obj.put("msg", "网络连接错误");
            callBackResult(obj.toString());
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

}
