/*
 * Holds the grid settings for one breakpoint level: the constructor stores the level and then lets
 * GridPresets fill in value, column, column count, margin and gutter for that level. Setters
 * return the same instance so calls can be chained, both by GridPresets and by GridOp.Builder when
 * it overrides presets. clone produces an independent copy, because every field is a primitive or
 * an immutable String.
 */
package com.torviria.widget.responsive.breakpoint.config;

public class BreakPoint implements Cloneable {

    private String adapter;
    private int column = 0;
    private int columnCount = 0;
    private int columnValue = 0;
    private int gutter = 0;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private int level = 1;
    private int margin = 0;
    private int referenceComponentId = 0;
    private String reference;
    private int value = 0;

    public BreakPoint(int level) {
        this.level = level;
        // The level must be assigned before this call, because applyBreakPointSpec switches on
        // getLevel(); a level outside 1, 2, 4, 8 and 16 keeps the zero defaults.
        GridPresets.applyBreakPointSpec(this);
    }
    public BreakPoint setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    @Override
    public BreakPoint clone() {
        BreakPoint clone = null;
        try {
            // Object.clone already copies every field; the assignments below set each field again
            // from this instance.
            clone = (BreakPoint)super.clone();
            clone.level = level;
            clone.adapter = adapter;
            clone.reference = reference;
            clone.referenceComponentId = referenceComponentId;

            clone.value = value;
            clone.column = column;
            clone.gutter = gutter;
            clone.margin = margin;
            clone.columnCount = columnCount;
            clone.columnValue = columnValue;
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable this branch is not expected to run; if it does,
            // the original is returned, so changes to the result would also change this
            // breakpoint.
            clone = this;
        }
        return clone;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return margin;
    }

    public int getLevel() {
        return level;
    }

    public int getValue() {
        return value;
    }

    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{" +
                "level=" + level +
                ", adapter=" + adapter +
                ", reference=" + reference +
                ", referenceComponentId=" + referenceComponentId +
                ", value=" + value +
                ", column=" + column +
                ", gutter=" + gutter +
                ", margin=" + margin +
                ", columnValue=" + columnValue +
                '}';
    }

}
