/*
 * Lazily created singleton that relays account-change events from AIDLManager to registered
 * OnAccountsChangeListener objects. The constructor adds the instance to AIDLManager as an
 * AidlListener. Registering a listener binds the service, and unregistering calls AIDLManager's
 * tryUnBindServiceWhenNeed. onAccountsChange and onServiceDisConnected events are packed into a
 * JSON string with stat, msg and fromcontext, then delivered to each listener on the main thread.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.absinterface.AccountChangeInterface;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountChangeAidlManager implements AccountChangeInterface, AidlListener {

	protected static final String TAG = "AccountChangeAidlManager";

	/**
	 * Copy-on-write, so listeners can be added or removed while callBack iterates on the main
	 * thread without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<OnAccountsChangeListener> mOnAccountsChangeListeners;

	/**
	 * Set once by getInstance, which checks for null both before and inside a lock on the class.
	 */
	protected static AccountChangeAidlManager mInstance;

	protected AccountChangeAidlManager() {
		mOnAccountsChangeListeners = new CopyOnWriteArrayList<OnAccountsChangeListener>();
		AIDLManager.getInstance().addListener(this);
	}

	public static AccountChangeAidlManager getInstance() {
		if(mInstance == null) {
			synchronized (AccountChangeAidlManager.class) {
				if(mInstance == null) {
					mInstance = new AccountChangeAidlManager();
				}
			}
		}
		return mInstance;
	}

	protected boolean isSupport() {
		boolean isSupport = Utils.isAccountAppSupportAIDL();
		VALog.d(TAG, "support AIDL :" + isSupport);
		return isSupport;
	}

	@Override
	public void accountLoginForExternalApp(String packageName, String appId,
			String secret, Activity activity) {
		// Only this package name is checked for AIDL support; every other package goes straight to
		// AccountBase login.
		if ("com.chaozh.iReader".equals(packageName)) {
			if(!isSupport()) {
				// Instead of logging in, stat -4 goes to all registered listeners, with the
				// activity's toString as fromcontext.
				callBack(-4, "帐户版本不支持", activity.toString());
				return;
			}
		}
		AccountBase.getInstance().login(packageName, appId, secret, activity);
	}

	@Override
	public void registerOnAccountsChangeListeners(
			OnAccountsChangeListener listener) {
		// Binding happens on every call, even when listener is null or already registered.
		AIDLManager.getInstance().bindService();
		if(listener != null) {
			// Duplicates are skipped, so a listener registered twice still gets one callback per
			// event.
			if(!mOnAccountsChangeListeners.contains(listener)) {
				mOnAccountsChangeListeners.add(listener);
			}
		}
		VALog.i(TAG, "----- registerOnAccountsChangeListeners size ："+mOnAccountsChangeListeners.size()+" -----");
	}

	@Override
	public void unRegisterOnAccountsChangeListeners(
			OnAccountsChangeListener listener) {
		VALog.i(TAG, "----- unRegisterOnAccountsChangeListeners -----");
		if(listener != null) {
			mOnAccountsChangeListeners.remove(listener);
		}
		// Runs after the removal, so getListenerSize already excludes this listener at this point.
		AIDLManager.getInstance().tryUnBindServiceWhenNeed();
	}

	private void callBack(final int stat, final String msg, final String fromContext) {
		// The map is built before posting and captured by the runnable. Every value is stored as a
		// string, so stat -2 reaches listeners as "-2".
		final HashMap<String, String> map = new HashMap<String, String>();
		VALog.i(TAG, "----- onAccountsChange stat:"+stat+", msg: "+msg
				+", fromcontext: "+fromContext+" -----");
		map.put("stat", String.valueOf(stat));
		map.put("msg", msg);
		map.put("fromcontext", fromContext);
		VALog.i(TAG, "----- onAccountsChange mOnAccountsChangeListeners size: "
				+mOnAccountsChangeListeners.size() +" -----");
		MainThreadHandler.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				// The list is read when the runnable runs, so a listener added after posting but
				// before this point still receives the event.
				if(mOnAccountsChangeListeners.size() > 0) {
					Iterator<OnAccountsChangeListener> iter = mOnAccountsChangeListeners.iterator();
					while(iter.hasNext()) {
						 OnAccountsChangeListener listener = iter.next();
						 listener.onAccountsChanged(Utils.jsonEnclose(map).toString());
						 VALog.i(TAG, "--------onAccountsChange callBack----------");
					}
				}
			}
		});
	}

	@Override
	public void onAccountsChange(int stat, String msg, String fromContext) {
		VALog.d(TAG, "----- onAccountsChange stat : "+stat+", msg : "+msg+" -----");
		callBack(stat, msg, fromContext);
	}

	/**
	 * Ignored here; this manager forwards only account changes and disconnects.
	 */
	@Override
	public void onAccountInfoResult(String name, String openId,
			String vivoToken, boolean isAuthtoken) {
	}

	@Override
	public void onAccountVerifyResult(int stat, String vivoToken, String msg) {

	}

	@Override
	public void onServiceDisConnected() {
		VALog.d(TAG, "----- onServiceDisConnected -----");
		// A disconnect reaches listeners as stat -2, with service_disconnected as both msg and
		// fromcontext.
		callBack(-2,
				"service_disconnected", "service_disconnected");
	}

	@Override
	public int getListenerSize() {
		return mOnAccountsChangeListeners.size();
	}

}
