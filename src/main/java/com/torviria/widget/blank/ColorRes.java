package com.torviria.widget.blank;

public final class ColorRes {
    public static final int blankColor1 = 2131100271;
    public static final int blankColor2 = 2131100274;
    public static final int blankColor3 = 2131100275;
}
