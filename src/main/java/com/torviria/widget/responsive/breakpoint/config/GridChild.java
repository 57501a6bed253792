/*
 * Holds a grid child's fractional column and span and its integer gutter, read through getters and
 * printed by toString for logging.
 */
package com.torviria.widget.responsive.breakpoint.config;

public class GridChild {
    private float column;
    private int gutter;
    private float span;

    public float getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSpan() {
        return span;
    }

    @Override
    public String toString() {
        return "GridChild{" +
                ", childSpan=" + span +
                ", childColumn=" + column +
                ", childGutter=" + gutter +
                '}';
    }
}
