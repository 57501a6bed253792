/*
 * Forwards debug, info and error messages to VLog under a tag prefixed with "ResponsiveDebug/",
 * and drops them all when the static enabled flag is false.
 */
package com.torviria.widget.responsive;

import vivo.util.VLog;

public class ResponsiveLog {
    /**
     * Private with no setter, so it stays true and every call reaches VLog.
     */
    private static boolean enabled = true;
    public static void debug(String tag, String msg) {
        if(enabled){
            VLog.d("ResponsiveDebug/" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(enabled){
            VLog.e("ResponsiveDebug/" + tag, msg);
        }
    }

    public static void errorWithException(String tag, String msg, Exception e) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" + tag, msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if(enabled){
            VLog.i("ResponsiveDebug/" + tag, msg);
        }
    }
}
