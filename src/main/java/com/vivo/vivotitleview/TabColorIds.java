/*
 * Holds color resource identifiers for tab text and background states as integer constants.
 */
package com.vivo.vivotitleview;

/**
 * 资源ID常量类
 */
public final class TabColorIds {
    public static final int colorTabText = 2131100692;
    public static final int colorTabSelected = 2131100693;
    public static final int colorTabDisabled = 2131100712;
    public static final int colorTabPressed = 2131100713;
    public static final int colorTabBackground = 2131100715;
}
