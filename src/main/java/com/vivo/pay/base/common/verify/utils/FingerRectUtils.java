/*
 * Static helpers for the verification screens that read system and platform values, mostly by
 * reflection on hidden or device-specific APIs, and fall back to 0, null, "0.0" or false when a
 * lookup or call throws. Two values are cached in static fields: the OS version string from
 * FtBuild, read on first use, and the ROM version float, read on the first isRom11Point5 call.
 * isRom132 and isRom13Point52 parse the cached OS version, and their answers choose resource ids
 * here and the Configuration in ConfigurationSupplier. The lockout, credential-owner and user-id
 * helpers wrap reflective calls on LockPatternUtils, UserManager and UserHandle.
 */
package com.vivo.pay.base.common.verify.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.FtBuild;
import android.provider.Settings;
import android.view.View;

import com.android.internal.widget.LockPatternUtils;
import com.vivo.pay.base.common.ImageIds;
import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FingerRectUtils {
    /**
     * Null until the first getOsVersion2 call. After that it holds the read value, or "0.0" if the
     * read threw.
     */
    private static String osVersion;
    /**
     * -1.0 means isRom11Point5 has not read the ROM version yet.
     */
    private static float romVersion = -1.0f;

    /**
     * ORs the hidden View constants for disabling home, back and recents into one mask. If any
     * field is missing or cannot be read, the whole mask is 0, so a partial mask is never
     * returned.
     */
    public static int getStatusBarDisableFlags() {
        int flags;
        try {
            Field disableHome = View.class.getDeclaredField("STATUS_BAR_DISABLE_HOME");
            disableHome.setAccessible(true);
            Field disableBack = View.class.getDeclaredField("STATUS_BAR_DISABLE_BACK");
            disableBack.setAccessible(true);
            Field disableRecent = View.class.getDeclaredField("STATUS_BAR_DISABLE_RECENT");
            disableRecent.setAccessible(true);
            flags = (((Integer) disableHome.get(null))) | (((Integer) disableBack.get(null))) | (((Integer) disableRecent.get(null)));
        } catch (Exception e) {
            flags = 0;
        }
        return flags;
    }

    /**
     * Asks UserManager, by reflection, which profile holds the credential for curUser. Any failure
     * returns 0, so callers cannot tell a failure from a real result of 0.
     */
    public static int getCredentialOwner(int curUser, Context context) {
        try {
            Class userManager = Class.forName("android.os.UserManager");
            Object managerObject = userManager.getMethod("get", Context.class).invoke(null, context);
            int credentialOwnerProfile = (Integer)userManager.getMethod("getCredentialOwnerProfile", int.class).invoke(managerObject, curUser);
            LogUtil2.d("VerifyUtils", "getCredentialOwnerProfile: result = " + credentialOwnerProfile);
            return credentialOwnerProfile;
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "getCredentialOwnerProfile: exception = " + e);
            return 0;
        }
    }

    /**
     * Chooses between two ImageIds values depending on whether the OS version parses to 13 or
     * higher.
     */
    public static int getRomDimenA() {
        if (isRom132()){
            return ImageIds.imageId8;
        }else{
            return ImageIds.imageId6;
        }
    }

    /**
     * Same OS-version-13 switch as getRomDimenA, over a different pair of ids.
     */
    public static int getRomDimenB() {
        if (isRom132()) {
            return ImageIds.imageId9;
        } else {
            return ImageIds.imageId1;
        }
    }

    /**
     * Calls a static helper that reports the fingerprint sensor bounds. It returns null when the
     * class or method is absent or the call throws, so callers must handle null.
     */
    public static Rect getFingerprintSensorRect(Context context) {
        try {
            Class fingerprintHelper = Class.forName("com.vivo.fingerprint.FingerprintHelper");
            Method getFingerprintSensorLocation = fingerprintHelper.getMethod("getFingerprintSensorLocation", Context.class);
            getFingerprintSensorLocation.setAccessible(true);
            return (Rect) getFingerprintSensorLocation.invoke(null, context);
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "getFingerprintSensorLocation: error = " + e);
            return null;
        }
    }

    /**
     * Reads the OS version only once. A failed read caches "0.0", which parses to 0, so every
     * version check returns false and the failing call is not repeated. The result is logged on
     * every call.
     */
    public static String getOsVersion2() {
        if (osVersion == null) {
            try {
                osVersion = FtBuild.getOsVersion();
            } catch (Exception e) {
                LogUtil2.e("VerifyUtils", "getOsVersion(), error: " + e);
                osVersion = "0.0";
            }
        }
        LogUtil2.i("VerifyUtils", "getOsVersion(): " + osVersion);
        return osVersion;
    }

    public static int getNavigationMode(Context context) {
        // -1 is the default when the setting is absent. WindowUtils adds extra flags only when
        // this returns 0.
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
        LogUtil2.d("VerifyUtils", "getNavigationMode, " + mode);
        return mode;
    }

    /**
     * Not cached; each call asks FtBuild again.
     */
    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }

    /**
     * Looks up the method only among those declared on the runtime class of lockPatternUtils. If
     * it is missing, throws, or lockPatternUtils is null, 0 is returned, which looks the same as
     * having no deadline.
     */
    public static long getLockoutDeadline(LockPatternUtils lockPatternUtils, int mode) {
        long deadline = 0;
        // 反射调用API
        try {
            Method getVivoLockoutDeadline = lockPatternUtils.getClass().getDeclaredMethod("getVivoLockoutDeadline", int.class);
            getVivoLockoutDeadline.setAccessible(true);
            deadline = (long) getVivoLockoutDeadline.invoke(lockPatternUtils, mode);
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "getVivoLockoutDeadLine: exception = " + e);
        }
        return deadline;
    }

    /**
     * Caches the ROM version on the first call. For example, 11.5 and 12.0 give true and 11.0
     * gives false.
     */
    public static boolean isRom11Point5() {
        if (romVersion == -1.0f) {
            romVersion = getRomVersion();
        }
        LogUtil2.i("VerifyUtils", "isRom11Point5: " + romVersion);
        return romVersion >= 11.5f;
    }

    public static boolean isRom132() {
        try {
            // Example: "13.0" or "13.5" gives true and "12.1" false. A string Float cannot parse,
            // such as one with two dots, is logged and gives false.
            return Float.parseFloat(getOsVersion2()) >= 13.0f;
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "isRom13(), error = " + e);
            return false;
        }
    }

    public static boolean isRom13Point52() {
        try {
            // Same parsing as isRom132 with a 13.5 threshold: "13.5" gives true and "13.0" false.
            return Float.valueOf(getOsVersion2()) >= 13.5f;
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "isRom13Point5(), error = " + e);
            return false;
        }
    }

    /**
     * A failed lookup or call is only logged, so callers cannot tell that the deadline was not
     * written.
     */
    public static void setLockoutDeadline(LockPatternUtils lockPatternUtils, int mode, int time) {
        // 反射调用API
        try {
            Method setVivoLockoutDeadline = lockPatternUtils.getClass().getDeclaredMethod("setVivoLockoutDeadline", int.class, int.class);
            setVivoLockoutDeadline.setAccessible(true);
            setVivoLockoutDeadline.invoke(lockPatternUtils, mode, time);
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "setVivoLockoutDeadLine: exception = " + e);
        }
    }

    // Calls the hidden UserHandle.myUserId() via reflection
    public static int getMyUserId() {
        // Stays 0 if the class or method is missing or the call throws.
        int myUserId = 0;
        try {
            Class userHandle = Class.forName("android.os.UserHandle");
            myUserId = (Integer) userHandle.getMethod("myUserId").invoke(null);
        } catch (Exception e) {
            LogUtil2.e("VerifyUtils", "myUserId: exception = " + e);
        }
        return myUserId;
    }
}
