/*
 * Bundles the BreakPoint, GridPair and GridChild for one view, plus an optional
 * GridLayoutCalculator, into the single object passed to BreakPointListener.onBreakPointChange.
 * Builder creates a BreakPoint for a level, which already carries that level's presets, together
 * with an empty pair and child, and then applies overrides. build() gives a GridOp without a
 * calculator, so setLevelAndLayout or the four-argument constructor must supply one before a
 * listener such as ViewBreakPointListener calls getGridLayout() and dereferences it.
 */
package com.torviria.widget.responsive.breakpoint.config;

import com.torviria.widget.responsive.GridLayoutCalculator;

public class GridOp  {

    private BreakPoint breakPoint;
    private GridChild gridChild;
    private GridLayoutCalculator gridLayout;
    private GridPair gridPair;
    /**
     * Kept apart from breakPoint's own level; only setLevelAndLayout assigns it, so it stays 0
     * otherwise.
     */
    private int level;

    /**
     * Leaves gridLayout null and level 0 until setLevelAndLayout is called.
     */
    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair =  gridPair;
        this.gridChild = gridChild;
    }

    public GridOp(BreakPoint breakPoint, GridLayoutCalculator gridLayout, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridLayout = gridLayout;
        this.gridPair =  gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public GridChild getGridChild() {
        return gridChild;
    }

    public GridLayoutCalculator getGridLayout() {
        return gridLayout;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Replaces any calculator given to the constructor and returns this so it can follow build()
     * in one expression.
     */
    public GridOp setLevelAndLayout(int level, GridLayoutCalculator calculator) {
        this.level = level;
        gridLayout = calculator;
        return this;
    }

    @Override
    public String toString() {
        // Null parts are skipped, so the text may start with ", GridLayout=" when breakPoint is
        // null; gridChild is not printed.
        StringBuffer sb = new StringBuffer("GridOp{");
        if (breakPoint != null) {
            sb.append("BreakPoint=");
            sb.append(breakPoint.toString());
            sb.append("\n");
        }
        if (gridLayout != null) {
            sb.append(", GridLayout=");
            sb.append(gridLayout.toString());
            sb.append("\n");
        }
        if (gridPair != null) {
            sb.append(", GridPair=");
            sb.append(gridPair.toString());
            sb.append("\n");
        }
        sb.append('}');
        return sb.toString();
    }

    public static class Builder {
        BreakPoint breakPoint;
        GridPair gridPair;
        GridChild gridChild;
        public Builder(int level){
            // The new BreakPoint already has its level's presets, so the setters below override
            // them; for example, Builder(4).setGutter(12) keeps value 920 and column 8 but sets
            // gutter to 12.
            breakPoint =  new BreakPoint(level);
            gridPair = new GridPair();
            gridChild = new GridChild();
        }
        public Builder setSpan(float span) {
            this.gridPair.setSpan(span);
            return this;
        }

        public Builder setAdapter(String adapter) {
            this.breakPoint.setAdapter(adapter);
            return this;
        }

        /**
         * The builder's own objects are handed over, not copies, so calling builder setters after
         * build() changes the built GridOp too.
         */
        public GridOp build() {
            return new GridOp(breakPoint, gridPair, gridChild);
        }

        public Builder setColumn(int column) {
            this.breakPoint.setColumn(column);
            return this;
        }

        public Builder setGutter(int gutter) {
            this.breakPoint.setGutter(gutter);
            return this;
        }

        public Builder setOffset(int offset) {
            this.gridPair.setOffset(offset);
            return this;
        }

        public Builder setMargin(int margin) {
            this.breakPoint.setMargin(margin);
            return this;
        }

        public Builder setOrder(int order) {
            this.gridPair.setOrder(order);
            return this;
        }

        public Builder setReference(String reference) {
            this.breakPoint.setReference(reference);
            return this;
        }
    }
}
