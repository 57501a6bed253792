/*
 * Small string and value helpers: regex searches for numbers, blank checks that also treat the
 * literal "null" as blank, comparisons that tolerate null, and typed unboxing with defaults.
 */
package com.torviria.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCheckUtils {

    /**
     * Returns the first run of digits, e.g. "ab12cd345" gives "12", or null when there is none.
     */
    public static String firstNumber(CharSequence sequence) {
        if (sequence == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(sequence);
        if (matcher != null) {
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    /**
     * Compiled on first use and then reused.
     */
    private static Pattern digitPattern;
    /**
     * The sequence must not be null, because Pattern.matcher throws for null.
     */
    public static boolean containsDigit(CharSequence sequence) {
        if (digitPattern == null) {
            digitPattern = Pattern.compile("\\d");
        }
        Matcher m = digitPattern.matcher(sequence);
        return m.find();
    }

    /**
     * "take 3/4 cup" gives "3/4"; "3 / 4" contains spaces and gives null.
     */
    public static String firstRatio(CharSequence sequence) {
        if (sequence == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\d+/\\d+").matcher(sequence);
        if (matcher != null) {
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    public static String getSimpleClassName(Object thisObject) {
        if (thisObject == null) {
            return null;
        }
        return thisObject.getClass().getSimpleName();
    }

    // 字符串"null"也视为空
    public static boolean isBlank(String str) {
        // Only the exact lowercase "null" counts, so " null " is not blank.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    // 两者都为空时返回false
    public static boolean isSameString(String s1, String s2) {
        // Two blank values, such as "" and " ", are never the same; otherwise this is exact
        // equality with a non-null s1.
        if (isBlank(s1) && isBlank(s2)) {
            return false;
        }
        return s1 != null && s1.equals(s2);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
        return (a == null && b == null) || (a != null && a.equalsIgnoreCase(b));
    }

    public static float parseFloatOrDefault(String str, float def) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean hasFlag(int value, int flag) {
        // True only when every bit of flag is set; a flag of 0 always gives true.
        return (value & flag) == flag;
    }

    public static int objectToInt(Object obj, int def) {
        // Only an actual Integer is converted; a Long or a String returns def.
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return def;
    }

    public static boolean objectToBoolean(Object obj, boolean def) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return def;
    }

    public static float objectToFloat(Object obj, float def) {
        if (obj instanceof Float) {
            return (Float) obj;
        }
        return def;
    }

    public static boolean unboxBoolean(Boolean obj) {
        if (obj == null) {
            return false;
        }
        return obj;
    }
}
