/*
 * Singleton helpers for NFC dialog windows: they set platform-specific window flags through
 * reflection, map dialog names to numeric IDs and decide by ROM version whether a dialog is
 * intercepted. The home-key flag value is read once, when the class loads, and reused by every
 * call to setHomeKeyDispatchedFlag. Reflection failures are logged and swallowed, so callers
 * cannot tell whether a flag was applied.
 */
package com.vivo.nfc;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.pay.base.common.defaults.DialogDefaults;
import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Field;

public class NfcUtil {

    /**
     * Stays 0 if the field is missing, and OR-ing 0 into the flags leaves them unchanged.
     */
    private static final int HOMEKEY_DISPATCHED_FLAG;

    static {
        HOMEKEY_DISPATCHED_FLAG = getStaticIntField("VIVO_FLAG_HOMEKEY_DISPATCHED");
    }

    private static int getStaticIntField(String fieldName) {
        try {
            // getField finds only public fields, inherited ones included, and getInt with a null
            // target succeeds only for static fields.
            Field field = WindowManager.LayoutParams.class.getField(fieldName);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
            LogUtil2.e("NfcUtil", "getStaticField  : " + e);
            return 0;
        }
    }

    private boolean isInterceptableDialog(String dialogName) {
        return "select_share_feature_dialog".equals(dialogName) || "open_vivo_share_disclaimer_dialog".equals(dialogName) || "read_card_no_remind_dialog".equals(dialogName) || "dismiss_open_vivo_share_disclaimer_dialog".equals(dialogName) || "confirm_connect_dialog".equals(dialogName) || "beam_share_dialog".equals(dialogName) || "confirm_connect_wifi_network_dialog".equals(dialogName);
    }

    public static void setHomeKeyDispatchedFlag(WindowManager.LayoutParams layoutParams) {
        int i = Build.VERSION.SDK_INT;
        // Windows on SDK levels below 33 are left untouched.
        if (i < 33) {
            LogUtil2.d("NfcUtil", "< android 14 return...");
            return;
        }
        if (layoutParams == null) {
            LogUtil2.d("NfcUtil", "setHomeKeyDispatchedFlag params == null");
            return;
        }
        try {
            Field f = layoutParams.getClass().getField("vivoFLags");
            f.setAccessible(true);
            // Read-modify-write keeps the bits already set and adds the home-key flag.
            f.setInt(layoutParams, f.getInt(layoutParams) | HOMEKEY_DISPATCHED_FLAG);
        } catch (Exception e) {
            LogUtil2.e("NfcUtil", "setHomeKeyDispatchedFlag  : " + e);
        }
    }

    public boolean shouldIntercept(String dialogName) {
        float romVersion = VRomVersionUtils.getRomVersion();
        LogUtil2.d("NfcUtil", "romVersion = " + romVersion);
        // A version within 0.1 of the constant counts as equal, absorbing float error; equal or
        // newer ROMs never intercept, and older ones intercept only the seven names listed in
        // isInterceptableDialog.
        if (Math.abs(romVersion - DialogDefaults.OS_FIVE_ROM_VERSION) < 0.1f) {
            LogUtil2.d("NfcUtil", "= os5.0 , No interception ");
            return false;
        } else if (romVersion > DialogDefaults.OS_FIVE_ROM_VERSION) {
            LogUtil2.d("NfcUtil", "> os5.0 , No interception ");
            return false;
        } else {
            LogUtil2.d("NfcUtil", "< os5.0 , isOnlyOsFiveAboveShow() ");
            return isInterceptableDialog(dialogName);
        }
    }

    /**
     * dialogName must be non-null, since a switch on a null String throws NullPointerException.
     * Unknown names get 4, the same ID as "first_read_card", so the ID alone cannot tell them
     * apart.
     */
    public int getDialogId(String dialogName) {
        int c;
        switch (dialogName) {
            case "confirm_connect_dialog":
                c = 14;
                break;
            case "confirm_connect_wifi_network_dialog":
                c = 15;
                break;
            case "beam_share_dialog":
                c = 16;
                break;
            case "first_read_card":
                c = 4;
                break;
            case "first_open_nfc":
                c = 3;
                break;
            case "read_card_interrupt":
                c = 5;
                break;
            case "swipe_card":
                c = 6;
                break;
            case "sapiential_life":
                c = 8;
                break;
            case "wallet_download":
                c = 9;
                break;
            case "open_vivo_share_disclaimer_dialog":
                c = 10;
                break;
            case "select_share_feature_dialog":
                c = 11;
                break;
            case "dismiss_open_vivo_share_disclaimer_dialog":
                c = 12;
                break;
            case "read_card_no_remind_dialog":
                c = 13;
                break;
            default:
                c = 4;
                break;
        }
        return c;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe without locks.
     */
    private final static class SingletonHolder {
        static NfcUtil instance = new NfcUtil();
    }

    /**
     * Written whole into privateFlags by setAllUserWindowsFlags.
     */
    private int userWindowFlags = 16;

    public static NfcUtil getInstance() {
        return SingletonHolder.instance;
    }

    private NfcUtil() {
    }

    public void setAllUserWindowsFlags(Window window) {
        try {
            if (window == null) {
                LogUtil2.d("NfcUtil", "setAllUserWindowsFlags window == null");
            } else {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                Field field = WindowManager.LayoutParams.class.getDeclaredField("privateFlags");
                // Replaces the entire privateFlags value rather than OR-ing into it, so any
                // private flags set earlier on these attributes are cleared.
                field.set(layoutParams, userWindowFlags);
            }
        } catch (Exception e) {
            LogUtil2.e("NfcUtil", "setAllUserWindowsFlags err: " + e);
        }
    }
}
