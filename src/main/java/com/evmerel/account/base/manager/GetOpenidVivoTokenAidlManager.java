/*
 * Singleton that obtains the account's name, openId and token over AIDL for a single
 * OnAccountDataListener. getAccountData stores the listener and asks AIDLManager to bind for
 * account info. The resulting onAccountInfoResult is passed unchanged to the listener on the main
 * thread. Because only one listener is held, a later call replaces the earlier one. removeListener
 * clears it, then calls tryUnBindServiceWhenNeed.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.utils.VALog;

public class GetOpenidVivoTokenAidlManager implements AidlListener {

	private static final String TAG = "GetOpenidAidl";
	private OnAccountDataListener mAccountDataListener;
	private static GetOpenidVivoTokenAidlManager mInstance;
	
	private GetOpenidVivoTokenAidlManager() {
		AIDLManager.getInstance().addListener(this);
	}
	
	public static GetOpenidVivoTokenAidlManager getInstance() {
		if(mInstance == null) {
			synchronized (GetOpenidVivoTokenAidlManager.class) {
				if(mInstance == null) {
					mInstance = new GetOpenidVivoTokenAidlManager();
				}
			}
		}
		return mInstance;
	}
	
	public void getAccountData(OnAccountDataListener listener){
		VALog.d(TAG, "getAccountData start");
		this.mAccountDataListener = listener;
		AIDLManager.getInstance().bindServiceForAccountInfo();
		VALog.d(TAG, "getAccountData end");
	}

	@Override
	public void onAccountsChange(int stat, String msg, String fromContext) {
		
	}

	@Override
	public void onAccountInfoResult(final String name, final String openId, 
			final String vivoToken, final boolean oldToken) {
		VALog.d(TAG, "onAccountInfoResult");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a listener removed after posting gets
                // nothing.
                VALog.d(TAG, "onAccountInfoResult, listener : " + (mAccountDataListener != null));
                if(mAccountDataListener != null){
                    mAccountDataListener.onAccountInfo(name, openId, vivoToken, oldToken);
                }
            }
        });
	}

	@Override
	public void onAccountVerifyResult(int stat, String vivoToken, String msg) {
		
	}
	
	/**
	 * Disconnects are not reported to the listener.
	 */
	@Override
	public void onServiceDisConnected() {
		
	}

    @Override
    public int getListenerSize() {
        // Counts 1 while a listener is stored and 0 after removeListener.
        return (mAccountDataListener != null) ? 1 : 0;
    }
    
    public void removeListener() {
    	mAccountDataListener = null;
    	// Cleared first, so getListenerSize already reports 0 at this point.
    	AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

}
