/*
 * Stores the NFC swipe mode as an int in Settings.Global, converts it to a report code, and can
 * blank a separate double-click mark setting. Read and write failures are logged, not thrown.
 */
package app.nfc.aid;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.LogUtil2;

public class SwingModeController {

    public static int getSwingMode() {
        try {
            return Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_swipe_mode");
        } catch (Settings.SettingNotFoundException e) {
            // A missing key is written back as 1 before 1 is returned, so later reads find a
            // value. If that write fails it is only logged, and 1 is still returned.
            setSwingMode(1);
            LogUtil2.e("SwingModeController", "getSwingModeBySettings: exception = " + e);
        }
        return 1;//默认值
    }

    public static void clearMarkSettings() {
        try {
            ContentResolver mContentResolver =  BaseLib.getContext().getContentResolver();
            String markValueVivoNet = Settings.Global.getString(mContentResolver,
                    "com_vivo_wallet_mark_support_double_click");
            // Writes only when the mark holds text, clearing it to an empty string rather than
            // deleting the key.
            if(!TextUtils.isEmpty(markValueVivoNet)) {
                Settings.Global.putString(mContentResolver,
                        "com_vivo_wallet_mark_support_double_click", "");
            }
        } catch (Exception exp) {
            LogUtil2.e("ModeController", "remove mark settings err: " + exp.getMessage());
        }
    }

    public static void setSwingMode(int mode) {
        try {
            Settings.Global.putInt(BaseLib.getContext().getContentResolver(), "com_vivo_wallet_nfc_swipe_mode", mode);
        } catch (Exception e) {
            LogUtil2.e("SwingModeController", "setSwingMode: exception = " + e);
        }
    }

    public static String swingModeToString(int swingMode) {
        String value;
        switch (swingMode) {
            // Mode 2 gives "1", mode 1 gives "2", and anything else, including 0, gives "3".
            case 2 :
                value = "1";
                break;
            case 1:
                value = "2";
                break;
            default:
                value = "3";
                break;
        }
        return value;
    }

    public static boolean isSwingSupported() {
        return true;
    }
}
