/*
 * Reads Android system properties by reflection on android.os.SystemProperties and derives NFC
 * feature flags from them; it also records fold and display state and posts an event about it.
 * getSystemProperty repeats the reflective lookup on every call, while getSystemPropertyCached
 * keeps the Method in a static field. Each read catches every exception, logs it and returns the
 * given default, so callers never see a reflection failure. Several flags check a vendor-prefixed
 * key and then a legacy key, and report true if either holds "1". The NFC function string is
 * decoded by character position: position 0 for auto switch, and positions 2 and 3 for other
 * features.
 */
package com.vivo.pay.base.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.vivo.pay.base.common.event.FoldStateChangedEvent;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * SystemProperties工具类
 *
 */
public class PropertyUtil {

    private static final String TAG = "PropertyUtil";

    /**
     * Null until getSystemPropertyCached first succeeds; shared by every caller of that method.
     */
    private static Method systemPropertyMethod = null;
    /**
     * 读取cuptsm属性
     *
     * @return
     */
    public static String getCuptsmProperty(){
        String cuptsm = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class, String.class);
            // get is static, so the receiver is null; the empty default means a missing property
            // and a failed reflection both give "".
            cuptsm = (String) get.invoke(null, "ro.product.cuptsm", "");
        } catch (Exception e){
            LogUtil2.e(TAG, "error reflect to get system property " + e);
        }
        return cuptsm;

    }

    @Deprecated
    public static boolean isEseSupported() {
        boolean isSupport = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class,String.class);
            // parseBoolean gives true only for "true" in any case; any other value, including the
            // default, gives false.
            isSupport = Boolean.parseBoolean((String) get.invoke(null, "persist.vivo.support.ese", "false"));

            LogUtil2.d(TAG, "checkESESystemProperties: isSupportESE " + isSupport);

            if (isSupport) {
                return isSupport;
            }
            //或者新指令获取判断
            isSupport = Boolean.parseBoolean((String) get.invoke(SystemProperties, "persist.vendor.vivo.support.ese", "false"));
            LogUtil2.d(TAG, "checkESESystemProperties: isSupport " + isSupport);
        } catch (Exception e) {
            LogUtil2.e(TAG, "error reflect to get system property " + e);
        }
        return isSupport;
    }

    @Deprecated
    public static boolean isMiniCardSupported() {
        boolean isSupport = false;
        try {
            isSupport = Boolean.parseBoolean(getSystemPropertyCached("ro.vivo.nfc.support.minicard", "false"));
            LogUtil2.d(TAG, "checkMimiCardSystemProperties: isSupportMimiCard " + isSupport);
        } catch (Exception e) {
            LogUtil2.e(TAG, "checkMimiCardSystemProperties: Exception = " + e.getMessage());
        }
        return isSupport;
    }

    public static boolean hasEseFromCuptsm(){
        String ro = PropertyUtil.getCuptsmProperty();
        // True only for a non-empty value that contains "VIVO|ESE"; for example "A;VIVO|ESE" gives
        // true and "" gives false.
        return !(TextUtils.isEmpty(ro) || !ro.contains("VIVO|ESE"));
    }

    static int getLowCostFeatureValue() {
        int subFeatureProperty = 0;
        try {
            String supportFeatureProperty = getSystemPropertyCached("ro.vivo.nfc.support.minicardfeature", "0");
            LogUtil2.d(TAG, "getLowCostFeatureSystemProperty: supportFeatureProperty " + supportFeatureProperty);
            // A non-numeric value throws NumberFormatException, which is caught, so the result
            // stays 0.
            subFeatureProperty =  Integer.parseInt(supportFeatureProperty);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getLowCostFeatureSystemProperty: supportFeatureProperty Exception = " + e.getMessage());
        }

        return subFeatureProperty;
    }

    private static String getNfcFunctionProperty() {
        String originFunProperty = getSystemProperty("ro.vivo.nfc.function","");
        // The first key is used only when it has at least 8 characters; a shorter or empty value
        // falls through to the persist key, which is returned as it is, even if empty.
        if (!TextUtils.isEmpty(originFunProperty) && originFunProperty.length() >= 8) {
            return originFunProperty;
        }
        // check persist only when vendor default is not ok
        return getSystemProperty("persist.vendor.vivo.nfc.function","");
    }

    /**
     * 读取AndroidManifest里的标签
     *
     * @param name
     * @param key
     * @return
     */
    public static String getManifestMetaData(Context name, String key){
        String value = "";
        try {
            ApplicationInfo appInfo = name.getPackageManager()
                    .getApplicationInfo(name.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, so the result can be null; a
            // manifest with no meta-data leaves metaData null, and the resulting exception is
            // caught, giving "".
            value = appInfo.metaData.getString(key);
            LogUtil2.d(TAG, "getManifestServiceChanel: value = " + value);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getManifestServiceChanel: error = " + e);
        }
        return value;
    }

    @Deprecated
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getSystemProperties error" + e);
        }
        return value;
    }

    /**
     * 通过Method 缓存的方式优化system property的获取
     *
     * @param key System property key
     * @param defaultValue default value
     * @return Systen property value
     */
    public static String getSystemPropertyCached(String key, String defaultValue) {
        String value = defaultValue;
        try {
            if (systemPropertyMethod == null) {
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                systemPropertyMethod = SystemProperties.getDeclaredMethod("get", String.class, String.class);
            }
            // After the first call, only this invoke runs; if the class lookup failed, the field
            // stays null and the lookup is retried next time.
            value = (String) systemPropertyMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getSystemPropertiesNew error" + e);
        }
        return value;
    }

    /**
     * 监听折叠状态
     *
     * @param state
     * @param context
     */
    public static void onStateChanged(int state , Application context){
        // The raw state is stored first, so below R or with a null context it is kept unchanged.
        DeviceUtils.foldState = state;
        // Read the display only from API 30 (R); below that only the raw state is kept. An
        // Application has no display of its own, so the default display is asked for.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context != null){
            Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
            LogUtil2.d(TAG,"onStateChanged display ---> "+ display);
            // && binds tighter than ||, so state 104 or 105 resets foldState to 0 whatever the
            // display id, while 101 or 102 reset it only on the default display.
            if (display.getDisplayId() == Display.DEFAULT_DISPLAY && (state == 102 || state == 101) || state == 105 || state == 104) {
                DeviceUtils.foldState = 0;
            }
            // displayState changes only for state 0 on display 1 or state 1 on display 0; every
            // other pair leaves the previous value.
            if (state == 0 && display.getDisplayId() == 1){
                DeviceUtils.displayState = state;
            } else if (state == 1 && display.getDisplayId() == 0){
                DeviceUtils.displayState = state;
            }
        }
        // Posted on every call, including below R, so subscribers re-read the DeviceUtils fields
        // after each change.
        EventBus.getDefault().post(new FoldStateChangedEvent());
    }

    public static boolean isVersionAtLeast14(Context context) {
        // Compares the merged ROM version as a float: 13.5 gives false and 14.0 gives true.
        return com.torviria.core.utils.VRomVersionUtils.getMergedRomVersion(context) >= 14.0F;
    }

    /**
     * Check power save status
     * @return True if super power save is on, otherwise 'false'.
     */
    public static boolean isSuperPowerSaveOn() {
        // The "off" default makes a missing property count as power save off.
        if ("on".equals(getSystemProperty("sys.super_power_save", "off"))) {
            return true;
        }
        return false;
    }

    public static boolean isNfcFunctionSupported(){
        return checkFunctionCodeAt3(getNfcFunctionProperty());
    }

    public static boolean isNfcSupportedOnDevice() {
        // Either ESE or low-cost support is enough.
        return (NfcDeviceUtils.INSTANCE.isSupportEse() || NfcDeviceUtils.INSTANCE.isSupportLowCost());
    }

    private static boolean checkFunctionCodeAt3(String functionProperty) {
        if (!TextUtils.isEmpty(functionProperty) && functionProperty.length() > 4) {
            // Position 3 is read only when the string has at least 5 characters: "00010000" gives
            // true, and "0001", with 4 characters, gives false.
            return functionProperty.charAt(3) != '0'; // NOTE: char 0x30 is '0'
        }
        return false;
    }

    public static boolean isAutoSwitchEnabled(){
        String functionProperty = getNfcFunctionProperty();
        if (!TextUtils.isEmpty(functionProperty) && functionProperty.length() > 1) {
            // A non-'0' first character enables auto switch without reading the persist keys;
            // otherwise the vendor key and then the legacy key are checked.
            if (functionProperty.charAt(0) != '0'){
                return true;
            }
        }
        // check persist only when vendor default is not ok
        String value = getSystemProperty("persist.vendor.vivo.nfc.autoswitch", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }
        value = getSystemProperty("persist.vivo.nfc.autoswitch", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }
        return false;
    }

    public static boolean isPassiveListenEnabled(){
        // Unlike the other vendor and legacy pairs, these reads go through the cached Method.
        String value = getSystemPropertyCached("persist.vendor.vivo.nfc.passivelisten", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }

        value = getSystemPropertyCached("persist.vivo.nfc.passivelisten", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }
        return false;
    }

    public static boolean isFeatureBit2Set() {
        String functionProperty = getNfcFunctionProperty();
        // A set position 3 overrides position 2: "00110000" gives false, while "00100000" goes on
        // and gives true.
        if (checkFunctionCodeAt3(functionProperty)) {
            return false;
        }
        // Strings of 4 characters fail the position 3 check and reach this point, so "0010" gives
        // true here.
        if (!TextUtils.isEmpty(functionProperty) && functionProperty.length() > 3) {
            return functionProperty.charAt(2) != '0'; // NOTE: char 0x30 is '0'
        }
        return false;
    }

    public static boolean isSwitchCardEnabled() {
        // The vendor key is checked first, then the legacy key; either one set to "1" is enough.
        String value = getSystemProperty("persist.vendor.vivo.nfc.switchcard", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }
        // check persist only when vendor default is not ok
        value = getSystemProperty("persist.vivo.nfc.switchcard", "0");
        if (TextUtils.equals(value, "1")) {
            return true;
        }
        return false;
    }

    public static boolean isCardReadFtEnabled() {
        // The empty defaults make a missing key count as not set; either key holding "1" enables
        // the feature.
        if ("1".equals(PropertyUtil.getSystemProperty("persist.vivo.nfc.cardreadft","")) || "1".equals(PropertyUtil.getSystemProperty("persist.vendor.vivo.nfc.cardreadft",""))) {
            return true;
        }
        return false;
    }

}
