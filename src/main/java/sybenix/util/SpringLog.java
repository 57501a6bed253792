package sybenix.util;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

public class SpringLog {
    /**
     * Evaluated before the static block, so it does not depend on the ctrl flag.
     */
    public static final boolean DEBUG_ENABLED = DeviceUtils2.getSystemProperty("persist.debug.sybenix", "false").equals("true");
    public static final boolean IS_DEBUG_BUILD;
    private static boolean logCtrlEnabled = false;
    private static boolean logEnabled = false;

    static {
        boolean z = false;
        if (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug")) {
            z = true;
        }
        IS_DEBUG_BUILD = z;
        try {
            logCtrlEnabled = DeviceUtils2.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Debug builds always log. Other builds log only when both the ctrl property and the
            // sybenix debug property are set.
            logEnabled = z || (logCtrlEnabled && DEBUG_ENABLED);
        } catch (Exception e) {
            // On failure logEnabled stays false. The error goes through logError, which does not
            // check logEnabled.
            logError("", e.getMessage());
        }
    }

    public static void logVerbose(String str, String str2) {
        if (logEnabled) {
            Log.v("SybeNix-" + str, str2);
        }
    }

    public static void logError(String str, String str2) {
        Log.e("SybeNix-" + str, str2);
    }

    public static void logInfo(String str, String str2) {
        if (logEnabled) {
            Log.i("SybeNix-" + str, str2);
        }
    }

    public static void logDebug(String str, String str2) {
        if (logEnabled) {
            // Adds an empty trace section that marks this message in a systrace.
            Trace.beginSection("SybeNix-" + str + "_" + str2);
            Trace.endSection();
            Log.d("SybeNix-" + str, str2);
        }
    }
}
