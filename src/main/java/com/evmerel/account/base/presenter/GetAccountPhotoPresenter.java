/*
 * Fetches the logged-in account's avatar URL over HTTP on a background thread and reports the
 * outcome to one listener on the main thread. getAccountPhoto stores the listener, then either
 * posts a not-logged-in error or starts a GetAccountPhotoRequest thread that sends the account
 * uuid. The text respond callback parses the reply and routes it to callBackSuccess or
 * callBackFailed, which post to MainThreadHandler and read the listener field only when the posted
 * task runs.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class GetAccountPhotoPresenter extends AbsGetAccountPhotoPresenter {
    private static final String TAG = "GetAccountPhotoPresenter";
    /**
     * Shared by the caller's thread, the request thread and the main thread; a second
     * getAccountPhoto call replaces it, so any earlier pending request reports to the newer
     * listener.
     */
    private OnAccountPhotoDataListener mOnAccountPhotoDataListener;

    class GetAccountPhotoRequest extends Thread implements HttpResponed {

        GetAccountPhotoRequest() {
        }

        @Override
        public void run() {
            super.run();

            VALog.d(TAG, "GetAccountPhotoRequest run");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uuid", AccountBase.getInstance().getUuid());
            HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            // Passing this as the responder means the result comes back through one of the respond
            // overloads below.
            httpConnect.connect(RequestUrlConstants.ACCOUNT_GET_AVATAR_URL, null, params, 4, 1, null, this);
        }

        /**
         * A Bitmap reply produces no callback; only the text overload reports to the listener.
         */
        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, Bitmap bmp) {

        }

        @Override
        public void respond(HttpConnect connect, Object params, int connStatus, String text) {
            // Disconnecting before branching releases the connection on every outcome.
            connect.disconnect();
            VALog.d(TAG, "GetAccountPhotoRequest respond connStatus:" + connStatus);

            // Only status 300 reads the body; 202 maps to code 13 and any other status to code 1
            // without touching text.
            if (connStatus == 300) {
                VALog.d(TAG, "GetAccountPhotoRequest respond success");
                try {
                    JSONObject jobject = new JSONObject(text);
                    int stat = jobject.optInt("stat");
                    // A reply with "stat" 200 yields success with "avatarURL"; a missing "stat"
                    // reads as 0 and is reported as a failure with "msg", or an empty string if
                    // absent.
                    if (stat != 200) {
                        String msg = jobject.optString("msg");
                        callBackFailed(stat, msg);
                    } else {
                        String avatarURL = jobject.optString("avatarURL");
                        callBackSuccess(stat, avatarURL);
                    }
                } catch (Exception ex) {
                    // Null or malformed text lands here and is reported as code 13.
                    VALog.e(TAG, "", ex);
                    callBackFailed(13, "网络连接错误");
                }
            } else if (connStatus == 202) {
                callBackFailed(13, "网络连接错误");
            } else {
                callBackFailed(1, "未知异常");
            }
        }
    }

    private void callBackSuccess(final int stat, final String avatarURL) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when posted, so unregisterListener called in
                // between suppresses the callback.
                if (mOnAccountPhotoDataListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoLoad(stat, avatarURL);
                }
            }
        });

    }

    private void callBackFailed(final int stat, final String msg) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoError(stat, msg);
                }
            }
        });

    }

    @Override
    public void getAccountPhoto(OnAccountPhotoDataListener listener) {
        if (!AccountBase.getInstance().isLogin()) {
            VALog.e(TAG, "GetAccountPhotoPresenter, account not login return");
            // Stored before posting the error so the not-logged-in failure still reaches this
            // listener.
            mOnAccountPhotoDataListener = listener;
            callBackFailed(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, "account is not login");
        } else {
            VALog.d(TAG, "GetAccountPhotoPresenter, account is login");
            mOnAccountPhotoDataListener = listener;
            new GetAccountPhotoRequest().start();
        }
    }

    @Override
    public void unregisterListener() {
        mOnAccountPhotoDataListener = null;
    }
}
