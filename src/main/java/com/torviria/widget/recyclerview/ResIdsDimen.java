/*
 * Two dimension resource ids kept as integer constants.
 */
package com.torviria.widget.recyclerview;

public final class ResIdsDimen {
    public static final int resIdFirst = 2131100395;
    public static final int resIdSecond = 2131100396;
}
