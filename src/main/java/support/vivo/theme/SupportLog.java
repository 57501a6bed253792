/*
 * Thin static wrappers over android.util.Log that prefix every tag with one shared string, so all
 * of this library's log output can be filtered by that prefix.
 */
package support.vivo.theme;

import android.util.Log;

public class SupportLog {
    private static String TAG_PREFIX = "SupportLib.";
    public static void logError(String tag, String content) {
        Log.e(TAG_PREFIX + tag, content);
    }
    public static void logInfo(String tag, String content) {
        Log.i(TAG_PREFIX + tag, content);
    }
    public static void logWarning(String tag, String content) {
        Log.w(TAG_PREFIX + tag, content);
    }
}
