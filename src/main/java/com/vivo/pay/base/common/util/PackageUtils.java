/*
 * Opens an app's details page in an app market chosen by device brand, launches installed apps and
 * checks whether packages are installed. openMarket upper-cases Build.BRAND and maps it to a
 * market package. When the brand is not listed, it falls back to the first of two other market
 * packages that is installed. The launch goes through safeLaunchMarket and launchMarketDetails,
 * and both log errors instead of throwing them. The class is a lazily created singleton that holds
 * no state of its own.
 */
package com.vivo.pay.base.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class PackageUtils {
    /**
     * Market package names used by marketPackageFor. Some brands share a value: HONOR and HUAWEI
     * map to one package, ONEPLUS and OPPO map to another, and SONY and GOOGLE use the same
     * constant.
     */
    private static final String VIVO_STORE = "com.evmerel.appstore";
    private static final String BAIDU_STORE = "com.baidu.appsearch";
    private static final String QQ_STORE = "com.tencent.android.qqdownloader";
    private static final String HUAWEI_STORE = "com.huawei.appmarket";
    private static final String OPPO_STORE = "com.oppo.market";
    private static final String XIAOMI_STORE = "com.xiaomi.market";
    private static final String LENOVO_STORE = "com.lenovo.leos.appstore";
    private static final String QHH_STORE = "com.qihoo.appstore";
    private static final String MEIZU_STORE = "com.meizu.mstore";
    private static final String GOOGLE_STORE = "com.android.vending";
    private static final String HONOR_STORE = "com.huawei.appmarket";
    private static final String DUOKU_STORE = "com.zhuoyi.market";
    private static final String ZTE_STORE = "zte.com.market";
    private static final String NUBIA_STORE = "com.nubia.neostore";
    private static final String ONEPLUS_STORE = "com.oppo.market";
    private static final String MEITU_STORE = "com.android.mobile.appstore";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile PackageUtils instance = null;

    private PackageUtils() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the lock, keeps two threads that both saw null from creating two instances.
     */
    public static PackageUtils getInstance() {
        if (null == instance) {
            synchronized (PackageUtils.class) {
                if (null == instance) {
                    instance = new PackageUtils();
                }
            }
        }
        return instance;
    }

    private String getBrand() {
        return Build.BRAND;
    }

    /**
     * Expects the upper-cased brand that openMarket supplies. Matching is exact and
     * case-sensitive, so an unlisted brand such as "ABC" returns "".
     */
    private String marketPackageFor(String brand) {
        if ("VIVO".equals(brand)) {
            return VIVO_STORE;
        } else if ("HUAWEI".equals(brand)) {
            return HUAWEI_STORE;
        } else if ("OPPO".equals(brand)) {
            return OPPO_STORE;
        } else if ("XIAOMI".equals(brand)) {
            return XIAOMI_STORE;
        } else if ("LENOVO".equals(brand)) {
            return LENOVO_STORE;
        } else if ("360".equals(brand)) {
            return QHH_STORE;
        } else if ("MEIZU".equals(brand)) {
            return MEIZU_STORE;
        } else if ("HONOR".equals(brand)) {
            return HONOR_STORE;
        } else if ("XIAOLAJIAO".equals(brand)) {
            return DUOKU_STORE;
        } else if ("ZTE".equals(brand)) {
            return ZTE_STORE;
        } else if ("NUBIA".equals(brand)) {
            return NUBIA_STORE;
        } else if ("ONEPLUS".equals(brand)) {
            return ONEPLUS_STORE;
        } else if ("MEITU".equals(brand)) {
            return MEITU_STORE;
        } else if ("SONY".equals(brand)) {
            return GOOGLE_STORE;
        } else if ("GOOGLE".equals(brand)) {
            return GOOGLE_STORE;
        }
        return "";
    }

    private void launchMarketDetails(Context context, String packageName, String targetMarketPackage) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(targetMarketPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing market throws ActivityNotFoundException, which the catch here handles, so
            // the matching catch in safeLaunchMarket is not reached for it.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e("MarketTools", "<SkipMarketException>" + e.getMessage());
        }
    }

    private boolean hasPackage(Context context, String packageName) {
        return isPackageInstalled(packageName, context);
    }

    public boolean openMarket(Context context, String packageName) {
        try {
            // A null brand would throw on toUpperCase; that exception is caught below and the
            // method returns false.
            String brand = getBrand().toUpperCase();
            if (TextUtils.isEmpty(brand)) {
                LogUtil2.e("MarketTools", "get brand fail");
                return false;
            }
            String targetMarketPackage = marketPackageFor(brand);
            // For an unlisted brand, the first fallback market is tried if it is installed, then
            // the second. If neither is installed, execution continues to the launch below with
            // the empty package name.
            if (null == targetMarketPackage || "".equals(targetMarketPackage)) {
                if (hasPackage(context, BAIDU_STORE)) {
                    safeLaunchMarket(context, packageName, BAIDU_STORE);
                    return true;
                } else if (hasPackage(context, QQ_STORE)) {
                    safeLaunchMarket(context, packageName, QQ_STORE);
                    return true;
                }
            }
            safeLaunchMarket(context, packageName, targetMarketPackage);
            // Returns true once a launch was attempted, even if no market opened, because failures
            // inside safeLaunchMarket are logged rather than thrown.
            return true;
        } catch (Exception e) {
            LogUtil2.e("MarketTools", "<SkipMarketException>" + e);
        }
        return false;
    }

    public void safeLaunchMarket(Context context, String packageName,
                                 String targetMarketPackage) {
        try {
            launchMarketDetails(context, packageName, targetMarketPackage);
        } catch (ActivityNotFoundException e) {
            LogUtil2.e("MarketTools", "The market to skip is not exist!");
        } catch (Exception e) {
            LogUtil2.e("MarketTools", "<SkipMarketException>" + e);
        }
    }

    private boolean isPackageInstalled(String packageName, Context context) {
        // An empty name is reported as not installed without querying PackageManager.
        // NameNotFoundException leaves packageInfo null, which also gives false.
        if ("".equals(packageName) || packageName.length() <= 0) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return packageInfo != null;
    }
    
    /**
     * Opens the launcher screen of an installed app; returns false when it has none or cannot be
     * started.
     */
    public boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil2.e("MarketTools", "launchApp: " + e.getMessage());
            return false;
        }
    }

    /**
     * Unlike isPackageInstalled, this catches every exception, logs it at debug level and always
     * logs the outcome; an empty name goes straight to PackageManager.
     */
    public boolean isApkInstalled(Context context, String apkName) {
        PackageInfo pkInfo = null;
        try {
            pkInfo = context.getPackageManager().getPackageInfo(apkName, 0);
        } catch (Exception e) {
            LogUtil2.d("MarketTools", "checkApkInstall: Exception " + e.getMessage());
        }
        boolean result = false;
        if (pkInfo != null) {
            result = true;
        }
        LogUtil2.i("MarketTools", "checkApkInstall: " + pkInfo + " ,result = " + result);
        return result;
    }
}
