/*
 * Gathers device and app facts for the wallet: API level, country, language, server environment
 * name, product model and the app's own package info. The class is a lazily created singleton, but
 * most values are cached in static fields, so they are shared for the life of the process. An
 * empty cached string counts as not yet loaded and is fetched again on the next call. The country
 * falls back from the default locale to system properties. The environment name comes from
 * ConfigEnvManager on test channels and from a stored preference otherwise.
 */
package com.vivo.pay.base.common.resource;

import app.device.DeviceInfoUtils;
import app.device.LogUtils;
import app.common.lib.base.device.VThemeModeUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import java.util.Locale;

/**
 * app相关信息工具类
 */
public class AppUtils {
    public static final String COUNTRY_CODE_CN = "CN";
    public static final String COUNTRY_CODE_SG = "SG";
    public static final String COUNTRY_CODE_NONE = "N";
    private static final String PROP_MODEL = "ro.product.model.bbk";
    private static final String NETWORK_WIFI = "network_wifi";
    private static final String TAG = "AppUtils";
    public static final int STORAGE_TYPE_INTERNAL = 0;
    public static final int STORAGE_TYPE_EXTERNAL = 1;

    private static volatile AppUtils mAppUtils;
    private static final byte[] sLock = new byte[0];
    private static String mArdVerCode="";
    private static String mCountryCode="";
    private static String mLocale="";
    private static String mMceEnv="";
    private static String mOutwardModel="";
    private PackageInfo mPackageInfo;

    public static Address convertAddress(String lac,String ci){
        return DeviceInfoUtils.getAddressFromLatLng(lac,ci);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second null check under sLock stops two threads from each creating one.
     */
    public static AppUtils getInstance(){
        if(mAppUtils!=null){
            return mAppUtils;
        }
        synchronized (sLock) {
            if (mAppUtils == null) {
                mAppUtils = new AppUtils();
            }
        }
        return mAppUtils;
    }

    private AppUtils(){
    }

    /**
     * 获取Android 系统版本号
     */
    public String getArdVerCode(){
        if(TextUtils.isEmpty(mArdVerCode)){
            mArdVerCode=String.valueOf(Build.VERSION.SDK_INT);
        }
        return mArdVerCode;
    }

    /**
     * The default locale's country is used first; the system properties are read only when that
     * country is empty.
     */
    public String getCountryCode(){
        if(TextUtils.isEmpty(mCountryCode)){
            mCountryCode=Locale.getDefault().getCountry();
        }
        if(TextUtils.isEmpty(mCountryCode)){
            mCountryCode = getStandardCountryCode();
        }

        return mCountryCode;
    }

    /**
     * Trace: with no region property the default "N" stays, the customize property also gives "N",
     * and the value becomes "SG". Then, unless the overseas property is exactly "yes", whatever
     * was found is replaced by "CN", so a domestic device always reports CN.
     */
    public String getStandardCountryCode() {
        String country = "N";
        country = SystemUtils.getSystemProperties("ro.product.country.region", country);
        if (COUNTRY_CODE_NONE.equals(country)) {
            country = SystemUtils.getSystemProperties("ro.product.customize.bbk", country);
        }

        if (COUNTRY_CODE_NONE.equals(country)) {
            country = COUNTRY_CODE_SG;
        }
        //判断是否是海外机器
        String overseas = SystemUtils.getSystemProperties("ro.vivo.product.overseas", "no");
        if (!"yes".equals(overseas)) {
            country = COUNTRY_CODE_CN;//不是海外机，country为CN
        }
        return country;
    }

    public String getLocale(){
        if(TextUtils.isEmpty(mLocale)){
            mLocale=Locale.getDefault().getLanguage();
        }
        return mLocale;
    }

    /**
     * On a TEST or DEV channel the value comes from the ConfigEnvManager mapping; otherwise it is
     * the stored sp_key_mce_env string, which defaults to prod. Once non-empty it is never read
     * again, so later changes to either source are not seen in this process.
     */
    public String getMceEnv(){
        if(TextUtils.isEmpty(mMceEnv)){
            if (ConfigEnvManager.getInstance().isTestEnv()){
                mMceEnv=ConfigEnvManager.getInstance().getEnv();
            }else {
                mMceEnv = VThemeModeUtils.getInstance().getString("sp_key_mce_env", "prod");
            }
        }
        return mMceEnv;
    }

    //直接获取指纹设备ID
    public static String getFpDeviceID( Context context) {
        // Returns the stored deviceId, or an empty string when none is stored or reading fails.
        try {
            String deviceId = (String) SharedPrefsHelper.getInstance(context).getValue("deviceId", "");
            if(!TextUtils.isEmpty(deviceId)){

            }
            return deviceId;
        } catch(Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "getDeviceID error", e);
            return "";
        }
    }

    public String getOutwardModel(){
        if(TextUtils.isEmpty(mOutwardModel)){
            mOutwardModel=SystemUtils.getProductName();
        }
        return mOutwardModel;
    }

    public PackageInfo getPackageInfo(){
        // On failure mPackageInfo stays null, so null is returned and the lookup is tried again on
        // the next call.
        if (mPackageInfo == null) {
            try {
                Context context = BaseLib.getContext();
                PackageManager pm = context.getPackageManager();
                mPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPackageInfo;
    }
}
