/*
 * Turns account info reported over AIDL into an open-token lookup for the overseas account
 * service. onAccountInfoResult posts to the main thread, and that post only starts a background
 * request thread. The thread sends the token, optional openid, auth-token flag and optional appId
 * over HTTP. The reply goes to the inherited doResponse, with the openId, name and token the
 * request was built from. On success, callBackSuccess pulls partnerOpenid and openToken from the
 * reply's data object and hands them to the inherited callBack as one JSON string.
 */
package com.evmerel.account.base.manageroversea;

import android.graphics.Bitmap;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class OverSeaGetAccountInfoAidlManager extends GetAccountInfoAidlManager {

    protected OverSeaGetAccountInfoAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static GetAccountInfoAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (OverSeaGetAccountInfoAidlManager.class) {
                if (mInstance == null) {
                    mInstance = new OverSeaGetAccountInfoAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * One thread per request, and the thread is also the HTTP response handler, so the reply can
     * be matched to the fields it was built from.
     */
    class OverseaAccountInfoRemoteRequest extends Thread implements HttpResponed {
        private String mOpenId;
        private String mToken;
        private String mName;
        private boolean mIsAuthtoken;

        OverseaAccountInfoRemoteRequest(String openId, String name, String token, boolean isAuthToken) {
            mOpenId = openId;
            mToken = token;
            mName = name;
            mIsAuthtoken = isAuthToken;
        }

        @Override
        public void run() {
            super.run();
            VALog.d("GetAccountInfoAidlManager", "OverseaAccountInfoRemoteRequest run");
            HashMap<String, String> paramsMap = new HashMap<>();
            // The token is always sent, while openid and appId are sent only when not empty.
            paramsMap.put("token", mToken);
            if (Utils.isNotEmpty(mOpenId)) {
                paramsMap.put("openid", mOpenId);
            }
            // The flag travels as the text "1" for an auth token and "0" otherwise.
            if (mIsAuthtoken) {
                paramsMap.put("isAuthToken", "1");
            } else {
                paramsMap.put("isAuthToken", "0");
            }
            // mAppid comes from the inherited manager.
            if (Utils.isNotEmpty(mAppid)) {
                paramsMap.put("appId", mAppid);
            }
            HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            // The call passes this request as the handler, so the reply arrives in respond below.
            httpConnect.connect(RequestUrlConstants.ACCOUNT_GET_OPEN_TOKEN_URL, null, paramsMap, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object object, int i, String s) {
            // Passes the reply's code and body on, together with the identity fields stored at
            // construction.
            doResponse(i, s, mOpenId, mName, mToken);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object object, int i, Bitmap bitmap) {

        }
    }

    @Override
    public void onAccountInfoResult(final String name, final String openId, final String vivoToken, final boolean isAuthtoken) {
        // Only the thread start is posted; the network call itself runs on the new thread, off the
        // main thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new OverseaAccountInfoRemoteRequest(openId, name, vivoToken, isAuthtoken).start();
            }
        });
    }

    @Override
    protected void callBackSuccess(JSONObject obj, String openId, String name, String token) {
        VALog.d("GetAccountInfoAidlManager", "callBackSuccess");
        // Empty values are left out of the result. For a data object with partnerOpenid "p1" and
        // openToken "", the JSON holds only partnerOpenid.
        JSONObject dataObj = obj.optJSONObject("data");
        HashMap<String, String> hashMap = new HashMap<>();
        String partOpenID = dataObj.optString("partnerOpenid");
        String openTokenU = dataObj.optString("openToken");
        if (Utils.isNotEmpty(partOpenID)) {
            hashMap.put("partnerOpenid", partOpenID);
        }
        if (Utils.isNotEmpty(openTokenU)) {
            hashMap.put("openToken", openTokenU);
        }
        callBack(Utils.jsonEnclose(hashMap).toString());
    }

}
