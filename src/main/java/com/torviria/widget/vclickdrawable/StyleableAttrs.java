/*
 * Holds a one-entry attribute array and the index of its entry.
 */
package com.torviria.widget.vclickdrawable;

/**
 * 样式属性数组及其下标
 */
public final class StyleableAttrs {

    public static final int attrIndex = 0;

    public static final int[] attrs = { 2130968832 };
}
