/*
 * Builds a GridLayoutCalculator from a width in dp and a breakpoint. The width is converted to
 * pixels with the system density, and the breakpoint's level, column, gutter, margin and column
 * count are passed straight through.
 */
package com.torviria.widget.responsive.breakpoint.adapter;

import android.content.res.Resources;

import com.torviria.core.utils.DensityUtils;
import com.torviria.widget.responsive.GridLayoutCalculator;
import com.torviria.widget.responsive.ResponsiveLog;
import com.torviria.widget.responsive.breakpoint.config.BreakPoint;

public class SpringLayoutAdapter implements GridAdapter{
    @Override
    public GridLayoutCalculator createGridSpec(int broadWidth, BreakPoint breakPoint) {
        //用于调试
        float density = Resources.getSystem().getDisplayMetrics().density;
        // A null breakPoint throws here, before any calculator is built; the margin value appears
        // twice in the message.
        ResponsiveLog.debug("SpringLayoutAdapter", density + "," + "value=" +broadWidth + ","
                + DensityUtils.dpToPxSystem(broadWidth) + ",getMargin=" +
                breakPoint.getMargin() + ",getGutter=" +
                breakPoint.getGutter() + ",getColumn=" +
                breakPoint.getColumn()+"," +
                breakPoint.getMargin());
        // The same converted width fills both the first and the third constructor arguments, while
        // gutter and margin are passed on as the breakpoint returns them, without conversion.
        return new GridLayoutCalculator(
                DensityUtils.dpToPxSystem(broadWidth),
                breakPoint.getLevel(),
                DensityUtils.dpToPxSystem(broadWidth),
                breakPoint.getColumn(),
                breakPoint.getGutter(),
                breakPoint.getMargin(),
                breakPoint.getColumnCount()
        );
    }
}
