/*
 * Holds the dimension resource ids that VDivider resolves with getDimensionPixelSize to pick its
 * default divider thickness by ROM version, overseas day or night mode, and tablet or foldable
 * device.
 */
package com.torviria.widget.dividerline;

public final class DividerDimenRes {
    public static final int heightRom13 = 2131166436;
    public static final int heightRom14 = 2131166437;
    public static final int heightVosDefault = 2131166438;
    public static final int heightVosDark = 2131166439;

    public static final int heightRom13Alt = 2131166576;
    public static final int heightRom15Alt = 2131166579;

    public static final int heightRom13Large = 2131166578;
    public static final int heightRom15Large = 2131166577;

    public static final int heightVosDay = 2131166440;
}
