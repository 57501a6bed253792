/*
 * Color resource ids kept as constants: fifteen numbered ids and nine named ones taken from the
 * generated resource class. CardStyleUtils picks among themeId5 through themeId10 by the theme
 * gray band and the title brightness.
 */
package com.torviria.widget.vclickdrawable;

/**
 * 卡片颜色的资源id
 */
public final class ThemeColorIds {

    /**
     * The numbered ids are literal values, so they must match the app's generated resource table;
     * if resources are renumbered, they point at other colors, while the named fields below follow
     * the generated class.
     */
    public static final int themeId1 = 2131100279;

    public static final int themeId2 = 2131100280;

    public static final int themeId3 = 2131100281;

    public static final int themeId4 = 2131100282;

    /**
     * CardStyleUtils uses themeId5 and themeId6 for gray below 140, above 255 or unreadable:
     * themeId6 for a title brighter than the threshold, themeId5 otherwise.
     */
    public static final int themeId5 = 2131100283;

    public static final int themeId6 = 2131100284;

    /**
     * themeId7 and themeId8 serve the 140..189 gray band, themeId8 for a bright title.
     */
    public static final int themeId7 = 2131100285;

    public static final int themeId8 = 2131100286;

    /**
     * themeId9 and themeId10 serve the 190..255 gray band, themeId10 for a bright title.
     */
    public static final int themeId9 = 2131100287;

    public static final int themeId10 = 2131100288;

    public static final int themeId11 = 2131100289;

    public static final int themeId12 = 2131100290;

    public static final int themeId13 = 2131100291;

    public static final int themeId14 = 2131100292;

    public static final int themeId15 = 2131100293;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int highlightColorRom15 = com.vivo.nfcbaseapp.R.color.highlightColorRom15;
    public static final int highlightColorLegacy = com.vivo.nfcbaseapp.R.color.highlightColorLegacy;
    public static final int listBackgroundColor = com.vivo.nfcbaseapp.R.color.listBackgroundColor;
    public static final int listPressColor = com.vivo.nfcbaseapp.R.color.listPressColor;
    public static final int layerFillColor = com.vivo.nfcbaseapp.R.color.layerFillColor;
    public static final int selectorColorLegacy = com.vivo.nfcbaseapp.R.color.selectorColorLegacy;
    public static final int selectorColorDefault = com.vivo.nfcbaseapp.R.color.selectorColorDefault;
    public static final int selectorColorVos = com.vivo.nfcbaseapp.R.color.selectorColorVos;
    public static final int selectorColorOverseasLegacy = com.vivo.nfcbaseapp.R.color.selectorColorOverseasLegacy;
}
