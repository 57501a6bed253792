/*
 * Holds one compile-time int constant, inlined into any code that reads it.
 */
package com.torviria.widget.button;

public final class ArrayIds {
    public static final int buttonArrayOne = 2131755014;
}
