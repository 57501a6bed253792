/*
 * Stores and reads per-account values in a preference store. Each key is scoped to the current
 * account's open id, so values from different accounts do not mix. buildSpKey makes the scoped key
 * used by getMemberNo, getWalletToken and saveUserInfo. The two getters return null when there is
 * no open id or nothing is stored, and Base64-decode the stored value otherwise.
 */
package com.vivo.wallet.base.account.utils;

import app.device.Base64Utils;
import app.device.LogUtils;
import app.common.lib.base.device.VThemeModeUtils;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.ic.BaseLib;

public class AccountCacheUtils {

    private static final String TAG = "OooO0O0";

    public static String getMemberNo() {
        String spKey = buildSpKey("com.vivo.pay.spkey.MEMBER_NO");
        if (TextUtils.isEmpty(spKey)) {
            return null;
        }
        // An empty or missing stored value yields null without any decoding.
        String memberNo = VThemeModeUtils.getInstance().getString(spKey, null);
        if (!TextUtils.isEmpty(memberNo)) {
            return Base64Utils.base64Decode(memberNo);
        }
        return null;
    }


    /**
     * The context argument is ignored; BaseLib's context is used instead. Returns null on an old
     * account version.
     */
    public static String getWalletOpenid(Context context) {
        return PayAccountUtils.isOldAccountVersion(BaseLib.getContext()) ? null : BBKAccountManager.getInstance(BaseLib.getContext()).getOpenid();
    }

    /**
     * Appends "_" and the open id to the key, so key K with open id 123 gives K_123. Returns null
     * when there is no open id, which is also the case on an old account version.
     */
    public static String buildSpKey(String key) {
        String openId = PayAccountUtils.getOpenid(BaseLib.getContext());
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        return key + "_" + openId;
    }

    public static String getWalletToken() {
        String spKey = buildSpKey("com.vivo.pay.spkey.WALLET_TOKEN");
        if (TextUtils.isEmpty(spKey)) {
            return null;
        }
        String walletToken = VThemeModeUtils.getInstance().getString(spKey, null);
        if (!TextUtils.isEmpty(walletToken)) {
            return Base64Utils.base64Decode(walletToken);
        }
        return null;

    }

    /**
     * Empty or null data removes the cached entry. Otherwise the data is stored as given, without
     * Base64 encoding.
     */
    public static void saveUserInfo(String data) {
        String spKey = buildSpKey("com.vivo.pay.spkey.USER_INFO_CACHE_KEY");
        if (TextUtils.isEmpty(data)) {
            VThemeModeUtils.getInstance().remove(spKey);
        } else {
            LogUtils.logDebug(TAG,"saveUserInfo success");
            VThemeModeUtils.getInstance().putString(spKey, data);
        }
    }

}
