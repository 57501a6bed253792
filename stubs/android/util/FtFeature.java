/*
 * Stand-in for the vendor framework's android.util.FtFeature (the device's feature registry), which
 * the AOSP/Robolectric host lacks. A feature is supported when the system property
 * "ftfeature.<feature>" is "true"; its attributes are the properties "ftfeature.<feature>.<attribute>".
 * A host stand-in declares the device's features with ShadowSystemProperties.override.
 */
package android.util;

import android.os.SystemProperties;

public final class FtFeature {

    private static final String PREFIX = "ftfeature.";

    private FtFeature() {
    }

    /** Whether the device declares the feature. */
    public static boolean isFeatureSupport(String feature) {
        return SystemProperties.getBoolean(PREFIX + feature, false);
    }

    /** An attribute of a feature, or the default when the device declares none. */
    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return SystemProperties.get(PREFIX + feature + "." + attribute, defaultValue);
    }
}
