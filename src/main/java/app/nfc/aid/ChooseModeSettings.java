/*
 * Reads and writes the NFC card-choice state. The choose-card mode and the default and last-swipe
 * aids live in Settings.Global. The previous-activate aid and the shutdown aid and switch live in
 * shared preferences. Settings access errors are logged and swallowed, so callers get a fallback
 * value instead of an exception. The mode int is read by the is...Value helpers (0 default, 1
 * single card, 2 choose card) and mapped to report codes by chooseModeToString.
 */
package app.nfc.aid;

import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.LogUtil2;

public class ChooseModeSettings {
    
    /**
     * 是否手动
     */
    public static boolean isChooseCardMode() {
        return isChooseCardValue(getChooseCardMode());
    }

    /**
     * 获取手动选卡模式，0为默认智能模式，1为当前卡，2为手动选卡
     */
    public static int getChooseCardMode() {
        int mode;
        try {
            // A missing setting throws SettingNotFoundException and yields 0, the value
            // isDefaultModeValue accepts. Any other stored int is returned unchecked.
            mode = Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_choose_card_mode");
            LogUtil2.d("ChooseModeController", "getChooseCardMode:" + mode);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil2.e("ChooseModeController", "getNfcChooseCardMode: exception = " + e);
            return 0;//默认值
        }
        return mode;
    }

    public static String getDefaultChooseAid() {
        String defaultChooseAid = "";
        try {
            // Settings.Global.getString returns null for an unset key, so callers can get null
            // here rather than the empty initial value. If the read throws, the stored value is
            // reset to empty and "" is returned.
            defaultChooseAid = Settings.Global.getString(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_default_choose_aid");
        } catch (Exception e) {
            setDefaultChooseAid("");
            LogUtil2.e("ChooseModeController", "getDefaultChooseAid: exception = " + e);
        }
        return defaultChooseAid;
    }

    public static String getPrevActivateAid() {
        return (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("key_prev_activate_aid", "");
    }

    public static String getChooseModeName() {
        return chooseModeToString(getChooseCardMode());
    }

    public static String getLastSwipeAidSetting() {
        try {
            // Can return null for an unset key. "" comes back only when the read throws.
            return Settings.Global.getString(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_last_swipe_aid_key");
        } catch (Exception e) {
            LogUtil2.e("ChooseModeController", "getLastSwipeAidSettings: exception = " + e);
        }
        return "";
    }

    public static String getShutdownAid() {
        return (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("key_shutdown_aid", "");
    }

    public static boolean isShutdownSwitchOn() {
        return (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("key_shutdown_switch", Boolean.FALSE);
    }

    public static boolean isSingleCardMode() {
        return isSingleCardValue(getChooseCardMode());
    }

    public static void setChooseCardMode(int mode) {
        LogUtil2.d("ChooseModeController", "setChooseCardMode:" + mode);
        try {
            Settings.Global.putInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_choose_card_mode", mode);
        } catch (Exception e) {
            LogUtil2.e("ChooseModeController", "setNfcChooseCardMode: exception = " + e);
        }
    }

    public static void setDefaultChooseAid(String aid) {
        try {
            Settings.Global.putString(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_default_choose_aid", aid);
        } catch (Exception e) {
            LogUtil2.e("ChooseModeController", "setDefaultCardAid: exception = " + e);
        }
        // The engine is updated even when the settings write failed, so GlobalCardEngine can hold
        // an aid that Settings.Global does not.
        GlobalCardEngine.getInstance().setDefaultAid(aid, true);
    }

    public static void setLastSwipeAidSetting(String aid) {
        try {
            Settings.Global.putString(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_last_swipe_aid_key", aid);
        } catch (Exception e) {
            LogUtil2.e("ChooseModeController", "setNfcChooseCardMode: exception = " + e);
        }
    }

    public static void setShutdownAid(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("key_shutdown_aid", aid);
    }

    public static void setPrevActivateAid(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("key_prev_activate_aid", aid);
    }

    public static void syncLastSwipeAid() {
        String activeAidFromDb = GlobalCardEngine.getInstance().getLastSwipeRealAid();
        String lastSwipeAidFromSettings = getLastSwipeAidSetting();
        // Writes only when the engine has a non-empty aid that differs from the setting. An empty
        // engine value therefore never clears the stored last-swipe aid, and equal values cause no
        // write.
        if(!TextUtils.isEmpty(activeAidFromDb) && !TextUtils.equals(activeAidFromDb, lastSwipeAidFromSettings)) {
            ChooseModeSettings.setLastSwipeAidSetting(activeAidFromDb);
        }
    }

    public static String chooseModeToString(int chooseCardMode) {
        String value;
        // Report codes do not follow the mode numbers: 0 gives "1", 1 gives "3", 2 gives "2", and
        // any other mode gives "".
        switch (chooseCardMode) {
            case 0 :
                value = "1";
                break;
            case 1 :
                value = "3";
                break;
            case 2 :
                value = "2";
                break;
            default :
                value = "";
                break;
        }
        return value;
    }

    public static boolean isChooseCardValue(int chooseCardMode) {
        return chooseCardMode == 2;
    }

    public static boolean isSingleCardValue(int chooseCardMode) {
        return chooseCardMode == 1;
    }

    public static boolean isDefaultModeValue(int chooseCardMode) {
        return chooseCardMode == 0;
    }
}
