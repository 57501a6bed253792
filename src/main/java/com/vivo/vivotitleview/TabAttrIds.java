/*
 * Holds theme attribute identifiers used when styling tabs.
 */
package com.vivo.vivotitleview;

/**
 * 属性ID常量类
 */
public final class TabAttrIds {
    public static final int tabStyleAttr = 2130969716;
    public static final int attrTabTextColor = 2130969793;
    public static final int attrTabBackground = 2130969796;
    public static final int attrTabIcon = 2130969807;
}
