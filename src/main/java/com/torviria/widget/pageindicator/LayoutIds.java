/*
 * Holds the one layout resource identifier used by the page indicator.
 */
package com.torviria.widget.pageindicator;

public final class LayoutIds {
    public static final int layoutId1 = 2131558611;
}
