/*
 * Looks up account recovery information, chiefly whether an email is bound, and reports it to a
 * listener as a JSON string of the form {"stat":n,"msg":...}. retrievedAccount answers from cached
 * AccountBase values, fails early without a uuid, or starts a RetrievedInfoRequest thread. The
 * thread's response handler maps the server reply to a local stat and may write email and
 * retrievedinfo back into AccountBase. All results pass through callBackStat and callBack, which
 * post to MainThreadHandler and read the listener only when the Runnable runs.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class RetrievedInfoPresenter extends AbsRetrievedInfoPresenter {
    private static final String TAG = "RetrievedInfoPresenter";

    private AccountBase mAccountBase = AccountBase.getInstance();
    private OnRetrievedInfoListener mRetrievedInfoListener;

    /**
     * Holds the most recently started request. Starting another replaces this reference without
     * stopping the earlier thread.
     */
    private RetrievedInfoRequest request;

    class RetrievedInfoRequest extends Thread implements HttpResponed {

        RetrievedInfoRequest() {
        }

        @Override
        public void run() {
            super.run();

            // The uuid is always sent; the password hash and the token/openid pair are added only
            // when available.
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("uuid", mAccountBase.getUuid());

            String password = mAccountBase.getPassword();
            if (Utils.isNotEmpty(password)) {
                //添加密码参数
                params.put("e", "1");
                params.put("pwd", MD5.encode32(password));
            }

            // Token and openid are sent together, and only when the token is non-empty and the
            // account app supports AIDL.
            String vivotoken =  mAccountBase.getAccountInfo("vivotoken");
            if(Utils.isNotEmpty(vivotoken) && Utils.isAccountAppSupportAIDL()){
                params.put("vivotoken", vivotoken);
               params.put("openid",mAccountBase.getOpenid()) ;
            }

            HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            httpConnect.connect(getRetrievedInfoUrl(), null, params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, Bitmap bmp) {

        }

        /**
         * Status 300 goes to retrievedSuccess, and a body that fails to parse there becomes stat
         * 13. Status 202 also becomes 13, and any other status becomes 1.
         */
        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, String text) {

            if (connStatus == 300) {
                try {
                    JSONObject jobject = new JSONObject(text);
                    retrievedSuccess(jobject);
                } catch (Exception ex) {
                    VALog.e(TAG, "", ex);
                    retrievedFailed(13, "网络连接错误");
                }
            } else if (connStatus == 202) {
                retrievedFailed(13, "网络连接错误");
            } else {
                retrievedFailed(1, "未知异常");
            }
        }
    }

    /**
     * True when the token, AIDL support or the openid is missing; only then may retrievedAccount
     * answer from the cache.
     */
    private boolean isAccountOldVersion() {
        return TextUtils.isEmpty(mAccountBase.getvivotoken()) ||
                !Utils.isAccountAppSupportAIDL()
                || TextUtils.isEmpty(mAccountBase.getOpenid());
    }

    /**
     * Protected so a subclass can point the same request at another endpoint.
     */
    protected String getRetrievedInfoUrl() {
        return RequestUrlConstants.ACCOUNT_GET_ACCOUNT_INFO_URL;
    }

    private void retrievedFailed(int stat, String msg) {
        VALog.d(TAG, "retrieved account request failed, state:" + stat + ", msg:" + msg);
        callBackStat(stat, msg);
    }

    private void retrievedSuccess(JSONObject jobject) {
        int stat = jobject.optInt("stat");
        VALog.d(TAG, "retrieved account request success, state:" + stat);

        String msg = null;
        switch (stat) {
            case 200: {
                String email = jobject.optString("email");
                String upemail = jobject.optString("upemail");

                if (!"0".equals(upemail) && !TextUtils.isEmpty(email)) {
                    VALog.d(TAG, "email is already bound");
                    mAccountBase.updateAccountInfo("email", email);
                    mAccountBase.updateAccountInfo("retrievedinfo", "true");
                    msg = "true";
                } else {
                    VALog.d(TAG, "email was not bound");
                    mAccountBase.updateAccountInfo("retrievedinfo", "false");
                    msg = "false";
                }
                stat = 34;
                break;
            }
            case 400:
            case 441:
            case 20002: {
                stat = 23;
                msg = jobject.toString();
                break;
            }
            default: {
                stat = 35;
                msg = jobject.optString("msg");
                break;
            }
        }
        callBackStat(stat, msg);
    }

    private void callBackStat(int stat, String msg) {
        VALog.d(TAG, "callBackStat , state:" + stat + ", msg:" + msg);
        // A JSON error here is only logged, and the listener then gets nothing for this result.
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("stat", stat);
            jObject.put("msg", msg);
            callBack(jObject.toString());
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    private void callBack(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mRetrievedInfoListener != null) {
                    mRetrievedInfoListener.onRetrievedInfoResult(result);
                }
            }
        });
    }


    @Override
    public void retrievedAccount(OnRetrievedInfoListener listener) {
        VALog.d(TAG, "start retrieved account info");
        // The listener is replaced on every call, so an earlier request still running will deliver
        // its result to this new listener.
        mRetrievedInfoListener = listener;

        // Cached info is complete and the account uses the old protocol: no request needed
        if ("true".equals(mAccountBase.getRetrievedInfo()) && Utils.isNotEmpty(mAccountBase.getEmail()) && isAccountOldVersion()) {
            // A cache hit reports stat 34 with msg true, the same result a successful request with
            // a bound email gives, without using the network.
            VALog.d(TAG, "account info is complete");
            callBackStat(34, "true");
            return;
        }

        // A missing uuid fails with stat 35 before any thread starts, since the request needs it.
        if (TextUtils.isEmpty(mAccountBase.getUuid())) {
            VALog.w(TAG, "retrieved account: no uuid error");
            retrievedFailed(35, "uuid does not exist");
            return;
        }

        VALog.d(TAG, "start retrieved account request");
        request = new RetrievedInfoRequest();
        request.start();
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregister retrieved account info listener");
        mRetrievedInfoListener = null;
    }
}
