/*
 * Stand-in for the vendor framework's feature list android.util.FtFeature (part of the phone's
 * framework, not of Android): a feature is supported when the system property "ro.vivo.feature.<name>"
 * is "1" or "true"; its attributes are the properties "ro.vivo.feature.<name>.<attribute>".
 */
package android.util;

import android.os.SystemProperties;

public final class FtFeature {

    private static final String PREFIX = "ro.vivo.feature.";

    private FtFeature() {
    }

    public static boolean isFeatureSupport(String name) {
        String value = SystemProperties.get(PREFIX + name, "");
        return "1".equals(value) || "true".equals(value);
    }

    public static String getFeatureAttribute(String name, String attribute, String def) {
        return SystemProperties.get(PREFIX + name + "." + attribute, def);
    }
}
