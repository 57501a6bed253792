/*
 * Gates verbose, info and debug logging on one flag, fixed once at class load from the build type
 * and two system properties. Error logging is never gated. Each tag gets a fixed prefix before it
 * reaches the platform log.
 */
package sybenix.util;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

public class SpringLog {
    /**
     * True only when the property text is exactly "true".
     */
    public static final boolean DEBUG_ENABLED = DeviceUtils2.getSystemProperty("persist.debug.sybenix", "false").equals("true");
    public static final boolean IS_DEBUG_BUILD;
    /**
     * These initializers run before the static block below, since they come first, so the block's
     * assignments are the ones that stick.
     */
    private static boolean logCtrlEnabled = false;
    private static boolean logEnabled = false;

    static {
        boolean debugBuild = false;
        // eng and branddebug build types count as debug builds.
        if (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug")) {
            debugBuild = true;
        }
        IS_DEBUG_BUILD = debugBuild;
        try {
            logCtrlEnabled = DeviceUtils2.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Debug builds always log. Other builds log only when both the ctrl property and the
            // sybenix debug property are set.
            logEnabled = debugBuild || (logCtrlEnabled && DEBUG_ENABLED);
        } catch (Exception e) {
            // If the read throws, logEnabled stays false, so only error logging works.
            logError("", e.getMessage());
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (logEnabled) {
            Log.v("SybeNix-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        // Not gated: errors are logged whatever the flags.
        Log.e("SybeNix-" + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (logEnabled) {
            Log.i("SybeNix-" + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            // Also opens and closes an empty trace section named after the tag and message,
            // marking the point in a system trace.
            Trace.beginSection("SybeNix-" + tag + "_" + msg);
            Trace.endSection();
            Log.d("SybeNix-" + tag, msg);
        }
    }
}
