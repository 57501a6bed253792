/*
 * Holds view identifiers; TitleBarController looks up its title bar view by viewTitleBar.
 */
package com.vivo.vivotitleview;

/**
 * View ID常量类
 */
public final class ViewIds {
    public static final int viewTitleBar = 2131361956;
    public static final int viewCenterText = 2131362533;
    public static final int viewTabLayout = 2131362825;
    public static final int viewTabLabel = 2131362845;
}
