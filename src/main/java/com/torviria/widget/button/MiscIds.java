package com.torviria.widget.button;

/**
 * Holds one compile-time int constant, inlined into any code that reads it.
 */
public final class MiscIds {
    public static final int buttonMiscOne = 2132017161;
}
