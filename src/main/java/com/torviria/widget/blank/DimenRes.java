/*
 * Collects dimension resource ids for the blank widget in one place, so layout code reads sizes by
 * id rather than hard-coding values. The blankDimen constants are fixed integers with no link to
 * the R class, so they hold only while they match the compiled resource table. The named constants
 * below read R.dimen directly and follow it when resources are regenerated. Every value here is a
 * resource id to resolve through Resources, not a size in pixels or dp.
 */
package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class DimenRes {
    /**
     * Constants are sorted by name as text, so blankDimen10 comes right after blankDimen1 and the
     * values do not rise in step with the suffix; find a constant by name, not by position.
     */
    public static final int blankDimen1 = 2131165983;
    public static final int blankDimen10 = 2131165984;
    public static final int blankDimen11 = 2131165985;
    public static final int blankDimen12 = 2131165996;
    public static final int blankDimen13 = 2131165998;
    public static final int blankDimen14 = 2131165997;
    public static final int blankDimen15 = 2131165999;
    public static final int blankDimen16 = 2131166000;
    public static final int blankDimen17 = 2131166006;
    public static final int blankDimen18 = 2131166001;
    public static final int blankDimen19 = 2131166009;
    public static final int blankDimen2 = 2131165971;
    public static final int blankDimen20 = 2131166014;
    public static final int blankDimen21 = 2131166011;
    public static final int blankDimen22 = 2131166010;
    public static final int blankDimen23 = 2131166012;
    public static final int blankDimen24 = 2131166013;
    public static final int blankDimen25 = 2131166017;
    public static final int blankDimen26 = 2131166015;
    public static final int blankDimen27 = 2131166018;
    public static final int blankDimen28 = 2131166452;
    public static final int blankDimen29 = 2131166451;
    public static final int blankDimen3 = 2131165974;
    public static final int blankDimen30 = 2131166453;
    public static final int blankDimen31 = 2131166454;
    public static final int blankDimen32 = 2131166458;
    public static final int blankDimen33 = 2131166455;
    public static final int blankDimen34 = 2131166456;
    public static final int blankDimen35 = 2131166457;
    public static final int blankDimen36 = 2131166459;
    public static final int blankDimen37 = 2131166460;
    public static final int blankDimen38 = 2131166462;
    public static final int blankDimen39 = 2131166461;
    public static final int blankDimen4 = 2131165975;
    public static final int blankDimen40 = 2131166463;
    public static final int blankDimen5 = 2131165976;
    public static final int blankDimen6 = 2131165979;
    public static final int blankDimen7 = 2131165977;
    public static final int blankDimen8 = 2131165981;
    public static final int blankDimen9 = 2131165982;

    // Named sizes the blank page reads (VBlankView).
    public static final int iconSize = R.dimen.vblank_icon_size;
    /**
     * Each Pad constant pairs with the unsuffixed constant under the same base name, such as
     * iconSize and iconSizePad, and each points at its own resource, so editing one size leaves
     * its partner unchanged.
     */
    public static final int iconSizePad = R.dimen.vblank_icon_size_pad;
    public static final int blankTextSize = R.dimen.vblank_text_size;
    public static final int blankTextSizePad = R.dimen.vblank_text_size_pad;
    public static final int blankAssistTextSize = R.dimen.vblank_assist_text_size;
    public static final int blankAssistTextSizePad = R.dimen.vblank_assist_text_size_pad;
    /**
     * The text top margin has four separate entries, plain, Pad, Land and Fold, and each one must
     * be changed on its own.
     */
    public static final int blankTextMarginTop = R.dimen.vblank_text_margin_top;
    public static final int blankTextMarginTopPad = R.dimen.vblank_text_margin_top_pad;
    public static final int blankTextMarginTopLand = R.dimen.vblank_text_margin_top_land;
    public static final int blankTextMarginTopFold = R.dimen.vblank_text_margin_top_fold;
    /**
     * The centre layout margin has three entries, with no Fold form, unlike the text margin above.
     */
    public static final int centerLayoutMarginTop = R.dimen.vblank_center_layout_margin_top;
    public static final int centerLayoutMarginTopPad = R.dimen.vblank_center_layout_margin_top_pad;
    public static final int centerLayoutMarginTopLand = R.dimen.vblank_center_layout_margin_top_land;
    /**
     * The second button margin comes in plain, Rom14 and Rom14Fold forms; here the Fold form
     * exists only together with Rom14.
     */
    public static final int secondCenterButtonMarginTop = R.dimen.vblank_second_button_margin_top;
    public static final int secondCenterButtonMarginTopRom14 = R.dimen.vblank_second_button_margin_top_rom14;
    public static final int secondCenterButtonMarginTopRom14Fold = R.dimen.vblank_second_button_margin_top_rom14_fold;
    /**
     * The minimum width has two forms and the maximum width below has five, including two
     * horizontal ones, one of them for Rom14.
     */
    public static final int centerButtonMinWidth = R.dimen.vblank_center_button_min_width;
    public static final int centerButtonMinWidthPad = R.dimen.vblank_center_button_min_width_pad;
    public static final int centerButtonMaxWidth = R.dimen.vblank_center_button_max_width;
    public static final int centerButtonMaxWidthPad = R.dimen.vblank_center_button_max_width_pad;
    public static final int centerButtonMaxWidthFold = R.dimen.vblank_center_button_max_width_fold;
    public static final int centerButtonMaxWidthHorizontal = R.dimen.vblank_center_button_max_width_horizontal;
    public static final int centerButtonMaxWidthHorizontalRom14 = R.dimen.vblank_center_button_max_width_horizontal_rom14;
    /**
     * The minimum height keeps the plain and Pad pairing used elsewhere in this class.
     */
    public static final int centerButtonMinHeight = R.dimen.vblank_center_button_min_height;
    public static final int centerButtonMinHeightPad = R.dimen.vblank_center_button_min_height_pad;
    /**
     * The gap between centre buttons and their side margin each have a plain and a Rom14 form but
     * no Pad form.
     */
    public static final int centerButtonGapHorizontal = R.dimen.vblank_center_button_gap_horizontal;
    public static final int centerButtonGapHorizontalRom14 = R.dimen.vblank_center_button_gap_horizontal_rom14;
    public static final int centerButtonSideMargin = R.dimen.vblank_center_button_side_margin;
    public static final int centerButtonSideMarginRom14 = R.dimen.vblank_center_button_side_margin_rom14;
    /**
     * There is a single stroke width for centre buttons, with no variants.
     */
    public static final int centerButtonStrokeWidth = R.dimen.vblank_center_button_stroke_width;
    /**
     * The bottom button group starts here; its top margin pairs plain and Pad only.
     */
    public static final int bottomButtonTopMargin = R.dimen.vblank_bottom_button_top_margin;
    public static final int bottomButtonTopMarginPad = R.dimen.vblank_bottom_button_top_margin_pad;
    /**
     * The bottom margin has the widest spread, five entries that combine Pad, Land and Gesture,
     * and each combination is a separate resource.
     */
    public static final int bottomButtonBottomMargin = R.dimen.vblank_bottom_button_bottom_margin;
    public static final int bottomButtonBottomMarginPad = R.dimen.vblank_bottom_button_bottom_margin_pad;
    public static final int bottomButtonBottomMarginPadGesture = R.dimen.vblank_bottom_button_bottom_margin_pad_gesture;
    public static final int bottomButtonBottomMarginPadLand = R.dimen.vblank_bottom_button_bottom_margin_pad_land;
    public static final int bottomButtonBottomMarginPadLandGesture = R.dimen.vblank_bottom_button_bottom_margin_pad_land_gesture;
    /**
     * The bottom button's minimum height, width and stroke width each have one entry, shared by
     * every form above.
     */
    public static final int bottomButtonMinHeight = R.dimen.vblank_bottom_button_min_height;
    public static final int bottomButtonWidth = R.dimen.vblank_bottom_button_width;
    public static final int bottomButtonStrokeWidth = R.dimen.vblank_bottom_button_stroke_width;
}
