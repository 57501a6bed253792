/*
 * Returns a private static flag, which keeps its default of false unless something changes it.
 */
package com.torviria.widget.blank;

public class ModeFlag {
    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }
}
