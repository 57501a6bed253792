/*
 * Starts the account app's password verification screen and passes verification results back to
 * the listeners registered here. Each verifyPasswordInfo variant first checks isSupport(), then
 * builds an explicit Intent from its arguments and starts it from the caller's activity. It binds
 * the AIDL service only once that start succeeds. The single instance registers itself with
 * AIDLManager when it is built, so results reach it through onAccountVerifyResult, and service
 * loss reaches it through onServiceDisConnected. Both go through callBack, which posts one JSON
 * string to every listener on the main thread.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.SerializableHashMap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyPwdAidlManager implements AidlListener {
    protected static final String TAG = "VerifyPwdAidlManager";
    /**
     * Shared with subclasses: whichever getInstance runs first fixes the class of the one instance
     * that every later caller gets.
     */
    protected static VerifyPwdAidlManager mInstance;
    /**
     * Copy-on-write, so the main-thread loop in callBack iterates a snapshot while other threads
     * register or unregister.
     */
    private CopyOnWriteArrayList<OnPasswordInfoVerifyListener> onPasswordInfoVerifyListeners = new CopyOnWriteArrayList<OnPasswordInfoVerifyListener>();

    /**
     * Registering here is what routes AIDLManager's result and disconnect callbacks to this
     * object.
     */
    protected VerifyPwdAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static VerifyPwdAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (VerifyPwdAidlManager.class) {
                if (mInstance == null) {
                    mInstance = new VerifyPwdAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unsupported app: listeners get stat -4 at once. Null activity: only a log line, no listener
     * is told. startActivity failure: logged, and the service is never bound.
     */
    public void verifyPasswordInfo(Activity activity, String fromContext, int verifyType, Boolean noHistory, String verifyTips, String verifyContent, String verifyHint) {
        VALog.d(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");

        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            VALog.e(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("pkgName", activity.getPackageName());
        intent.putExtra("fromcontext", fromContext);
        intent.putExtra("verifyType", verifyType);
        intent.putExtra("verifytips", verifyTips);
        intent.putExtra("verifyContent", verifyContent);
        intent.putExtra("verifyHint", verifyHint);
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            VALog.e(TAG, "", exception);
            return;
        }
        // Binding only after a successful start means a failed launch leaves no service connection
        // behind.
        AIDLManager.getInstance().bindService();
    }

    /**
     * The verify type is fixed at 7 here. When the app can't jump to the store, the call becomes
     * type 2 and jumpToStoreParams is dropped.
     */
    public void verifyPasswordInfo(Activity activity, String fromContext, Boolean noHistory, String verifyTips, String verifyContent, String verifyHint, HashMap<String, String> jumpToStoreParams) {
        VALog.d(TAG, "@@@@@ activity: " + activity + " @@@@@");

        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            VALog.e(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
            return;
        }

        // Older account apps cannot jump to the store; fall back to a plain verification
        if (!Utils.isAccountAppSupportJumpToStore()) {
            VALog.d(TAG, "account app version = " + Utils.getAccountVersion());
            verifyPasswordInfo(activity, fromContext, 2, noHistory, verifyTips, verifyContent, verifyHint);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("pkgName", activity.getPackageName());
        intent.putExtra("fromcontext", fromContext);
        intent.putExtra("verifyType", 7);
        intent.putExtra("verifytips", verifyTips);
        intent.putExtra("verifyContent", verifyContent);
        intent.putExtra("verifyHint", verifyHint);
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // With null params no extras bundle is added, and the verification starts without store
        // data.
        if (jumpToStoreParams != null) {
            Bundle args = new Bundle();
            // The caller's map is wrapped so it can travel as a single Serializable extra under
            // "jumpToStoreParams".
            SerializableHashMap serializableHashMap = new SerializableHashMap();
            serializableHashMap.setStringHashMap(jumpToStoreParams);
            args.putSerializable("jumpToStoreParams", serializableHashMap);
            intent.putExtras(args);
        }
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            VALog.e(TAG, "", exception);
            return;
        }
        AIDLManager.getInstance().bindService();
    }

    /**
     * Unlike the other variants, fromcontext is the activity's toString(), and pkgName is sent
     * only for the package installer.
     */
    public void verifyPasswordInfo(int verifyType, String pkgName, Activity activity, CharSequence verifyTips) {
        VALog.d(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");

        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            VALog.e(TAG, "@@@@@ verifyPasswordInfo error, password is null @@@@@");
            return;
        }
        Intent intent = new Intent();
        // Type 1 is the only case that marks the request as coming from an invalid token.
        if (1 == verifyType) {
            intent.putExtra("from", "tokeninvalid");
        }
        if ("com.android.packageinstaller".equals(pkgName)) {
            intent.putExtra("pkgName", pkgName);
            // Only the package-installer path drops this screen from history; the other callers
            // here never get the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.putExtra("verifyType", verifyType);
        intent.putExtra("fromcontext", activity.toString());
        intent.putExtra("verifytips", verifyTips);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            VALog.e(TAG, "", exception);
            return;
        }
        AIDLManager.getInstance().bindService();
    }

    /**
     * Base check is AIDL support; the overseas subclass replaces it with the global-support check.
     */
    protected boolean isSupport() {
        boolean isSupport = Utils.isAccountAppSupportAIDL();
        VALog.d(TAG, "supportaidl " + isSupport);
        return isSupport;
    }


    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per result.
        if (listener != null && (!onPasswordInfoVerifyListeners.contains(listener))) {
            onPasswordInfoVerifyListeners.add(listener);
        }
        VALog.d(TAG, "@@@@@ registeOnPasswordInfoVerifyListener: " + onPasswordInfoVerifyListeners.size() + " @@@@@");
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null) {
            onPasswordInfoVerifyListeners.remove(listener);
        }
        VALog.d(TAG, "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " + onPasswordInfoVerifyListeners.size() + " @@@@@");
        // Called after every unregister, even when nothing was removed, so AIDLManager can decide
        // whether the binding is still needed.
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    /**
     * Reports how many listeners are currently registered here.
     */
    @Override
    public int getListenerSize() {
        return onPasswordInfoVerifyListeners.size();
    }

    private void callBack(int stat, String msg, String fromcontext) {
        VALog.d(TAG, "@@@@@ callBack, size: " + onPasswordInfoVerifyListeners.size() + " @@@@@");
        // The map is built on the caller's thread, and the JSON is made per listener on the main
        // thread. For stat -2 and msg "service_disconnected" each listener gets stat "-2", msg
        // "service_disconnected", fromcontext "service_disconnected". A null msg becomes the text
        // "null", while fromcontext is stored as given.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("stat", String.valueOf(stat));
        hashMap.put("msg", String.valueOf(msg));
        hashMap.put("fromcontext", fromcontext);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when it is posted, so a listener
                // added in between is still called.
                if (onPasswordInfoVerifyListeners.size() > 0) {
                    for (OnPasswordInfoVerifyListener listener : onPasswordInfoVerifyListeners) {
                        listener.onPasswordInfoVerifyResult(Utils.jsonEnclose(hashMap).toString());
                        VALog.i(TAG, "--------onAccountsChange----------");
                    }
                }
            }
        });
        VALog.d(TAG, "@@@@@ callBack, finish @@@@@");
    }

    @Override
    public void onAccountsChange(int type, String openid, String fromcontext) {
    }

    @Override
    public void onAccountInfoResult(String name, String openId, String vivoToken, boolean isAuthtoken) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromcontext) {
        VALog.d(TAG, "@@@@@ onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromcontext + " @@@@@");
        // Forwards the service's verification result unchanged to every listener.
        callBack(stat, msg, fromcontext);
    }

    @Override
    public void onServiceDisConnected() {
        if (onPasswordInfoVerifyListeners != null) {
            VALog.e(TAG, "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            // On service loss every listener gets stat -2 with "service_disconnected" as both
            // message and fromcontext.
            callBack(-2, "service_disconnected", "service_disconnected");
        }
    }
}
