package com.vivo.security.utils;

/**
 * Compares dotted version strings ("1.0.9" &lt; "1.1.0") part by part, numerically.
 */
public final class VersionComparator {

    private VersionComparator() {
    }

    /**
     * @return a negative number, zero or a positive number as v1 is lower than, equal to or higher
     *         than v2; a missing part counts as 0
     */
    public static int compare(String v1, String v2) {
        // split takes a regex, so the dot is escaped; "1.0" and "1.0.0" compare equal.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A non-numeric part throws NumberFormatException, and a null version throws
            // NullPointerException.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
