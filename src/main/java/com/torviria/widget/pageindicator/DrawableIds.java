/*
 * Holds four integer drawable resource identifiers for the page indicator as constants.
 */
package com.torviria.widget.pageindicator;

public final class DrawableIds {
    public static final int drawableId1 = 2131231929;
    public static final int drawableId2 = 2131231930;
    public static final int drawableId3 = 2131231931;
    public static final int drawableId4 = 2131231932;
}
