package com.torviria.widget.blank;

/**
 * Style resource ids chosen by ROM version in ButtonBlankView.
 */
public final class StyleRes {
    public static final int blankStyle1 = 2131886585;
    public static final int blankStyle2 = 2131886586;
    public static final int blankStyle3 = 2131886587;
    public static final int blankStyle4 = 2131886589;
    public static final int blankStyle5 = 2131886591;
    public static final int blankStyle6 = 2131886590;
    public static final int blankStyle7 = 2131886592;
}
