/*
 * Holds eight integer dimension resource identifiers for the page indicator as compile-time
 * constants.
 */
package com.torviria.widget.pageindicator;

public final class DimenIds {
    public static final int dimenId1 = 2131166441;
    public static final int dimenId2 = 2131166443;
    public static final int dimenId3 = 2131166444;
    public static final int dimenId4 = 2131166445;
    /**
     * The field numbering does not follow the values: dimenId5 holds a larger id than dimenId6.
     */
    public static final int dimenId5 = 2131166447;
    public static final int dimenId6 = 2131166446;
    public static final int dimenId7 = 2131166448;
    public static final int dimenId8 = 2131166449;
}
