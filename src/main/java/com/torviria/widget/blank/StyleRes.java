/*
 * Holds style resource ids for the blank widget: seven fixed numeric styles, three of which
 * ButtonBlankView picks by ROM version, and four themes taken from the generated R class.
 */
package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class StyleRes {
    /**
     * getButtonStyle returns blankStyle1, blankStyle2 or blankStyle3; the others are not used by
     * the button code.
     */
    public static final int blankStyle1 = 2131886585;
    public static final int blankStyle2 = 2131886586;
    public static final int blankStyle3 = 2131886587;
    public static final int blankStyle4 = 2131886589;
    public static final int blankStyle5 = 2131886591;
    public static final int blankStyle6 = 2131886590;
    public static final int blankStyle7 = 2131886592;

    // Themes of the blank page by ROM (VBlankView.getThemedContext).
    public static final int blankView = R.style.VBlankViewTheme;
    public static final int blankViewRom14 = R.style.VBlankViewTheme_Rom14;
    public static final int blankViewRom14Adapt = R.style.VBlankViewTheme_Rom14Adapt;
    public static final int blankViewVos5 = R.style.VBlankViewTheme_Vos5;
}
