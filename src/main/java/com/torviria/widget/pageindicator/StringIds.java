/*
 * Holds two integer string resource identifiers for the page indicator as constants.
 */
package com.torviria.widget.pageindicator;

public final class StringIds {
    public static final int stringId1 = 2131821354;
    public static final int stringId2 = 2131821355;
}
