/*
 * Fifteen view id constants for the toolbar package. Their values break name order: 01 ends in
 * 681, between 09 at 679 and 10 at 682; 06 and 07 and also 13 and 14 are swapped; 673, 674 and 680
 * do not appear.
 */
package com.torviria.widget.toolbar;

public final class ToolbarViewIds {
    public static final int toolbarViewId01 = 2131362681;
    public static final int toolbarViewId02 = 2131362670;
    public static final int toolbarViewId03 = 2131362671;
    public static final int toolbarViewId04 = 2131362672;
    public static final int toolbarViewId05 = 2131362675;
    public static final int toolbarViewId06 = 2131362677;
    public static final int toolbarViewId07 = 2131362676;
    public static final int toolbarViewId08 = 2131362678;
    public static final int toolbarViewId09 = 2131362679;
    public static final int toolbarViewId10 = 2131362682;
    public static final int toolbarViewId11 = 2131362683;
    public static final int toolbarViewId12 = 2131362684;
    public static final int toolbarViewId13 = 2131362686;
    public static final int toolbarViewId14 = 2131362685;
    public static final int toolbarViewId15 = 2131362687;
}
