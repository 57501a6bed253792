/*
 * Reports whether this call came within 300 ms of the previous one. Every call records its own
 * time in one static field shared by all callers.
 */
package com.vivo.pay.base.common.util;

public class DoubleClickUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs makes a clock that moved backwards count as an interval too. Calls at t=1000
        // and then t=1250 give 250, so the result is true.
        long timeInterval = Math.abs(currentTime - lastClickTime);
        boolean result = timeInterval <= 300L;
        lastClickTime = currentTime;
        return result;
    }
}
