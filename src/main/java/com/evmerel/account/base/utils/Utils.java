/*
 * Static helpers for an account SDK: they convert nested maps and lists to JSON, read the device
 * type and brand, and probe the installed account component. Most feature checks call
 * getAccountVersion, which asks the PackageManager for the account package's versionCode and
 * returns -1 when the package is absent, so every threshold check is then false. Platform-specific
 * classes and methods are reached by reflection, and each failure is caught, logged and turned
 * into a default value instead of an exception. The device type is cached in a static field after
 * the first lookup; the other queries go to PackageManager on each call.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.vivo.utils.VALog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class Utils {
    private static final String TAG = "Utils";
    private static final String BRAND_IQOO = "iqoo";

    /**
     * Cached result of getDeviceType; once set it is never empty, because both the success path
     * and the fallback paths assign a value.
     */
    private static String mDeviceType;
    /**
     * Holds only the last result of isImportSDK3, which recomputes it on every call.
     */
    private static boolean mIsImportSDK3;

    /**
     * Recursively converts a Map into a JSONObject and an ArrayList into a JSONArray, and returns
     * any other value as is; for example a map {"a": [1, 2]} becomes a JSONObject whose "a" is a
     * JSONArray. The structure is written with JSONStringer and then parsed back. Any exception at
     * this level, such as a non-String key, is logged and yields null.
     */
    public static Object jsonEnclose(Object obj) {
        try {
            if (obj instanceof Map) {
                Iterator it = ((HashMap) obj).entrySet().iterator();
                JSONStringer stringer = new JSONStringer().object();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    stringer.key((String) entry.getKey()).value(jsonEnclose(entry.getValue()));
                }
                return new JSONObject(new JSONTokener(stringer.endObject().toString()));
            }
            if (obj instanceof ArrayList) {
                ArrayList ary = (ArrayList) obj;
                JSONStringer stringer = new JSONStringer().array();
                for (int i = 0; i < ary.size(); i++) {
                    stringer.value(jsonEnclose(ary.get(i)));
                }
                return new JSONArray(new JSONTokener(stringer.endArray().toString()));
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return null;
        }
        return obj;
    }

    /**
     * Puts the pair only when the map is non-null and both key and value are non-empty, so empty
     * strings never enter the map; an existing key is overwritten.
     */
    public static void checkPut(HashMap<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    public static boolean isImportSDK3() {
        try {
            // Looking up the passport provider class shows whether that part of the SDK is on the
            // classpath; a ClassNotFoundException lands in the catch and gives false.
            Class passportProviderCls = Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
            mIsImportSDK3 = passportProviderCls != null;
        } catch (Exception e) {
            e.printStackTrace();
            mIsImportSDK3 = false;
        }
        return mIsImportSDK3;
    }

    public static String getDeviceType() {
        // Returns the cached type, so the reflective lookup runs only on the first call.
        if (!TextUtils.isEmpty(mDeviceType)) {
            return mDeviceType;
        }
        try {
            Class deviceInfoClass;
            // The device info class and its getDeviceType method exist only on some system builds;
            // elsewhere the lookup throws and the catch falls back to "phone".
            deviceInfoClass = Class.forName("android.util.FtDeviceInfo"); //反射得到类
            Method deviceType = deviceInfoClass.getDeclaredMethod("getDeviceType"); //反射得到方法
            deviceType.setAccessible(true);
            // Invoked with a null receiver, as a static method.
            Object result = deviceType.invoke(null);//反射执行方法
            String type = (String) result;
            if (!TextUtils.isEmpty(type)) {
                mDeviceType = type;
            } else {
                mDeviceType = "phone"; // 获取不到的情况
            }
        } catch (Exception e) {
            VALog.d(TAG, "getDeviceType is not rom ");
            mDeviceType = "phone";
        }
        return mDeviceType;
    }

    public static boolean isPadDevice() {
        // True only for the exact type string "tablet"; the "phone" fallback and any other type
        // give false.
        if ("tablet".equals(getDeviceType())) {
            return true;
        }
        return false;
    }

    /**
     * 获取应用版本号
     * 获取失败或者捕获异常，都会返回-1
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        // The context must be non-null: getPackageManager runs outside the try, so a null context
        // throws instead of returning -1.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return versionCode;
    }

    /**
     * 获取应用版本名
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return versionName;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /***
     * <br>功能简述:判断account组件是否支持AIDL登录。
     * <br>功能详细描述:是通过比较已安装的Account组件的versionCode来判断的。
     */
    public static boolean isAccountAppSupportAIDL() {
        // Version codes below 24, including -1 when the account package is missing, mean no AIDL
        // login support.
        return getAccountVersion() >= 24;
    }

    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        // Requires both a non-empty token from AccountBase and an account version of 24 or higher.
        if (Utils.isNotEmpty(AccountBase.getInstance().getvivotoken())) {
            return true && isAccountAppSupportAIDL();
        }
        return false;
    }

    /**
     * AIDL加密命令
     *
     * @return
     */
    public static boolean isAccountAppCommandAIDL() {
        // The checks here and below compare against fixed version thresholds; for example version
        // 5100 passes this check and the 5000 checks but fails the launcher check at 5300.
        return getAccountVersion() >= 5100;
    }

    public static boolean isAccountOverSeasupport() {
        return getAccountVersion() >= 5000;
    }

    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        return getAccountVersion() >= 4020;
    }

    /**
     * <br/><br/>功能简述：account组件apk是否支持全局
     */
    public static boolean isAccountAppSupportGlobal() {
        return getAccountVersion() >= 5000;
    }

    /**
     * <br/><br/>功能简述：account组件apk是否支持启动器
     */
    public static boolean isAccountAppSupportLauncher() {
        return getAccountVersion() >= 5300;
    }

    public static boolean isAccountAppSupportJumpToStore() {
        return getAccountVersion() >= 6060;
    }

    /***
     * <br>功能简述:account版本是否支持填充昵称dialog。
     */
    public static boolean isSupportFillNicknameDialog() {
        return getAccountVersion() >= 6310;
    }

    /**
     * @return
     * @Description:获得account组件的版本，返回-1，说明手机没有安装account的apk。
     */
    public static int getAccountVersion() {
        // Starts at -1, so a missing package or any failure in the lookup reports that no account
        // component is installed.
        int versionCode = -1;
        PackageInfo pi;
        try {
            PackageManager pm = AccountBaseLib.getContext().getPackageManager();
            pi = pm.getPackageInfo("com.evmerel.account", 0);
            versionCode = pi.versionCode;
            VALog.d(TAG, "getAccountAPKVersion APK Version=" + versionCode);
        } catch (Exception e) {
            VALog.e(TAG, "have no account apk");
        }
        return versionCode;
    }

    public static String getAccountVersionName() {
        // Unlike getAppVersionName, which returns null on failure, this returns an empty string
        // when the package cannot be read.
        String versionName = "";
        PackageInfo pi;
        try {
            PackageManager pm = AccountBaseLib.getContext().getPackageManager();
            pi = pm.getPackageInfo("com.evmerel.account", 0);
            versionName = pi.versionName;
            VALog.d(TAG, "getAccountAPKVersion APK VersionName=" + versionName);
        } catch (Exception e) {
            VALog.e(TAG, "have no account apk");
        }
        return versionName;
    }

    /**
     * <br>功能简述:判断account组件是否支持AIDL验证密码。
     * <br>功能详细描述:读取account组件meta-data中的恢复等级。
     */
    public static boolean isAccountSupportAIDLVerifyPassword() {
        VALog.i(TAG, "isAccountSupportAIDLVerifyPassword");
        boolean isSupport = false;
        try {
            ApplicationInfo activityInfo = AccountBaseLib.getContext().getPackageManager()
                    .getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            Bundle bundle = activityInfo.metaData;
            // Support requires the recovery meta-data value to be exactly "1st"; a missing key
            // gives null and so false, and a missing meta-data bundle throws inside the try and
            // also returns false.
            String level = bundle.getString("com.evmerel.account.recovery");
            VALog.i(TAG, "account app account_level :" + level);
            if ("1st".equals(level)) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return false;
        }
        return isSupport;
    }

    public static boolean isVivoPhone() {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER; //设备的制造商
        // The manufacturer must match one of two strings ignoring case, and the account package
        // must also be installed, meaning a version of 0 or higher.
        if ("vivo".equalsIgnoreCase(manufacturer)
                || "bbk".equalsIgnoreCase(manufacturer)) {
            if (Utils.getAccountVersion() >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * <br>功能简述:判断SetupWizard中的account组件是否支持新恢复模式。
     *
     * @return
     */
    public static boolean isSetUpWizardSupportNewRecovery() {
        boolean isSupport = false;
        try {
            ApplicationInfo activityInfo = AccountBaseLib.getContext().getPackageManager()
                    .getApplicationInfo("com.vivo.daemonService", PackageManager.GET_META_DATA);
            Bundle bundle = activityInfo.metaData;
            String account_recovery = bundle.getString("com.evmerel.account.recovery");
            if ("1st".equals(account_recovery)) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return false;
        }
        return isSupport;
    }

    public static boolean isNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return true;
    }

    public static String getRegionPhoneCode(String phoneCode) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(phoneCode)) {
            return null;
        }
        if (phoneCode.startsWith("+")) {
            // Removes every plus sign, not only the leading one: "+86" becomes "86".
            return phoneCode.replace("+", "");
        }
        return phoneCode;
    }

    /**
     * 获取当前PID
     */
    public static String getProcessId() {
        int pid = android.os.Process.myPid();
        VALog.d(TAG, "PID is: " + pid);

        return String.valueOf(pid);
    }

    /**
     * 获取当前进程的pkgname与pid
     */
    public static String getPkgNameAndPID(Context context) {
        String pkgAndProcess = "";
        if (null != context) {
            // Joins the package name and PID with a colon, as in "pkg:1234"; a null context yields
            // an empty string.
            pkgAndProcess = context.getPackageName() + ":" + getProcessId();
            VALog.d(TAG, "pkgAndProcess is: " + pkgAndProcess);
        }

        return pkgAndProcess;
    }

    public static String getLanguage() {
        // Joins language and country with an underscore, such as "en_US"; a locale without a
        // country gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public static boolean isIqooBrand() {
        final String brand = AccountSystemProperties.getInstance().getProductSeries();
        if (!TextUtils.isEmpty(brand)) {
            // Matches the brand constant anywhere in the lower-cased product series; a null or
            // empty series gives false.
            return brand.toLowerCase().contains(BRAND_IQOO);
        }
        return false;
    }

    /**
     * <br>功能简述:android P以上版本默认所有 activity 全面屏适配：特殊处理页面级别取消全面屏适配
     *
     * @return
     */
    public static boolean isAboveAndroidP() {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // The comparison is strictly greater than 28, so API level 28 itself gives false and only
        // 29 and later give true.
        if (currentApiVersion > 28) {
            return true;
        }
        return false;
    }

    /**
     * 调用系统接口不进行全面屏适配
     */
    public static void cancelBreak(Activity activity, Intent intent) {
        try {
            // Each reflective step fails on builds without the splitter class; the error is only
            // logged, so the call then does nothing else.
            Class cls = Class.forName("android.app.VivoActivitySplitterImpl");
            Method cancelBreak = cls.getMethod("cancelBreak", new Class[]{Intent.class});
            Object instance = getOrCreateInstance(cls, activity);
            cancelBreak.invoke(instance, intent);
        } catch (Exception e) {
            VALog.e(TAG, "cancelBreak error", e);
        }
    }

    /**
     * 激活反射
     */
    private static Object getOrCreateInstance(Class cls, Activity activity) {
        Object mPerf = null;
        try {
            Method getOrCreateInstance =
                    cls.getMethod("getOrCreateInstance", new Class[]{Activity.class, boolean.class});
            // Calls the class's static factory with the activity and true; on any failure it logs
            // and returns null.
            mPerf = getOrCreateInstance.invoke(null, activity, true);
            VALog.d(TAG, "getOrCreateInstance(), mPerf:" + mPerf);
        } catch (Exception e) {
            VALog.e(TAG, "addVivoFlags error", e);
        }
        return mPerf;
    }


}
