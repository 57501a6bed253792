/*
 * Holds process-wide static settings for the SDK: eight protection flags, a protection-mode
 * number, response-cache options and a size limit. Each flag setter stores its value and also
 * records it in userConfigs under the setter's own name, which marks the flag as explicitly
 * chosen. setSecurityMode then fills in only the flags that are not yet recorded, either from a
 * bitmask or, for the action "Close", by switching them off. Because setSecurityMode records every
 * flag it sets, the first call settles all flags, and explicit setter calls made afterwards still
 * override them. None of the state is synchronized.
 */
package com.vivo.seckeysdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SDKCipherConfig {

    /**
     * Keys are setter names such as "setAntiFrida". A present key means the flag has already been
     * decided, and setSecurityMode skips that flag.
     */
    public static Map<String, Object> userConfigs = new HashMap<>();
    /**
     * Stored as the enum's ordinal (NONE = 0), so the getter and setter deal in plain ints rather
     * than the enum.
     */
    private static int currentProtectionMode = ProtectionThreadMode.NONE.ordinal();
    private static boolean isAntiFrida = false;
    private static boolean isAntiInject = false;
    private static boolean isAntiNativeDebug = false;
    private static boolean isAntiSmaliDebug = false;
    /**
     * Defaults are four flags on (this one, isAntiXposed, isExitWhenSignVerifyFail and
     * isOpenDarkPoint) and four off. They hold until a setter or setSecurityMode changes them.
     */
    private static boolean isAntiSubstrate = true;
    private static boolean isAntiXposed = true;
    private static boolean isExitWhenSignVerifyFail = true;
    private static boolean isOpenDarkPoint = true;
    /**
     * Only stored and returned here. Setting it leaves no entry in userConfigs, so setSecurityMode
     * never affects it.
     */
    public static int cacheResponseMaxTime = 1440;
    public static boolean cacheUpdateKeyResponse = true;
    /**
     * Defaults to 10 * 1024 * 1024 = 10485760.
     */
    public static int soEncryptMaxLen = 10 * 1024 * 1024;

    /**
     * The ordinals 0 to 3 are the ints that currentProtectionMode holds.
     */
    public enum ProtectionThreadMode {
        NONE,
        SDK_PROTECTION,
        APP_PROTECTION,
        END
    }

    public static int getCacheResponseMaxTime() {
        return cacheResponseMaxTime;
    }

    public static int getCurrentProtectionMode() {
        return currentProtectionMode;
    }

    public static int getSoEncryptMaxLen() {
        return soEncryptMaxLen;
    }

    public static boolean isAntiFrida() {
        return isAntiFrida;
    }

    public static boolean isAntiInject() {
        return isAntiInject;
    }

    public static boolean isAntiNativeDebug() {
        return isAntiNativeDebug;
    }

    public static boolean isAntiSmaliDebug() {
        return isAntiSmaliDebug;
    }

    public static boolean isAntiSubstrate() {
        return isAntiSubstrate;
    }

    public static boolean isAntiXposed() {
        return isAntiXposed;
    }

    public static boolean isCacheUpdateKeyResponse() {
        return cacheUpdateKeyResponse;
    }

    public static boolean isExitWhenSignVerifyFail() {
        return isExitWhenSignVerifyFail;
    }

    public static boolean isOpenDarkPoint() {
        return isOpenDarkPoint;
    }

    /**
     * The key is recorded before the value is assigned. Every flag setter below follows the same
     * pattern, so any later setSecurityMode call leaves this flag alone.
     */
    public static void setAntiFrida(boolean antiFrida) {
        userConfigs.put("setAntiFrida", Boolean.valueOf(antiFrida));
        isAntiFrida = antiFrida;
    }

    public static void setAntiInject(boolean antiInject) {
        userConfigs.put("setAntiInject", Boolean.valueOf(antiInject));
        isAntiInject = antiInject;
    }

    public static void setAntiNativeDebug(boolean antiNativeDebug) {
        userConfigs.put("setAntiNativeDebug", Boolean.valueOf(antiNativeDebug));
        isAntiNativeDebug = antiNativeDebug;
    }

    public static void setAntiSmaliDebug(boolean antiSmaliDebug) {
        userConfigs.put("setAntiSmaliDebug", Boolean.valueOf(antiSmaliDebug));
        isAntiSmaliDebug = antiSmaliDebug;
    }

    public static void setAntiSubstrate(boolean antiSubstrate) {
        userConfigs.put("setAntiSubstrate", Boolean.valueOf(antiSubstrate));
        isAntiSubstrate = antiSubstrate;
    }

    public static void setAntiXposed(boolean antiXposed) {
        userConfigs.put("setAntiXposed", Boolean.valueOf(antiXposed));
        isAntiXposed = antiXposed;
    }

    /**
     * Not recorded in userConfigs, and no range check is made.
     */
    public static void setCacheResponseMaxTime(int maxTime) {
        cacheResponseMaxTime = maxTime;
    }

    public static void setCacheUpdateKeyResponse(boolean cacheResponse) {
        cacheUpdateKeyResponse = cacheResponse;
    }

    /**
     * Any int is accepted. The key is recorded, but setSecurityMode never reads it.
     */
    public static void setCurrentProtectionMode(int protectionMode) {
        userConfigs.put("setCurrentProtectionMode", Integer.valueOf(protectionMode));
        currentProtectionMode = protectionMode;
    }

    public static void setExitWhenSignVerifyFail(boolean exitWhenSignVerifyFail) {
        userConfigs.put("setExitWhenSignVerifyFail", Boolean.valueOf(exitWhenSignVerifyFail));
        isExitWhenSignVerifyFail = exitWhenSignVerifyFail;
    }

    public static void setOpenDarkPoint(boolean openDarkPoint) {
        userConfigs.put("setOpenDarkPoint", Boolean.valueOf(openDarkPoint));
        isOpenDarkPoint = openDarkPoint;
    }

    /**
     * When securityLevel is not -1 it is a bitmask, and action is ignored. Bit 1 sets
     * setAntiXposed, 2 setAntiSubstrate, 4 setAntiInject, 8 setAntiSmaliDebug, 16
     * setAntiNativeDebug, 32 setAntiFrida, 64 setOpenDarkPoint and 128 setExitWhenSignVerifyFail.
     * For example, 195 = 128 + 64 + 2 + 1 turns those four on and the other four off.
     */
    public static void setSecurityMode(String action, int securityLevel) {
        // Each flag is set only if its key is absent, and the setter then records it. A second
        // call with a different mask therefore changes nothing that the first call already set.
        if (securityLevel != -1) {
            if (userConfigs.get("setAntiSubstrate") == null) {
                setAntiSubstrate((securityLevel & 2) == 2);
            }
            if (userConfigs.get("setExitWhenSignVerifyFail") == null) {
                setExitWhenSignVerifyFail((securityLevel & 128) == 128);
            }
            if (userConfigs.get("setOpenDarkPoint") == null) {
                setOpenDarkPoint((securityLevel & 64) == 64);
            }
            if (userConfigs.get("setAntiXposed") == null) {
                setAntiXposed((securityLevel & 1) == 1);
            }
            if (userConfigs.get("setAntiFrida") == null) {
                setAntiFrida((securityLevel & 32) == 32);
            }
            if (userConfigs.get("setAntiSmaliDebug") == null) {
                setAntiSmaliDebug((securityLevel & 8) == 8);
            }
            if (userConfigs.get("setAntiNativeDebug") == null) {
                setAntiNativeDebug((securityLevel & 16) == 16);
            }
            if (userConfigs.get("setAntiInject") == null) {
                setAntiInject((securityLevel & 4) == 4);
                return;
            }
            return;
        } else if (!TextUtils.isEmpty(action) && action.equals("Close")) {
            if (userConfigs.get("setAntiSubstrate") == null) {
                setAntiSubstrate(false);
            }
            if (userConfigs.get("setExitWhenSignVerifyFail") == null) {
                setExitWhenSignVerifyFail(false);
            }
            if (userConfigs.get("setOpenDarkPoint") == null) {
                setOpenDarkPoint(false);
            }
            if (userConfigs.get("setAntiXposed") == null) {
                setAntiXposed(false);
            }
            if (userConfigs.get("setAntiFrida") == null) {
                setAntiFrida(false);
            }
            if (userConfigs.get("setAntiSmaliDebug") == null) {
                setAntiSmaliDebug(false);
            }
            if (userConfigs.get("setAntiNativeDebug") == null) {
                setAntiNativeDebug(false);
            }
            if (userConfigs.get("setAntiInject") == null) {
                setAntiInject(false);
            }
        }
    }

    /**
     * Stored as given, with no bounds check and no userConfigs entry.
     */
    public static void setSoEncryptMaxLen(int maxLen) {
        soEncryptMaxLen = maxLen;
    }
}
