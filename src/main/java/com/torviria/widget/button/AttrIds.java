/*
 * Two compile-time int constants, inlined into any code that reads them.
 */
package com.torviria.widget.button;

public final class AttrIds {
    public static final int blankTextAppearanceAttr = 2130772017;
    public static final int blankTextColorAttr = 2130772016;
}
