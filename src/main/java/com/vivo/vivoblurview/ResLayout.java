/*
 * Seven static int constants named for layouts; they are listed by name, and their values run in a
 * different order.
 */
package com.vivo.vivoblurview;

public final class ResLayout {
    public static final int layoutDialog = 2131558555;
    public static final int layoutFooter = 2131558553;
    public static final int layoutHeader = 2131558552;
    public static final int layoutItem = 2131558551;
    public static final int layoutList = 2131558554;
    public static final int layoutMain = 2131558550;
    public static final int layoutToolbar = 2131558556;
}
