/*
 * Holds attribute arrays and indexes for reading the blank widget's attributes through a
 * TypedArray. The literal styleableIndex constants are positions, not attribute ids, and all fall
 * within attrArrayB's 26 slots, 0 to 25. blankViewAttrs and the named indexes come from the
 * generated R.styleable entries.
 */
package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class StyleableRes {
    public static final int[] attrArrayA = {16842904};
    /**
     * A TypedArray returns values in this array's order, so the indexes depend on it staying as it
     * is; the ids are ascending, as obtainStyledAttributes expects.
     */
    public static final int[] attrArrayB = {2130968688, 2130968689, 2130968711, 2130968712, 2130968787, 2130968788, 2130969106, 2130969132, 2130969148, 2130969183, 2130969185, 2130969243, 2130969483, 2130969583, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963};
    public static final int styleableIndex1 = 6;
    public static final int styleableIndex10 = 9;
    public static final int styleableIndex11 = 11;
    public static final int styleableIndex12 = 10;
    public static final int styleableIndex13 = 12;
    public static final int styleableIndex14 = 13;
    /**
     * Indexes 24 and 25 reach the last two of attrArrayB's 26 entries; inserting or removing an id
     * ahead of them shifts every later position.
     */
    public static final int styleableIndex15 = 24;
    public static final int styleableIndex16 = 16;
    public static final int styleableIndex17 = 25;
    /**
     * styleableIndex2 and styleableIndex3 are both 0, the only position that is valid in the
     * one-entry attrArrayA.
     */
    public static final int styleableIndex2 = 0;
    public static final int styleableIndex3 = 0;
    public static final int styleableIndex4 = 2;
    public static final int styleableIndex5 = 1;
    public static final int styleableIndex6 = 4;
    public static final int styleableIndex7 = 5;
    public static final int styleableIndex8 = 7;
    public static final int styleableIndex9 = 8;

    /** The attributes VBlankView reads from its layout tag; the indexes below are positions in it. */
    public static final int[] blankViewAttrs = R.styleable.VBlankView;
    /**
     * The named indexes are generated together with blankViewAttrs, so they stay aligned when that
     * styleable changes, which the literal indexes above do not.
     */
    public static final int blankIconResource = R.styleable.VBlankView_vblank_icon;
    public static final int blankIconLottieJson = R.styleable.VBlankView_vblank_icon_lottie;
    public static final int blankText = R.styleable.VBlankView_vblank_text;
    public static final int blankAssistText = R.styleable.VBlankView_vblank_assist_text;
    public static final int firstCenterButtonText = R.styleable.VBlankView_vblank_first_button_text;
    public static final int secondCenterButtonText = R.styleable.VBlankView_vblank_second_button_text;
    public static final int centerButtonOrientation = R.styleable.VBlankView_vblank_button_orientation;
    public static final int pageCenterVertical = R.styleable.VBlankView_vblank_page_center_vertical;
    public static final int firstCenterButtonColor = R.styleable.VBlankView_vblank_first_button_color;
    public static final int bottomButtonColor = R.styleable.VBlankView_vblank_bottom_button_color;
    public static final int freeformCenter = R.styleable.VBlankView_vblank_freeform_center;
    public static final int forceLargeMargin = R.styleable.VBlankView_vblank_force_large_margin;
    public static final int followSystemColor = R.styleable.VBlankView_vblank_follow_system_color;
    public static final int blankTextSize = R.styleable.VBlankView_vblank_text_size;
    public static final int blankAssistTextSize = R.styleable.VBlankView_vblank_assist_text_size;
    public static final int blankTextMarginTop = R.styleable.VBlankView_vblank_text_margin_top;
}
