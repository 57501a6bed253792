/*
 * Maps a breakpoint level to preset grid values: the threshold value, column, column count, margin
 * and gutter. Level 1 uses literal numbers, while levels 2, 4, 8 and 16 take column count and
 * margin from the GridSizes size classes. Every preset uses a gutter of 8.
 */
package com.torviria.widget.responsive.breakpoint.config;

import com.torviria.widget.responsive.GridSizes;

public class GridPresets {
    /// <summary>
    /// Applies the preset grid specification for the breakpoint's level.
    /// </summary>
    /// <param name="breakPoint">Breakpoint to fill in.</param>
    public static void applyBreakPointSpec(BreakPoint breakPoint) {
        // Only the exact levels 1, 2, 4, 8 and 16 match; for example, level 3 falls to default and
        // leaves every value at 0.
        switch (breakPoint.getLevel()) {
            case 1:
                // Each setter returns the BreakPoint, which lets the five assignments run as one
                // chain.
                breakPoint.setValue(200)
                        .setColumn(2)
                        .setColumnCount(8)
                        .setMargin(8)
                        .setGutter(8);
                break;
            case 2:
                breakPoint.setValue(480)
                        .setColumn(4)
                        .setColumnCount(GridSizes.SmallSize.columnCount)
                        .setMargin(GridSizes.SmallSize.margin)
                        .setGutter(8);
                break;
            case 4:
                breakPoint.setValue(920)
                        .setColumn(8)
                        .setColumnCount(GridSizes.MediumSize.columnCount)
                        .setMargin(GridSizes.MediumSize.margin)
                        .setGutter(8);
                break;
            case 8:
                breakPoint.setValue(2000)
                        .setColumn(12)
                        .setColumnCount(GridSizes.LargeSize.columnCount)
                        .setMargin(GridSizes.LargeSize.margin)
                        .setGutter(8);
                break;
            // Level 16 gets exactly the same settings as level 8.
            case 16:
                breakPoint.setValue(2000)
                        .setColumn(12)
                        .setColumnCount(GridSizes.LargeSize.columnCount)
                        .setMargin(GridSizes.LargeSize.margin)
                        .setGutter(8);
                break;
            default:
                break;
        }
    }
}
