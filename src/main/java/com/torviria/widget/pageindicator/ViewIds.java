/*
 * Holds three integer view identifiers for the page indicator as constants.
 */
package com.torviria.widget.pageindicator;

public final class ViewIds {
    public static final int viewId1 = 2131363114;
    public static final int viewId2 = 2131363137;
    public static final int viewId3 = 2131363174;
}
