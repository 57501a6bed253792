/*
 * Holds six integer color resource identifiers for the page indicator as compile-time constants.
 */
package com.torviria.widget.pageindicator;

public final class ColorIds {
    public static final int colorId1 = 2131100210;
    public static final int colorId2 = 2131100211;
    public static final int colorId3 = 2131100212;
    public static final int colorId4 = 2131100213;
    public static final int colorId5 = 2131100390;
    public static final int colorId6 = 2131100389;
}
