/*
 * Static helpers around the keyguard. One reports whether a secure lock is set. The other two ask
 * the system to dismiss a locked keyguard on Android O and later, either just logging the outcome
 * or passing it to a caller's callback. Below O, or when the keyguard is not locked, the dismiss
 * helpers do nothing.
 */
package com.vivo.pay.swipe.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.vivo.pay.base.common.util.LogUtil2;

public class ScreenLockManager {

    public static boolean isKeyguardSecure2(Context context) {
        KeyguardManager km = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True when a PIN, pattern or password secures the keyguard, whether or not it is
        // currently locked.
        return km.isKeyguardSecure();
    }

    public static void dismissKeyguard(Activity activity) {
        if (activity == null) {
            return;
        }
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.isKeyguardLocked()) { //已锁屏
            LogUtil2.d("ScreenLockManager", "this is lock");
            // requestDismissKeyguard exists only from API 26, so on older versions the locked
            // keyguard stays in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each outcome is only logged; callers get no result and cannot tell whether the
                // unlock succeeded.
                km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissCancelled() {
                        super.onDismissCancelled();
                        LogUtil2.d("ScreenLockManager", "unlock canceled");

                    }

                    @Override
                    public void onDismissError() {
                        super.onDismissError();
                        LogUtil2.d("ScreenLockManager", "unlock error");
                    }

                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                        LogUtil2.d("ScreenLockManager", "unlock success");

                    }
                });
            }
        }
    }

    /**
     * Requests dismissal of the keyguard when it is locked and the context is an Activity.
     *
     * @param context  The Context to use for getting the keyguard manager.
     * @param callback The callback notified about the dismissal result.
     */
    public static void dismissKeyguardWithCallback(Context context, KeyguardManager.KeyguardDismissCallback callback) {

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.isKeyguardLocked()) {
            LogUtil2.d("ScreenLockManager", "this is lock");
            // Accepts any Context, but only an Activity can be passed to requestDismissKeyguard;
            // for other contexts the callback is never invoked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity) {
                km.requestDismissKeyguard((Activity) context, callback);
            }
        }
    }
}
