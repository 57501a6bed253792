/*
 * Reads the system OS version from Android system properties through reflection, turns it into a
 * float, caches it, and offers threshold checks built on that float. A 2.5 version whose display
 * id ends in 2.5.1 is reported as 2.51.
 */
package support.vivo.theme.rom;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

public class RomVersion {
    /**
     * A value of -1 means unknown. Any positive value short-circuits getVersion, and
     * setCachedVersion lets callers force a value.
     */
    private static float cachedVersion = -1;

    public static void setCachedVersion(float version) {
        cachedVersion = version;
    }

    public static float getVersion() {
        if (cachedVersion > 0) {
            return cachedVersion;
        }

        String verStr = readSystemProperty("ro.vivo.os.version", null);
        String displayId = readSystemProperty("ro.vivo.os.build.display.id", null);
        if (!TextUtils.isEmpty(verStr)) {
            if ("2.5".equals(verStr)) {
                // For example, verStr "2.5" with a display id ending in "2.5.1" yields 2.51
                // directly. The same "2.5" with any other display id falls through and caches 2.5.
                if (!TextUtils.isEmpty(displayId) && displayId.endsWith("2.5.1")) {
                    return 2.51f;
                }
            }
            // An unparsable string leaves the cache at -1, so callers see a negative version.
            try {
                cachedVersion = Float.parseFloat(verStr);
            } catch (Exception e) {
                // ignore
            }
        }
        return cachedVersion;
    }

    private static String readSystemProperty(String key, String def) {
        Class<?> cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without the hidden class the lookup yields an empty string, which getVersion treats as
        // no version.
        if (cls == null) {
            return "";
        }

        String value = "";
        try {
            value = (String) cls.getDeclaredMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isRom30OrAbove() {
        return getVersion() >= 3.0f;
    }

    public static boolean isRom251() {
        return getVersion() == 2.51f;
    }

    public static boolean isRom50OrAbove() {
        return getVersion() >= 5.0f;
    }
}
