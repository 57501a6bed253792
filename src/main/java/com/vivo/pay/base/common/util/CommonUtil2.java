/*
 * Static helpers shared across the app: an application-context holder that init must fill before
 * getAppContext or getStringById are used, and a lazily started shared background HandlerThread.
 * It also reads the finger-unlock system setting and app meta-data, and has click and tap
 * debouncers kept in static timestamps.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.Settings;

import com.vivo.ic.BaseLib;

import java.util.Objects;

public class CommonUtil2 {
    /**
     * Holds the application context rather than the context passed in, so a caller's Activity is
     * not retained by this static field.
     */
    private static Context appContext;

    private static volatile HandlerThread workerThread;

    private CommonUtil2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     *
     * 指纹验证状态：0关，非0开
     */
    public static boolean isFingerUnlockOpen() {
        try{
            if(BaseLib.getContext() == null){
                LogUtil2.e("CommonUtil","fingerVerifyStatus: context == null.");
                return false;
            }
            // getInt without a default throws when the setting is absent; the catch turns that
            // into false, the same as a stored 0.
            int fingerVerifyState = Settings.System.getInt(BaseLib.getContext().getContentResolver(),
                    "finger_unlock_open");
            LogUtil2.d("CommonUtil","fingerVerifyStatus: status = " + fingerVerifyState);
            return fingerVerifyState != 0 ;
        }catch (Exception e){
            LogUtil2.e("CommonUtil","fingerVerifyStatus: error = " + e);
            return false;
        }
    }

    // 获取定义在application中的版本号
    public static int getAppMetaDataVersion(Context context,String pkgName,String keyVersion) {
        // -1 is returned when the package cannot be found or the lookup throws, and also when the
        // app has no meta-data at all.
        int version = -1;
        Bundle bundle;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

            if((bundle = appInfo.metaData) != null) {
                // Bundle.getInt yields 0 when the key is missing or not an int, so 0 here differs
                // from the -1 case of no meta-data.
                version = bundle.getInt(keyVersion);
                LogUtil2.d("CommonUtil", "meta-data version = " + version);
            }else{
                LogUtil2.d("CommonUtil", "No meta-data found for the application.");
            }
        }catch (Exception e) {
            LogUtil2.d("CommonUtil", "getApplicationMetaData Exception = " + e);
        }
        return version;
    }

    public static Context getAppContext() {
        // Throws a NullPointerException with this message if init has not run yet.
        return Objects.requireNonNull(appContext, "u should init first");
    }

    public static HandlerThread getWorkerThread() {
        if (workerThread != null) {
            return workerThread;
        }
        synchronized (CommonUtil2.class) {
            // Second check inside the lock, together with the volatile field, ensures only one
            // thread is created and started even when several callers race past the first check.
            if (workerThread == null) {
                workerThread = new HandlerThread("NFC-Worker");
                workerThread.start();
            }
        }
        return workerThread;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getStringById(int id) {
        // Uses appContext directly, so calling this before init fails with a NullPointerException.
        return appContext.getResources().getString(id);
    }



    private static long lastClickTime;

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // Accepts a click only when at least 800 ms have passed since the last accepted click;
        // rejected clicks do not move the window. For example, clicks at 0, 500 and 900 ms give
        // false, true and false.
        if (time - lastClickTime >= 800) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    private static long lastTapTime;

    public static boolean isDoubleTap(){
        long time = System.currentTimeMillis();
        long timeInterval = time - lastTapTime;
        // A tap within 400 ms of the stored tap counts as a double tap, and the stored time stays
        // unchanged in that case. A zero or negative interval, as happens on a clock step back,
        // counts as a fresh tap.
        if (timeInterval > 0 && timeInterval < 400) {
            return true;
        }
        lastTapTime = time;
        return false;
    }

}
