/*
 * Each row of getStateIndexes lists drawables, and each boolean getter returns rows that flag
 * those drawables for one state.
 */
package com.torviria.widget.selection;

/**
 * 定义 CheckBox 和 Radio 在不同状态下，各类 Drawable 的显示表。
 */
public interface SelectionStateProvider {
    boolean[][] getCheckedStates();

    boolean[][] getDisabledStates();

    boolean[][] getFocusedStates();

    boolean[][] getHoverStates();

    boolean[][] getPressedStates();

    int[][] getStateIndexes();

    boolean[][] getUncheckedStates();
}
