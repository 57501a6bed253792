/*
 * Caches screen, status-bar, firmware and app version data in static fields so callers can read
 * them without a Context. initInfo must run before the getters are useful; until then they return
 * 0, 0.0 or null, and the version getters return -1 and "0". initInfo stores the Context, reads
 * display metrics with fixed fallbacks, looks up the status bar height by reflection, parses the
 * product version property, and finally fills the app version through PackageUtil.
 */
package com.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {
    private static final String TAG = "BBKCloud.DeviceInfo";

    private static int mScreenWidth;
    private static int mScreenHeight;
    private static float mScreenDensity;
    private static double mScreenInch;
    /**
     * Set by initInfo and read by getScreenSizeOfDevice, so initInfo assigns it before calling
     * that method.
     */
    private static Context mContext;
    private static int mStatusBarHeight;
    /**
     * -1 and "0" mean unknown until initPackageInfo finds this app's package info.
     */
    private static int mVerCode = -1;
    private static String mVerName = "0";
    private static final String INVALID_VERNAME = "0";
    private static final int INVALID_VERCODE = -1;
    private static String sDeviceModel;
    private static String sDeviceSoftwareVersion;
    private static String sSoftwareVersion;

    public static float getDeviceDensity() {
        return mScreenDensity;
    }

    public static int getDeviceHeight() {
        return mScreenHeight;
    }

    public static String getDeviceModel() {
        return sDeviceModel;
    }

    public static double getDeviceScreenInch() {
        return mScreenInch;
    }

    public static String getDeviceSoftwareVersion() {
        return sDeviceSoftwareVersion;
    }

    public static int getDeviceStatusBarHeight() {
        return mStatusBarHeight;
    }

    public static int getDeviceWidth() {
        return mScreenWidth;
    }

    /**
     * Computes the diagonal in inches from the real pixel size and the per-axis dpi. Example: 1080
     * x 2340 px at 400 dpi gives 2.7 and 5.85 inches, so sqrt(7.29 + 34.2225) is about 6.44. If
     * getRealSize throws, the point stays 0,0 and the result is 0.
     */
    private static double getScreenSizeOfDevice() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        try {
            windowManager.getDefaultDisplay().getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches;
    }

    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    public static void initInfo(Context context) {
        mContext = context;
        Resources resources = context.getResources();
        try {
            mScreenWidth = resources.getDisplayMetrics().widthPixels;
            mScreenHeight = resources.getDisplayMetrics().heightPixels;
            mScreenDensity = resources.getDisplayMetrics().density;
            mScreenInch = getScreenSizeOfDevice();
        } catch (Exception e) {
            // Any failure falls back to a 720 x 1080 screen at density 2.0 and 5 inches, replacing
            // values already assigned.
            VALog.e(TAG, "get Resource is null or getDisplaymetrics is null");
            mScreenWidth = 720;
            mScreenHeight = 1080;
            mScreenDensity = 2.0f;
            mScreenInch = 5.0;
        }
        // Stays 0 if the internal resource id or the dimension cannot be read.
        mStatusBarHeight = 0;
        try {
            mStatusBarHeight = resources.getDimensionPixelSize((Integer) ReflectionHelper.getStaticProperty("com.android.internal.R$dimen", "status_bar_height"));
        } catch (Exception e) {
            VALog.e(TAG, "Status Bar Height: get failed");
        }
        String productVersion = SystemPropertiesReflectHelper.getValue("ro.vivo.product.version", null);
        if (productVersion != null) {
            sSoftwareVersion = productVersion;
            try {
                // expected form: model_x_softwareVersion...
                String[] vivoVersions = productVersion.split("_");
                // Example: "PD1234_A_2.5.1" gives model "PD1234" and software version "2.5.1".
                // With fewer than three parts the index 2 read throws and is caught, leaving the
                // model set but the software version unchanged.
                sDeviceModel = vivoVersions[0];
                sDeviceSoftwareVersion = vivoVersions[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageUtil.initPackageInfo(context);
    }

    /**
     * Exposes this app's version code and name, kept in the outer class's fields and filled by
     * initInfo.
     */
    public static class PackageUtil {
        public static int getVerCode() {
            return mVerCode;
        }

        public static String getVerName() {
            return mVerName;
        }

        protected static void initPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        mVerCode = packageInfo.versionCode;
                        mVerName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
