/*
 * Holds string resource identifiers as compile-time integer constants.
 */
package com.vivo.vivotitleview;

/**
 * 资源ID常量类
 */
public final class StringIds {
    public static final int stringTitle = 2131886406;
    public static final int stringBack = 2131886675;
    public static final int stringTabOne = 2131886676;
    public static final int stringTabTwo = 2131886678;
}
