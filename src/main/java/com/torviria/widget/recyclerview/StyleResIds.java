/*
 * A single style resource id kept as an integer constant.
 */
package com.torviria.widget.recyclerview;

public final class StyleResIds {
    public static final int styleId = 2131886314;
}
