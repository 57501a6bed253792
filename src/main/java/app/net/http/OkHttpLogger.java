/*
 * Sends messages to LogUtils at error level under the tag OkHttp, but only while ENABLED is true.
 */
package app.net.http;

import app.device.LogUtils;

public class OkHttpLogger {

    private static boolean ENABLED;

    public static void log(String msg) {
        if (!ENABLED) {
            return;
        }
        LogUtils.logError("OkHttp", msg);
    }
}
