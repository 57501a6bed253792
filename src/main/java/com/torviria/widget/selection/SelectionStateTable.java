/*
 * Supplies a fixed seven-row drawable table for selection controls. stateIndexes holds four
 * drawables per row, and each boolean table holds, for one state, a row of four flags that line up
 * with the same row of stateIndexes. All arrays are static and built once when the class
 * initialises. Each getter returns the shared array, so every instance sees the same data, and an
 * element written by any caller changes it for all of them.
 */
package com.torviria.widget.selection;

public class SelectionStateTable implements SelectionStateProvider {
    public static final int[][] stateIndexes;
    public static final boolean[][] checkedStates;
    public static final boolean[][] uncheckedStates;
    public static final boolean[][] pressedStates;
    public static final boolean[][] disabledStates;
    public static final boolean[][] focusedStates;
    public static final boolean[][] hoverStates;

    static {
        // A drawable may appear in more than one row; for example, BorderChecked opens both row 0
        // and row 1.
        stateIndexes = new int[][]{{SelectionDrawables.drawableBorderChecked, SelectionDrawables.drawableBorderPressed, SelectionDrawables.drawableUncheckedNormal, SelectionDrawables.drawableCheckedNormal}, {SelectionDrawables.drawableBorderChecked, SelectionDrawables.drawableTickHover, SelectionDrawables.drawableActivatedUnchecked, SelectionDrawables.drawableActivatedChecked}, {SelectionDrawables.drawableTickHover, SelectionDrawables.drawableBorderPressed, SelectionDrawables.drawableBorderActivated, SelectionDrawables.drawableBorderDisabled}, {SelectionDrawables.drawableMinusDisabled, SelectionDrawables.drawableMinusNormal, SelectionDrawables.drawableHoverChecked, SelectionDrawables.drawableIndicatorMain}, {SelectionDrawables.drawableMinusDisabled, SelectionDrawables.drawableGlowNormal, SelectionDrawables.drawableSelectedHover, SelectionDrawables.drawableSelectedNormal}, {SelectionDrawables.drawableGlowNormal, SelectionDrawables.drawableMinusNormal, SelectionDrawables.drawableTickLarge, SelectionDrawables.drawableTickNormal}, {SelectionDrawables.drawableRingDisabled, SelectionDrawables.drawableRingSmall, SelectionDrawables.drawableIndeterminateNormal, SelectionDrawables.drawableDisabledChecked}};
        // All seven checked rows use the same pattern, flagging the first and third cells; in row
        // 0 these are BorderChecked and UncheckedNormal.
        checkedStates = new boolean[][]{new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        // Rows 3 and 5 are all false, so no drawable in those rows is flagged for the unchecked
        // state.
        uncheckedStates = new boolean[][]{new boolean[]{false, true, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, true, false, false}, new boolean[]{false, false, false, false}, new boolean[]{true, false, true, false}, new boolean[]{false, false, false, false}, new boolean[]{false, true, false, false}};
        // Worked example: row 1 pressed is true, false, true, true, which flags BorderChecked,
        // ActivatedUnchecked and ActivatedChecked.
        pressedStates = new boolean[][]{new boolean[]{false, true, true, false}, new boolean[]{true, false, true, true}, new boolean[]{false, true, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{false, true, true, false}};
        // Rows 1, 3, 4 and 5 are null, so a reader must check a row for null before indexing into
        // it.
        disabledStates = new boolean[][]{new boolean[]{false, true, true, false}, null, new boolean[]{false, true, false, false}, null, null, null, new boolean[]{false, true, true, false}};
        // In row 0, focused flags only the third cell, UncheckedNormal.
        focusedStates = new boolean[][]{new boolean[]{false, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, true}, new boolean[]{true, false, true, false}, new boolean[]{true, false, true, false}};
        // Rows 3 to 5 are null here as well. The non-null rows flag the first cell, except row 1,
        // which flags only the third.
        hoverStates = new boolean[][]{new boolean[]{true, false, false, false}, new boolean[]{false, false, true, false}, new boolean[]{true, false, false, false}, null, null, null, new boolean[]{true, false, false, false}};
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getCheckedStates() {
        return checkedStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getDisabledStates() {
        return disabledStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getFocusedStates() {
        return focusedStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getHoverStates() {
        return hoverStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getPressedStates() {
        return pressedStates;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public int[][] getStateIndexes() {
        return stateIndexes;
    }

    @Override // com.torviria.widget.selection.SelectionStateProvider
    public boolean[][] getUncheckedStates() {
        return uncheckedStates;
    }
}
