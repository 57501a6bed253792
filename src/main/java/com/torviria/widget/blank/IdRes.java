package com.torviria.widget.blank;

public final class IdRes {
    public static final int blankId1 = 2131361963;
    public static final int blankId2 = 2131361964;
    public static final int blankId3 = 2131361965;
    public static final int blankId4 = 2131361966;
    public static final int blankId5 = 2131361968;
    public static final int blankId6 = 2131361967;
    public static final int blankId7 = 2131361969;
    public static final int blankId8 = 2131361970;
}
