/*
 * Asks the window-extensions SplitController, looked up by reflection, whether an activity is
 * shown as an embedded split pane, and logs the answer on every call.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;

import java.lang.reflect.Method;

public class ActivitySplitUtils {
    public static boolean isActivityEmbedded(final Activity activity) {
        boolean result = false;
        try {
            Class<?> splitControllerCls = Class.forName("androidx.window.extensions.embedding.SplitController");
            Method getInstanceMethod = splitControllerCls.getDeclaredMethod("getInstance");
            Method isActivityEmbeddedMethod = splitControllerCls.getDeclaredMethod(
                    "isActivityEmbedded", Activity.class);
            // getInstance is static, so it is invoked with a null receiver. Any failure is
            // swallowed and leaves the answer false: a missing class or method, an invoke error,
            // or a null result when it is unboxed.
            Object splitControllerObj = getInstanceMethod.invoke(null);
            result = (boolean) isActivityEmbeddedMethod.invoke(splitControllerObj, activity);
        } catch (Exception e) {
        }
        LogUtil2.d("ActivitySplitUtils", "isActivityEmbedded: " + result);
        return result;
    }
}
