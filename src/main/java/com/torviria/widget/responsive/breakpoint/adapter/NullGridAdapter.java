/*
 * A GridAdapter whose createGridSpec ignores both of its arguments and returns null, so no grid
 * calculator is produced.
 */
package com.torviria.widget.responsive.breakpoint.adapter;

import com.torviria.widget.responsive.GridLayoutCalculator;
import com.torviria.widget.responsive.breakpoint.config.BreakPoint;

public class NullGridAdapter implements GridAdapter {

    @Override
    public GridLayoutCalculator createGridSpec(int broadWidth, BreakPoint breakPoint) {
        return null;
    }
}
