/*
 * Controls Android log output with per-level switches. The switches are set once in static
 * initializers from the build type and two system properties. Each log method adds a "VAnimation-"
 * prefix to the tag and writes only if its level's switch is on.
 */
package app.animation.core;

import android.os.Build;
import android.util.Log;

public class VAnimLog {
    /**
     * Set from the "persist.sys.log.ctrl" property; it enables info and warning output, and debug
     * output too when debugEnabled is also set.
     */
    private static boolean ctrlLogEnabled;
    private static boolean debugLogEnabled;
    private static boolean infoLogEnabled;
    //默认true
    private static boolean errorLogEnabled;
    public static final boolean debugEnabled;
    public static final boolean engBuild;

    public static void logDebug(String tag, String msg) {
        if (debugLogEnabled) {
            Log.d("VAnimation-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (errorLogEnabled) {
            Log.e("VAnimation-" + tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (infoLogEnabled) {
            Log.i("VAnimation-" + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (infoLogEnabled) {
            Log.w("VAnimation-" + tag, msg);
        }
    }

    // Debug switch read from a system property
    static {
        // This block runs before the next one, so debugEnabled is already set when debugLogEnabled
        // is derived from it.
        debugEnabled = SystemPropertyReader.get("persist.debug.vanimtion", "false").equals("true");
    }

    static {
        String type = Build.TYPE;
        // On an "eng" or "branddebug" build, debug, info and warning logging are on regardless of
        // the properties.
        engBuild = type.equals("eng") || type.equals("branddebug");
        
        ctrlLogEnabled = false;
        debugLogEnabled = false;
        infoLogEnabled = false;
        // This is set before the try so that the logError call in the catch can actually write.
        errorLogEnabled = true;
        try {
            ctrlLogEnabled = SystemPropertyReader.get("persist.sys.log.ctrl", "no").equals("yes");
            debugLogEnabled = engBuild || (ctrlLogEnabled && debugEnabled);
            infoLogEnabled = engBuild || ctrlLogEnabled;
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }
}
