/*
 * Holds 48 drawable constants that serve as cells of the state tables. SelectionStateTable and
 * SimpleSelectionStateTable copy these values into their stateIndexes arrays when they initialise.
 * Reading a field triggers this class's initialisation first. Fields are declared alphabetically,
 * but values are assigned in a different order and do not follow name order.
 */
package com.torviria.widget.selection;

/**
 * 选择控件的 Drawable 资源常量类。
 */
public final class SelectionDrawables {
    public static final int drawableActivatedChecked;
    public static final int drawableActivatedUnchecked;
    public static final int drawableBackgroundDark;
    public static final int drawableBackgroundLight;
    public static final int drawableBadge;
    public static final int drawableBorderActivated;
    public static final int drawableBorderChecked;
    public static final int drawableBorderDisabled;
    public static final int drawableBorderFocus;
    public static final int drawableBorderHover;
    public static final int drawableBorderNormal;
    public static final int drawableBorderPressed;
    public static final int drawableCheckedNormal;
    public static final int drawableCheckedPressed;
    public static final int drawableDisabledChecked;
    public static final int drawableDisabledUnchecked;
    public static final int drawableFocusChecked;
    public static final int drawableFocusUnchecked;
    public static final int drawableGlowChecked;
    public static final int drawableGlowDisabled;
    public static final int drawableGlowNormal;
    public static final int drawableGlowPressed;
    public static final int drawableHoverChecked;
    public static final int drawableHoverUnchecked;
    public static final int drawableIndeterminateNormal;
    public static final int drawableIndeterminatePressed;
    public static final int drawableIndicatorMain;
    public static final int drawableMinusDisabled;
    public static final int drawableMinusHover;
    public static final int drawableMinusNormal;
    public static final int drawableMinusPressed;
    public static final int drawableRingDisabled;
    public static final int drawableRingFocus;
    public static final int drawableRingLarge;
    public static final int drawableRingMedium;
    public static final int drawableRingSmall;
    public static final int drawableSelectedDisabled;
    public static final int drawableSelectedHover;
    public static final int drawableSelectedNormal;
    public static final int drawableSelectedPressed;
    public static final int drawableTickDisabled;
    public static final int drawableTickHover;
    public static final int drawableTickLarge;
    public static final int drawableTickNormal;
    public static final int drawableTickPressed;
    public static final int drawableTickSmall;
    public static final int drawableUncheckedNormal;
    public static final int drawableUncheckedPressed;

    static {
        // All 48 values are distinct, so a value found in a table maps back to exactly one field.
        // IndicatorMain is the last cell of row 3 of SelectionStateTable.
        drawableIndicatorMain = 2131231861;
        // UncheckedNormal and CheckedNormal are the last two cells of row 0 of
        // SelectionStateTable.
        drawableCheckedNormal = 2131231853;
        drawableCheckedPressed = 2131231854;
        drawableUncheckedNormal = 2131231855;
        drawableUncheckedPressed = 2131231856;
        // DisabledChecked is the last cell of row 6, and IndeterminateNormal is the third.
        drawableDisabledUnchecked = 2131231858;
        drawableDisabledChecked = 2131231857;
        drawableIndeterminateNormal = 2131231859;
        drawableIndeterminatePressed = 2131231860;
        // HoverChecked is third in row 3 of SelectionStateTable, and the two activated values are
        // the last two cells of row 1.
        drawableHoverUnchecked = 2131231862;
        drawableHoverChecked = 2131231863;
        drawableFocusUnchecked = 2131231864;
        drawableFocusChecked = 2131231866;
        drawableActivatedChecked = 2131231865;
        drawableActivatedUnchecked = 2131231867;
        // SelectedHover and SelectedNormal are the last two cells of row 4 of SelectionStateTable.
        drawableSelectedPressed = 2131231868;
        drawableSelectedDisabled = 2131231870;
        drawableSelectedNormal = 2131231869;
        drawableSelectedHover = 2131231871;
        // RingDisabled and RingSmall are the first two cells of row 6 of SelectionStateTable.
        drawableRingMedium = 2131231876;
        drawableRingSmall = 2131231873;
        drawableRingLarge = 2131231872;
        drawableRingFocus = 2131231874;
        drawableRingDisabled = 2131231875;
        // BorderChecked is first in rows 0 and 1, BorderPressed is second in rows 0 and 2, and
        // BorderActivated and BorderDisabled are the last two cells of row 2.
        drawableBorderNormal = 2131231878;
        drawableBorderPressed = 2131231877;
        drawableBorderChecked = 2131231879;
        drawableBorderDisabled = 2131231881;
        drawableBorderHover = 2131231880;
        drawableBorderFocus = 2131231882;
        drawableBorderActivated = 2131231883;
        drawableBadge = 2131231894;
        // TickHover appears in rows 1 and 2, and TickLarge and TickNormal are the last two cells
        // of row 5.
        drawableTickLarge = 2131231887;
        drawableTickDisabled = 2131231884;
        drawableTickNormal = 2131231885;
        drawableTickSmall = 2131231886;
        drawableTickPressed = 2131231888;
        drawableTickHover = 2131231889;
        // MinusDisabled is first in rows 3 and 4, and MinusNormal is second in rows 3 and 5.
        drawableMinusNormal = 2131231891;
        drawableMinusPressed = 2131231890;
        drawableMinusHover = 2131231892;
        drawableMinusDisabled = 2131231893;
        // GlowNormal is used in rows 4 and 5 of SelectionStateTable. GlowDisabled, GlowChecked,
        // BackgroundLight and GlowPressed make up the single row of SimpleSelectionStateTable.
        drawableBackgroundLight = 2131231940;
        drawableBackgroundDark = 2131231896;
        drawableGlowNormal = 2131231895;
        drawableGlowPressed = 2131231939;
        drawableGlowChecked = 2131231941;
        drawableGlowDisabled = 2131231942;
    }
}
