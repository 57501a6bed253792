/*
 * Stores wallet NFC switches as 0 or 1 integers in Settings.Global and reads them back. Setters
 * try putInt; if it throws, they return the value currently stored rather than the one requested,
 * so the result reflects the state actually in effect. Getters call getInt without a default, so a
 * missing key throws SettingNotFoundException; the getter then seeds the key through the matching
 * setter and returns a default. The double-click no-password switch stores its values inverted,
 * with 0 meaning on. A separate in-memory campus flag and an AID and balance check are also kept
 * here.
 */
package com.vivo.pay.base.common.util;

import android.provider.Settings;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.base.BaseApplication;


public class SeSettingsUtil {

    /**
     * Held only in memory, false at process start, and not read from or written to Settings.
     */
    private static boolean campusFlagCache;


    /**
     * 设置校园卡防检测总开关
     * @param isOpen
     */
    public static boolean setNfcCampusCardSettingOpen(Boolean isOpen){
        // Unboxing the Boolean here means a null isOpen throws NullPointerException before the
        // write is tried.
        boolean result = isOpen;
        try {
            Settings.Global.putInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_campus_click", isOpen ? 1 : 0);
        } catch (Exception e) {
            LogUtil2.e("SeUtil", "setNfcCampusCardSettingOpen err: " + e);
            // This read treats a missing key as false and writes nothing back.
            result = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_campus_click", 0) != 0;
        }
        return result;
    }

    public static boolean getNfcCampusCardSettingOpen(){
        try {
            // This overload has no default and throws when the key is absent.
            int status = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_campus_click");
            return status != 0;
        } catch (Settings.SettingNotFoundException e) {
            // Seeds the key with 0 so later reads find it; false is returned even if that write
            // fails.
            setNfcCampusCardSettingOpen(false);
            LogUtil2.e("SeUtil", "getNfcCampusCardSettingOpen err: " + e);
            return false;
        }
    }

    /**
     * 设置车钥匙二次校验的开关
     *
     * @param isOpen 是否开启二次校验
     * @return
     */
    public static boolean setNfcCarkeyVerifySettingStatus(boolean isOpen) {
        try {
            Settings.Global.putInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_carkey_verify", isOpen ? 1 : 0);
        } catch (Exception e) {
            // On a failed write the stored value is returned, and a missing key is read as 0,
            // which means off.
            isOpen = Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_carkey_verify", 0) != 0;
            LogUtil2.e("SeUtil", "setNfcCarkeyVerifySettingStatus err: " + e);
        }
        return isOpen;
    }

    /**
     * 获取车钥匙二次校验的开关状态
     *
     * @return 是否开启二次校验
     */
    public static boolean getNfcCarkeyVerifySettingStatus() {
        boolean isOpen = false;
        try {
            int status = Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_carkey_verify");
            isOpen = status != 0;
        } catch (Settings.SettingNotFoundException e) {
            // isOpen is still false here, so the key is seeded with 0.
            setNfcCarkeyVerifySettingStatus(isOpen);
            LogUtil2.e("SeUtil", "getNfcCarkeyVerifySettingStatus err: " + e);
        }
        return isOpen;
    }

    public static void setNfcDoubleClickGuideStatus(boolean isShow) {
        try {
            Settings.Global.putInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_double_click_guide", isShow ? 1 : 0);
        } catch (Exception e) {
            LogUtil2.e("SeUtil", "setNfcDoubleClickGuideStatus: exception = " + e);
        }
    }

    public static int getNfcDoubleClickGuideStatus() {
        try {
            return Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_double_click_guide");
        } catch (Settings.SettingNotFoundException e) {
            // Seeds 1 (show), yet this call still returns 0; the next read returns 1 if the write
            // succeeded.
            setNfcDoubleClickGuideStatus(true);
            LogUtil2.e("SeUtil", "getNfcDoubleClickGuideStatus: exception = " + e);
        }
        return 0;
    }


    /**
     * 设置双击无感返回开启或关闭
     *
     * @param isOpen true :开启双击无感返回
     *               false : 关闭
     */
    public static boolean setNfcDoubleClickNoPwdSettingOpen(boolean isOpen) {
        try {
            Settings.Global.putInt(
                    BaseApplication.getContext().getContentResolver(),
                    "com_vivo_wallet_nfc_support_double_click_no_password",
                    isOpen ? 0 : 1
            );
        } catch (Exception e) {
            LogUtil2.e("SeUtil", "setNfcDoubleClickNoPwdSettingOpen: " + e);
            // The read-back is also inverted, and a missing key defaults to 0, which is reported
            // as on.
            isOpen = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_double_click_no_password", 0) != 1;
        }
        return isOpen;
    }

    /**
     * 获取双击无感返回是否开启
     *
     * @return 是否开启无感返回 -- 默认true
     */
    public static boolean getNfcDoubleClickNoPwdSettingOpen() {
        try {
            int status = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_double_click_no_password");
            // Any stored value other than 1, including 2, counts as on.
            return status != 1;
        } catch (Settings.SettingNotFoundException e) {
            // Seeds 0, which means on, and returns true to match it.
            setNfcDoubleClickNoPwdSettingOpen(true);
            LogUtil2.e("SeUtil", "getNfcDoubleClickNoPwdSettingOpen err: " + e);
            return true;
        }
    }

    public static boolean isCampusFlagCached() {
        return campusFlagCache;
    }

    public static boolean setNfcMifareCardSettingOpen(Boolean isOpen){
        boolean result = isOpen;
        try {
            Settings.Global.putInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_mifare_click", isOpen ? 1 : 0);
        } catch (Exception e) {
            LogUtil2.e("SeUtil", "setNfcMifareCardSettingOpen err: " + e);
            // Same fallback as the campus setter: a missing key reads as 0, which means off.
            result = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_mifare_click", 0) != 0;
        }
        return result;
    }

    public static boolean getNfcMifareCardSettingOpen(){
        try {
            int status = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "com_vivo_wallet_nfc_support_mifare_click");
            return status != 0;
        } catch (Settings.SettingNotFoundException e) {
            setNfcMifareCardSettingOpen(false);
            LogUtil2.e("SeUtil", "getNfcMifareCardSettingOpen err: " + e);
            return false;
        }
    }

    public static boolean isValidAidBalance(String aid, long balance) {
        DebugLogUtils.debug("SeUtil","aid : " + aid + ", balance : " + balance);
        // The balance must lie in the inclusive range -10000 to 1000000, so 1000001 fails; the
        // null check comes before isAidSupported, so a null aid is never passed to it.
        return  balance <= 1000000L && balance >= -10000L && aid != null && AidUtils.isAidSupported(aid);
    }

    public static void setCampusFlagCached(boolean isCampus) {
        campusFlagCache = isCampus;
    }
}
