/*
 * Stand-in for the vendor base SDK's com.vivo.ic.SystemUtils (not on any registry): reads system
 * properties through android.os.SystemProperties (Robolectric's ShadowSystemProperties under tests).
 */
package com.vivo.ic;

import android.os.Build;
import android.os.SystemProperties;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static String getSystemProperties(String key, String def) {
        return SystemProperties.get(key, def);
    }

    /** The product's model name ("ro.vivo.product.model", else Build.MODEL). */
    public static String getProductName() {
        return SystemProperties.get("ro.vivo.product.model", Build.MODEL);
    }
}
