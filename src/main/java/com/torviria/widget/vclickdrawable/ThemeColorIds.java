package com.torviria.widget.vclickdrawable;

/**
 * 卡片颜色的资源id
 */
public final class ThemeColorIds {

    /**
     * Fixed resource ids; they must stay in step with the generated R values of the resource table
     * they come from.
     */
    public static final int themeId1 = 2131100279;

    public static final int themeId2 = 2131100280;

    public static final int themeId3 = 2131100281;

    public static final int themeId4 = 2131100282;

    public static final int themeId5 = 2131100283;

    public static final int themeId6 = 2131100284;

    public static final int themeId7 = 2131100285;

    public static final int themeId8 = 2131100286;

    public static final int themeId9 = 2131100287;

    public static final int themeId10 = 2131100288;

    public static final int themeId11 = 2131100289;

    public static final int themeId12 = 2131100290;

    public static final int themeId13 = 2131100291;

    public static final int themeId14 = 2131100292;

    public static final int themeId15 = 2131100293;
}
