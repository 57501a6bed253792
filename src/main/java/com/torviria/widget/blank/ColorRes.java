/*
 * Holds colour resource ids for the blank widget: three fixed numeric ids and three named ids
 * taken from the app's generated R class.
 */
package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class ColorRes {
    public static final int blankColor1 = 2131100271;
    public static final int blankColor2 = 2131100274;
    public static final int blankColor3 = 2131100275;

    // Named colours the blank page reads (VBlankView).
    public static final int blankText = R.color.vblank_text;
    public static final int blankTextRom16 = R.color.vblank_text_rom16;
    public static final int blankBackground = R.color.vblank_background;
}
