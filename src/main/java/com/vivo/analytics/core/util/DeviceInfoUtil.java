/*
 * Reads device identity values, including model, market name, build version, region and
 * manufacturer, from system properties through SystemProperties2. Each property falls back to a
 * default or to Build fields when it is missing. Model, market name, version, region and the
 * vendor flags are computed once when the class loads; the country and property getters read again
 * on each call. getCountry prefers the region property and falls back to the configuration locale,
 * and the isChina/isIndia/isRussia checks build on it.
 */
package com.vivo.analytics.core.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfoUtil {
    public static final String MARKET_NAME;
    public static final String MODEL;
    private static final String PLACEHOLDER = "#**#";
    private static final String TAG = "PropUtls";
    public static final String VERSION;
    /**
     * Static fields initialize in textual order, so these four run before the static block that
     * fills MODEL, MARKET_NAME and VERSION. PLACEHOLDER is a compile-time constant, so it is
     * available here.
     */
    private static final String REGION = resolveRegion(PLACEHOLDER);
    public static final boolean IS_OVERSEAS = isOverseas();
    public static final boolean IS_VIVO = isVivo();
    /** Whether the vendor build class android.os.FtBuild is present. */
    public static final boolean hasFtBuild = hasClass("android.os.FtBuild");

    public static String getCustomizedCountry() {
        // "N" is the fallback when the property is absent, which matches the value isChina treats
        // as China.
        return SystemProperties2.get("persist.sys.vivo.product.cust", "N");
    }

    public static String getSimCountry() {
        return SystemProperties2.get("gsm.sim.operator.iso-country", "N");
    }

    public static String getOperatorCountry() {
        return SystemProperties2.get("gsm.operator.iso-country", "N");
    }

    public static String getCountry(Context context) {
        String region = REGION;
        // PLACEHOLDER comes back only when the region property is unset, and then the locale
        // country is used instead.
        if (PLACEHOLDER.equals(region)) {
            return resolveLocaleCountry(context);
        }
        return region;
    }

    private static String resolveLocaleCountry(Context context) {
        if (context != null) {
            return context.getResources().getConfiguration().locale.getCountry();
        }
        // A null context yields "N", which isChina counts as China.
        return "N";
    }

    private static String resolveVersion() {
        // Three properties are tried in order, and the first non-empty one wins. If all three are
        // empty the result is "unknown".
        String value = SystemProperties2.get(PropKeys.KEY_BUILD_VERSION, "");
        if ("".equals(value)) {
            value = SystemProperties2.get(PropKeys.KEY_PRODUCT_VERSION, "");
        }
        if ("".equals(value)) {
            value = SystemProperties2.get(PropKeys.KEY_BBK_BUILD_VERSION, "");
        }
        return "".equals(value) ? "unknown" : value;
    }

    private static String getModel() {
        String value = SystemProperties2.get(PropKeys.KEY_BBK_MODEL, "");
        if ("".equals(value)) {
            // The second property defaults to Build.MODEL, so "unknown" is only reached if that is
            // empty too.
            value = SystemProperties2.get(PropKeys.KEY_PRODUCT_MODEL, Build.MODEL);
        }
        if ("".equals(value)) {
            return "unknown";
        }
        // Spaces are removed, so "V 2001" becomes "V2001".
        return value.replace(" ", "");
    }

    private static String getMarketName() {
        // For example, an internet name of "X60" lacks "vivo" and becomes "vivo X60". If both name
        // properties are missing, Build.MODEL is used without the prefix.
        String value = SystemProperties2.get(PropKeys.KEY_INTERNET_NAME, "unknown");
        if (TextUtils.isEmpty(value) || "unknown".equals(value)) {
            value = SystemProperties2.get(PropKeys.KEY_MARKET_NAME, "unknown");
            if ("unknown".equals(value) || TextUtils.isEmpty(value)) {
                value = Build.MODEL;
            } else if (!value.toLowerCase().contains("vivo")) {
                value = "vivo " + value;
            }
        } else if (!value.toLowerCase().contains("vivo")) {
            value = "vivo " + value;
        }
        // Only an empty Build.MODEL can reach this, and it gives "UNKNOWN".
        return !TextUtils.isEmpty(value) ? value : "UNKNOWN";
    }

    private static boolean isOverseas() {
        return SystemProperties2.get("ro.vivo.product.overseas", "no").equals("yes");
    }

    private static boolean hasClass(String name) {
        try {
            // Any Throwable, including linkage errors, counts as the class being absent.
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean isVivo() {
        return SystemProperties2.get("ro.product.manufacturer", "none").equals("vivo");
    }

    public static boolean isRussia(Context context) {
        return "RU".equals(getCountry(context));
    }

    public static boolean isIndia(Context context) {
        return "IN".equals(getCountry(context));
    }

    public static boolean isChina(Context context) {
        String country = getCountry(context);
        // "N" is accepted as China, so a null context or an unset customized-country property both
        // classify as China.
        return "CN".equals(country) || "CN-ZH".equals(country) || "N".equals(country);
    }

    public static String getSerialNumber() {
        return SystemProperties2.get("ro.vendor.vivo.serialno", "");
    }

    public static String getManufacturer() {
        return SystemProperties2.get("ro.product.manufacturer", "none");
    }

    private static String resolveRegion(String defaultValue) {
        // From API 26 the region comes from one property; earlier levels read a different key with
        // the same placeholder default.
        if (Build.VERSION.SDK_INT >= 26) {
            return SystemProperties2.get("ro.product.country.region", defaultValue);
        }
        return SystemProperties2.get("ro.product.customize.bbk", defaultValue);
    }

    static {
        // These run after the field initializers above. VERSION depends on no other field, so
        // their order among themselves does not matter.
        MODEL = getModel();
        MARKET_NAME = getMarketName();
        VERSION = resolveVersion();
    }

    static class PropKeys {
        private static final String KEY_BBK_BUILD_VERSION = "ro.build.version.bbk";
        private static final String KEY_BBK_MODEL = "ro.product.model.bbk";
        private static final String KEY_BUILD_VERSION = "persist.vivo.build.version";
        private static final String KEY_INTERNET_NAME = "ro.vivo.internet.name";
        private static final String KEY_MARKET_NAME = "ro.vivo.market.name";
        private static final String KEY_PRODUCT_MODEL = "ro.vivo.product.model";
        private static final String KEY_PRODUCT_VERSION = "ro.vivo.product.version";
        private static final String VALUE_UNKNOWN = "UNKNOWN";

        PropKeys() {
        }
    }
}
