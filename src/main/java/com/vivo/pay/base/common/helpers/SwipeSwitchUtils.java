/*
 * Decides whether the swipe tip should mention NFC by combining two capability flags. The flags
 * are read from other packages' application metadata and cached in static ints. NFC swipe counts
 * as supported only when the device NFC check passes, the NFC package sets its flag and the other
 * package does not.
 */
package com.vivo.pay.base.common.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;

public class SwipeSwitchUtils {
    /**
     * -1 means not read yet; a failed read leaves -1, so the next call tries again.
     */
    private static int nfcSupportMap = -1;
    private static int aieSupportMap = -1;

    private static boolean isAieSupported() {
        if (aieSupportMap != -1) {
            LogUtil2.d("SwipeSwitchUtils", "aieSupportMap: " + aieSupportMap);
            // Any value of 1 or more counts here, unlike the NFC flag, which must equal 1.
            return aieSupportMap >= 1;
        }
        Context context = BaseApplication.getContext();
        try {
            aieSupportMap = context.getPackageManager()
                    .getApplicationInfo("com.vivo.aiengine",
                            PackageManager.GET_META_DATA)
                    .metaData.getInt("support_nfc_custom_fence", 0);
            LogUtil2.d("SwipeSwitchUtils", "aieSupportMap: " + aieSupportMap);
            return aieSupportMap >= 1;
        } catch (Exception e) {
            LogUtil2.e("SwipeSwitchUtils", "aieSupportMap: error " + e);
        }
        return false;
    }

    public static String getSwipeTipText() {
        int resId = StringIds.swipeTip;
        if (isNfcSwipeSupported()) {
            resId = StringIds.swipeTipNfc;
        }
        return CommonUtil2.getStringById(resId);
    }

    private static boolean isNfcSupported() {
        // This device check runs on every call, before the cached flag is consulted.
        if (!NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()) {
            return false;
        }
        if (nfcSupportMap != -1) {
            LogUtil2.d("SwipeSwitchUtils", "nfcSupportMap: " + nfcSupportMap);
            return nfcSupportMap == 1;
        }
        Context context = BaseApplication.getContext();
        try {
            nfcSupportMap = context.getPackageManager()
                    .getApplicationInfo("com.android.nfc",
                            PackageManager.GET_META_DATA)
                    .metaData.getInt("com.android.nfc.support.map", 0);
            LogUtil2.d("SwipeSwitchUtils", "nfcSupportMap: " + nfcSupportMap);
            return nfcSupportMap == 1;
        } catch (Exception e) {
            LogUtil2.e("SwipeSwitchUtils", "nfcSupportMap: error " + e);
        }
        return false;
    }

    public static boolean isNfcSwipeSupported() {
        // Short-circuits, so the second package's metadata is read only after NFC is found
        // supported.
        return isNfcSupported() && !isAieSupported();
    }
}
