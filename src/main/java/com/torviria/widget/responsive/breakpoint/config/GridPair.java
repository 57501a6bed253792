/*
 * Per-view placement: span counts columns, or pixels when fixedWidth is true; offset counts
 * columns; and the sign of order decides whether ViewBreakPointListener hides or shows the view.
 * fixedWidth is only read through isFixedWidth and starts false. Setters return this so calls can
 * be chained.
 */
package com.torviria.widget.responsive.breakpoint.config;

public class GridPair {
    private boolean fixedWidth;
    private int offset;
    private int order;
    private float span;

    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }
    @Override
    public String toString() {
        return "GridPair{" +
                ", span=" + span +
                ", offset=" + offset +
                ", order=" + order +
                ", isFixedWidth=" + fixedWidth +
                '}';
    }
}
