/*
 * Writes debug log lines only when the build is debuggable or the environment is not the official
 * one, using a flag computed once.
 */
package com.vivo.pay.base.common.util;

import com.vivo.pay.base.http.ApiConstants;

/**
 * 仅在Debug或非官方环境下输出的log
 */
public final class DebugLogUtils {
    /**
     * Evaluated once at class initialization and never recomputed.
     */
    public static final boolean DEBUG_ENABLED = isDebugEnabled();

    public static void debug(String tag, String message) {
        if (DEBUG_ENABLED) {
            LogUtil2.d(tag, message);
        }
    }

    private static boolean isDebugEnabled() {
        if (ApiConstants.isDebuggable()) {
            return true;
        }

        if (!ApiConstants.isOfficial()) {
            return true;
        }

        return false;
    }
}
