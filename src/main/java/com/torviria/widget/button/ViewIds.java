package com.torviria.widget.button;

/**
 * Three compile-time int constants, inlined into any code that reads them; ButtonResIds returns
 * none of them.
 */
public final class ViewIds {
    public static final int buttonViewOne = 2131363220;
    public static final int buttonViewThree = 2131363222;
    public static final int buttonViewTwo = 2131363221;
}
