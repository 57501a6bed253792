package com.torviria.resmap.attr;

/**
 * Shared state of the resource-map parsers: the current theme conditions, and the "active mode"
 * bit set that says whether a recorded attribute is re-applied on configuration changes.
 */
public final class ViewAttrConstant {
    /** All conditions active: the default of every recorded attribute. */
    public static final int ACTIVE_ALL = 31;

    /** Night mode is on. */
    public static boolean isNightMode;
    /** A global theme is applied. */
    public static boolean isGlobalTheme;
    /** Widgets follow the system colour. */
    public static boolean isFollowColor;

    private ViewAttrConstant() {
    }

    /** The mode for an attribute that is (true) or is not (false) re-applied. */
    public static int createActiveMode(boolean active) {
        return active ? ACTIVE_ALL : 0;
    }

    public static boolean isActive(int activeMode) {
        // Any non-zero mode counts as active, not only ACTIVE_ALL, so a mode with some condition
        // bits cleared is still re-applied.
        return activeMode != 0;
    }
}
