/*
 * Contract for turning a width and a breakpoint into a GridLayoutCalculator; both implementations
 * shown here return null.
 */
package com.torviria.widget.responsive.breakpoint.adapter;

import com.torviria.widget.responsive.GridLayoutCalculator;
import com.torviria.widget.responsive.breakpoint.config.BreakPoint;

public interface GridAdapter {
    GridLayoutCalculator createGridSpec(int broadWidth, BreakPoint breakPoint);
}
