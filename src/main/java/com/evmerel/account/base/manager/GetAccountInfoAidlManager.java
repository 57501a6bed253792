/*
 * Lazily created singleton that fetches account details for the user and delivers them as a JSON
 * string, on the main thread, to registered OnAccountInfoRemouteResultListener objects. A request
 * stores the dialog flag, activity and external-app mode, then asks AIDLManager to bind for
 * account info. AIDLManager later calls onAccountInfoResult with name, openId and token, which
 * starts a background HTTP request to one of two token URLs, chosen by the oldToken flag.
 * doResponse maps the HTTP status and the server's stat to success, token-invalid or failure, and
 * each outcome ends in callBack. Request state lives in shared fields, so a second request before
 * the first answers overwrites it.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GetAccountInfoAidlManager implements AidlListener {
	protected static final String TAG = "GetAccountInfoAidlManager";
	/**
	 * Copy-on-write, so callBack's main-thread iteration works on a snapshot and is not disturbed
	 * by concurrent add or remove.
	 */
	protected CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> mOnAccountInfoRemouteResultListeners;
    protected static GetAccountInfoAidlManager mInstance;
    /**
     * When true, externalapp=1 is added to the HTTP request and success returns only username,
     * openid and opentoken. When false, success returns username, openid, vivotoken, phonenum,
     * email and sk.
     */
    protected boolean mForOutsideApp;
    /**
     * When true and the activity is still alive, an invalid-token response opens password
     * verification.
     */
    protected boolean mShowDialog;
    protected String mAppid;
    /**
     * Held weakly so a pending request does not keep the activity alive. It is replaced only when
     * a non-null activity is passed, so an older activity may remain.
     */
    protected WeakReference<Activity> mActivity;

	protected GetAccountInfoAidlManager() {
		mOnAccountInfoRemouteResultListeners = new CopyOnWriteArrayList<OnAccountInfoRemouteResultListener>();
		mForOutsideApp = true;
		AIDLManager.getInstance().addListener(this);
	}
	
	public static GetAccountInfoAidlManager getInstance() {
		if(mInstance == null) {
			synchronized (GetAccountInfoAidlManager.class) {
				if(mInstance == null) {
					mInstance = new GetAccountInfoAidlManager();
				}
			}
		}
		return mInstance;
	}

	public void getAccountInfoForExternalApp(boolean showDialog, Activity activity) {
		VALog.i(TAG, "##### getAccountInfoForExternalApp #####");
		// Not logged in: returns without any callback, so listeners hear nothing.
		if(!AccountBase.getInstance().isLogin()) {
			VALog.e(TAG, "#####getAccountInfoForExternalApp, account not login return #####");
			return;
		}
		VALog.d(TAG, "##### getAccountInfoForExternalApp, account is login #####");
		mShowDialog = showDialog;
		if(activity != null) {
			mActivity = new WeakReference<Activity>(activity);
		}
		// mShowDialog and mActivity are already updated here. An unsupported account app gets stat
		// -4, and no bind happens.
		if(!Utils.isAccountAppSupportAIDL()) {
			callBackFailed(-4, "帐户版本不支持");
			return ;
		}
		mForOutsideApp = true;
		AIDLManager.getInstance().bindServiceForAccountInfo();
	}
	
	/**
	 * Stores appid, then runs the same checks and bind as the two-argument overload.
	 */
	public void getAccountInfoForExternalApp(boolean showDialog, String appid, Activity activity) {
		mAppid = appid;
		getAccountInfoForExternalApp(showDialog, activity);
	}

	/**
	 * Internal variant with no login or AIDL-support check; mForOutsideApp false selects the full
	 * field set on success.
	 */
	public void getAccountInfoRemote(boolean showDialog, Activity activity) {
		VALog.i(TAG, "##### getAccountInfoRemote #####");
		mShowDialog = showDialog;
		if(activity != null) {
			mActivity = new WeakReference<Activity>(activity);
		}
		mForOutsideApp = false;
		AIDLManager.getInstance().bindServiceForAccountInfo();
	}

	public void registeonAccountInfoRemouteResultListeners(
			OnAccountInfoRemouteResultListener listener) {
		VALog.i(TAG, "##### registeonAccountInfoRemouteResultListeners #####");
		if (listener != null) {
			// Duplicates are skipped, so one listener gets one callback per result.
			if (!mOnAccountInfoRemouteResultListeners.contains(listener)) {
				mOnAccountInfoRemouteResultListeners.add(listener);
			}
		}
	}

	/**
	 * Request for tokens flagged old: sends the token as access_token to the original token URL.
	 * respond passes the reply, with the stored openId and name, to doResponse.
	 */
	class AccountInfoRemoteOldTokenRequest extends Thread implements HttpResponed {
		String mAuthToken;
		String mOpenId;
		String mName;

		AccountInfoRemoteOldTokenRequest(String openId, String authToken, String name) {
			mAuthToken = authToken;
			mOpenId = openId;
			mName = name;
		}

		@Override
		public void respond(HttpConnect connection, Object tag,
				int connid, String strContent) {
			connection.disconnect();
			doResponse(connid, strContent, mOpenId, mName, mAuthToken);
		}

		@Override
		public void respond(HttpConnect connection, Object tag, int connid,
				Bitmap bitContent) {
		}

		@Override
		public void run() {
			super.run();
			VALog.d(TAG, "##### AccountInfoRemoteOldTokenRequest run #####");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("access_token", mAuthToken);
			// Reads the outer mForOutsideApp when the thread runs, not when the request was
			// created.
			if(mForOutsideApp) {
				params.put("externalapp", "1");
			}
			HttpConnect connection = new HttpConnect(
					AccountBaseLib.getContext(),
					null, null);
			connection.connect(
					RequestUrlConstants.ACCOUNT_GETTOKEN_URL_ORGINAL, null, params,
					4, 1, null, this);

		}
	}

	/**
	 * Request for current tokens: sends vivotoken and openid to ACCOUNT_GETTOKEN_URL. The reply
	 * goes to doResponse like the old-token path.
	 */
	class AccountInfoRemoteNewTokenRequest extends Thread implements HttpResponed {
		String mVivoToken;
		String mOpenId;
		String mName;

		AccountInfoRemoteNewTokenRequest(String openId, String vivoToken, String name) {
			mVivoToken = vivoToken;
			mOpenId = openId;
			mName = name;
		}

		@Override
		public void respond(HttpConnect connection, Object tag,
				int connid, String strContent) {
			connection.disconnect();
			doResponse(connid, strContent, mOpenId, mName, mVivoToken);
		}

		@Override
		public void respond(HttpConnect connection, Object tag, int connid,
				Bitmap bitContent) {
		}

		@Override
		public void run() {
			super.run();
			VALog.d(TAG, "##### AccountInfoRemoteNewTokenRequest run #####");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("vivotoken", mVivoToken);
			params.put("openid", mOpenId);
			if(mForOutsideApp) {
				params.put("externalapp", "1");
			}
			HttpConnect connection = new HttpConnect(
					AccountBaseLib.getContext(),
					null, null);
			connection
					.connect(RequestUrlConstants.ACCOUNT_GETTOKEN_URL, null,
							params, 4,
							1, null, this);

		}
	}
	
	private void callbackForVivoTokenInvalid(String contents) {
    	VALog.d(TAG, "##### callbackForVivoTokenInvalid #####");
		// Verification opens only when a dialog was requested and the weakly held activity exists
		// and is not finishing. Listeners receive the raw server response either way.
		if(mShowDialog && mActivity != null && mActivity.get() != null
				&& !mActivity.get().isFinishing()) {
			BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1,
					AccountBaseLib.getContext().getPackageName(), mActivity.get(), null);
		}
		callBack(contents);
    }
	
    protected void doResponse(int connid, String strContent, String openId, String name, String vivoToken) {
    	VALog.d(TAG, "##### AccountInfoRemoteRequest respond connStatus:" + connid + " #####");
        // Only 300 leads to parsing the body. 202 is reported as stat 13, and any other value as
        // stat 1.
        if (connid == 300) {
        	VALog.d(TAG, "##### AccountInfoRemoteRequest respond success #####");
    		try {
    			JSONObject jObj = new JSONObject(strContent);
    			// optInt yields 0 when stat is absent, which falls to default and reports stat 0
    			// with the server's msg, or an empty string if msg is missing.
    			int stat = jObj.optInt("stat");
    			switch(stat) {
				case 200:
					callBackSuccess(jObj, openId, name, vivoToken);
					break;
				// Both codes are treated as an invalid token.
				case 441:
				case 20002:
					callbackForVivoTokenInvalid(strContent);
					break;
				default:
					callBackFailed(stat, jObj.optString("msg"));
					break;
    			}
    		} catch (Exception e) {
    			VALog.e(TAG, "", e);
    			callBackFailed(13, "网络连接错误");
    		}
    	} else if (connid == 202) {
    		callBackFailed(13, "网络连接错误");
    	} else {
    		callBackFailed(1, "未知异常");
		}
    	
	}
	
	protected void callBackSuccess(JSONObject jObj, String openId, String name, String vivoToken) {
		VALog.d(TAG, "##### callBackSuccess #####");
    	Map<String,String> map = new HashMap<String,String>();
    	String email = jObj.optString("email");
    	String phoneNum = jObj.optString("phonenum");
    	// A server-supplied openid replaces the one from the AIDL result whenever the key is
    	// present, even if its value is empty.
    	if(jObj.has("openid")) {
    		openId = jObj.optString("openid");
    	}
    	// optString gives an empty string for missing keys, so absent fields reach listeners as ""
    	// rather than being left out.
    	String sk = jObj.optString("sk");
    	String openToken = jObj.optString("opentoken");
    	map.put("username", name);
    	map.put("openid", openId);
    	if(mForOutsideApp) {
    		map.put("opentoken", openToken);
    	} else {
            map.put("vivotoken", vivoToken);
    		map.put("phonenum", phoneNum);
    		map.put("email", email);
    		map.put("sk", sk);
    	}
    	String content = Utils.jsonEnclose(map).toString();
		callBack(content);
	}
	
	private void callBackFailed(int errorType, String errorMsg) {
		VALog.d(TAG, "##### getAccountInfoRemoteFailed  state: "+errorType+",failed: "+errorMsg+" #####");
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("stat", errorType);
			jObj.put("msg", errorMsg);
			callBack(jObj.toString());
		} catch (Exception e) {
			VALog.e(TAG, "", e);
		}
	}

	/**
	 * Every result path ends here. The content is delivered on the main thread to each listener
	 * registered when the runnable runs.
	 */
	protected void callBack(final String content) {
		MainThreadHandler.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				Iterator<OnAccountInfoRemouteResultListener> iter = mOnAccountInfoRemouteResultListeners.iterator();
				while(iter.hasNext()) {
					OnAccountInfoRemouteResultListener listener = iter.next();
					listener.onAccountInfoResult(content);
				}
			}
		});
	}

	@Override
	public void onAccountsChange(int stat, String msg, String fromContext) {
	}

	/**
	 * Posts to the main thread, which then starts a new thread, so the HTTP request runs off the
	 * main thread.
	 */
	@Override
	public void onAccountInfoResult(final String name, final String openId,
			final String vivoToken, final boolean oldToken) {
		VALog.d(TAG, "##### onAccountInfoResult #####");
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
		        if(oldToken) {
		            // On the old-token path, the vivoToken argument is sent as the access token.
		            new AccountInfoRemoteOldTokenRequest(openId, vivoToken, name).start();
		        } else {
		            new AccountInfoRemoteNewTokenRequest(openId, vivoToken, name).start();
		        }
			}
		});
	}

	@Override
	public void onAccountVerifyResult(int stat, String vivoToken, String msg) {
	}

	@Override
	public void onServiceDisConnected() {
		VALog.d(TAG, "##### onServiceDisConnected #####");
		// A disconnect reaches listeners as stat -2 with msg service_disconnected.
		callBackFailed(-2,
				"service_disconnected");
	}

	@Override
	public int getListenerSize() {
		return mOnAccountInfoRemouteResultListeners.size();
	}

	public void unRegistonAccountInfoRemouteResultListeners(
			OnAccountInfoRemouteResultListener listener) {
		VALog.i(TAG, "##### unRegistonAccountInfoRemouteResultListeners #####");
		if (listener != null) {
			mOnAccountInfoRemouteResultListeners.remove(listener);
		}
		
		// Runs after the removal, so getListenerSize already excludes this listener.
		AIDLManager.getInstance().tryUnBindServiceWhenNeed();
	}
}
