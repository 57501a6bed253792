/*
 * Reads Android system properties by reflection, returning the caller's default on any exception,
 * and parses float properties from that text. It also reads the default display's refresh rate and
 * snaps it to one of a few common rates.
 */
package sybenix.util;

import android.content.Context;
import android.view.WindowManager;

public class DeviceUtils2 {
    public static float getFloatProperty(String key, float defaultValue) {
        // The default goes to text and back, so an unset property yields defaultValue. A set but
        // non-numeric value makes parseFloat throw NumberFormatException.
        return Float.parseFloat(getSystemProperty(key, String.valueOf(defaultValue)));
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // get is static, so invoke ignores the receiver it is given.
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{key, defaultValue});
        } catch (Exception unused) {
            // Any failure, such as the class or method not being found, returns the default.
            return defaultValue;
        }
    }

    public static int getDisplayRefreshRate(Context context) {
        float rate = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        SpringLog.logVerbose("getRefreshRate", "rate=" + rate);
        // Truncated, not rounded: 59.94 becomes 59, which lands in the 30 case.
        int refreshRate = (int) rate;
        // Only rates from 20 to 58 skip this block and return 30. Rates below 20 enter the block
        // and come back unchanged.
        if (refreshRate < 20 || refreshRate >= 59) {
            if (refreshRate >= 59 && refreshRate < 65) {
                return 60;
            }
            if (refreshRate >= 65 && refreshRate < 90) {
                return 72;
            }
            if (refreshRate >= 90 && refreshRate < 120) {
                return 90;
            }
            if (refreshRate >= 120 && refreshRate < 140) {
                return 120;
            }
            // Reached for rates below 20 or at 150 and up, which are returned as they are (e.g.
            // 165 gives 165), and for 140 to 149, which snap to 144.
            if (refreshRate < 140 || refreshRate >= 150) {
                return refreshRate;
            }
            return 144;
        }
        return 30;
    }
}
