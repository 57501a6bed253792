/*
 * Builds the string map of common request parameters: device model, OS and locale details, package
 * info, account identity and tokens, a time-based flow number and device identifiers.
 * getRequestParams assembles these and finally calls addVivoIdentifierParams, which adds the oaid,
 * vaid and aaid entries only when the identifier service reports support. replaceNullValues can
 * turn entries whose value is null into empty strings.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.identifier.IdentifierManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParams {
    /**
     * Mutates the given map in place; a null map is logged and left alone. The elapsed time of the
     * three identifier lookups is logged at debug level.
     */
    public static void addVivoIdentifierParams(Map<String, String> params) {
        LogUtils.logInfo("RequestParamsUtil", "coming addVivoidentifierParams");
        if (params == null) {
            LogUtils.logDebug("RequestParamsUtil", "params is null");
            return;
        }
        int androidVersion = Build.VERSION.SDK_INT;
        boolean isSupportIdentifier = IdentifierManager.isSupported(BaseLib.getContext());
        LogUtils.logInfo("RequestParamsUtil", "Android SDK Version:" + androidVersion + " isSupportIdentifier:" + isSupportIdentifier);
        if (isSupportIdentifier) {
            long startTime = System.currentTimeMillis();
            params.put("oaid", DeviceIdentifiers.getOaid());
            params.put("vaid", DeviceIdentifiers.getVaid());
            params.put("aaid", DeviceIdentifiers.getAaid());
            long useTime = System.currentTimeMillis() - startTime;
            LogUtils.logDebug("RequestParamsUtil", "addVivoidentifierParams time consuming:" + useTime);
        }
    }
    /**
     * Returns a new map on each call. memberNo and token are added only when non-empty, while
     * openid, userToken and the other values are put exactly as returned, possibly null.
     */
    public static HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        AppUtils appUtils = AppUtils.getInstance();
        params.put("model", appUtils.getOutwardModel());
        params.put("androidVerCode", appUtils.getArdVerCode());
        // android版本号
        params.put("androidVerName", DeviceIdentifiers.getOsVersion());
        params.put("countryCode", appUtils.getCountryCode());
        params.put("locale", appUtils.getLocale());
        params.put("nfcStatus", DeviceIdentifiers.getDeviceTag());

        params.put("cplc", DeviceIdentifiers.loadCplc());
        PackageInfo info = appUtils.getPackageInfo();
        // Package name and version entries are skipped entirely when package info is unavailable.
        if (info != null) {
            params.put("pkgName", info.packageName);
            params.put("appVerName", info.versionName);
            params.put("appVerCode", String.valueOf(info.versionCode));
        }
        params.put("version", "1.0");
        params.put("openid", com.vivo.wallet.base.account.utils.PayAccountUtils.getOpenid());
        params.put("userToken", com.vivo.wallet.base.account.utils.PayAccountUtils.getVivoToken());
        String memberNo = com.vivo.wallet.base.account.utils.AccountCacheUtils.getMemberNo();
        if (!TextUtils.isEmpty(memberNo)) {
            params.put("memberNo", memberNo);
        }
        String walletToken = com.vivo.wallet.base.account.utils.AccountCacheUtils.getWalletToken();
        if (!TextUtils.isEmpty(walletToken)) {
            params.put("token", walletToken);
        }
        // Current wall-clock milliseconds as text, so two calls within the same millisecond get
        // the same flow number.
        params.put("flowSeqNo", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", AppUtils.getFpDeviceID(BaseLib.getContext()));
        params.put("launch_flowid", ActivityManagerHelper.getLaunchedFromPackage());
        // Runs last so the identifier entries go into the finished map; on unsupported devices the
        // map is returned without them.
        addVivoIdentifierParams(params);
        return params;
    }

    /**
     * Returns a new map holding only the single platform entry.
     */
    public static HashMap<String, String> getPlatformParams() {
        HashMap<String, String> params = new HashMap<>();
        AppUtils.getInstance();
        params.put("platform", "android");
        return params;
    }

    /**
     * 将空值的key  对应的值替换为""
     */
    public static Map<String, String> replaceNullValues(Map<String, String> map) {
        // The same map object is returned, modified in place; null or empty input comes back
        // unchanged. E.g. {a=null, b="x"} becomes {a="", b="x"}.
        if (null != map && !map.isEmpty()) {
            ArrayList entryKeys = new ArrayList();
            Iterator items = map.keySet().iterator();
            while(items.hasNext()) {
                String result = (String)items.next();
                if (map.get(result) == null) {
                    entryKeys.add(result);
                }
            }
            // Keys are collected in a first pass and written in this second pass, so the map is
            // not updated while its key set is being iterated.
            if (entryKeys.size() > 0) {
                Iterator iterator = entryKeys.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    map.put(key, "");
                }
            }
            return map;
        } else {
            return map;
        }
    }

}
