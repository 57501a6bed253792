/*
 * Supplies a one-row version of the state tables, which SelectionHelper.createSimpleStateMatrix
 * returns. Its stateIndexes row holds four drawables, while each boolean row holds two flags. As
 * in SelectionStateTable, the arrays are static and every instance shares them through the
 * getters.
 */
package com.torviria.widget.selection;

public class SimpleSelectionStateTable implements SelectionStateProvider {
    public static final boolean[][] checkedStates;
    public static final boolean[][] disabledStates;
    public static final boolean[][] focusedStates;
    public static final boolean[][] hoverStates;
    public static final boolean[][] pressedStates;
    public static final int[][] stateIndexes;
    public static final boolean[][] uncheckedStates;

    static {
        // Only one row exists, so index 0 is the only valid row in every array here.
        stateIndexes = new int[][]{{SelectionDrawables.drawableGlowDisabled, SelectionDrawables.drawableGlowChecked, SelectionDrawables.drawableBackgroundLight, SelectionDrawables.drawableGlowPressed}};
        // Checked and focused flag the first entry, while unchecked and pressed flag the second.
        checkedStates = new boolean[][]{new boolean[]{true, false}};
        uncheckedStates = new boolean[][]{new boolean[]{false, true}};
        pressedStates = new boolean[][]{new boolean[]{false, true}};
        // Disabled and hover flag both entries. No row here is null, unlike in
        // SelectionStateTable's disabled and hover tables.
        disabledStates = new boolean[][]{new boolean[]{true, true}};
        focusedStates = new boolean[][]{new boolean[]{true, false}};
        hoverStates = new boolean[][]{new boolean[]{true, true}};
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
