/*
 * Holds the color resource ids that VDivider resolves with getColor to pick its default divider
 * color.
 */
package com.torviria.widget.dividerline;

public final class DividerColorRes {
    public static final int colorRom13 = 2131100202;
    public static final int colorRom14 = 2131100203;
    public static final int colorVosDefault = 2131100204;
    public static final int colorVosDark = 2131100205;
}
