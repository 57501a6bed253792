package com.vivo.vivotitleview;

/**
 * 资源ID常量类
 */
public final class LayoutIds {
    /**
     * Layout IDs tied to the current resource build.
     */
    public static final int layoutTitleBar = 2131558704;
    public static final int layoutTabSelector = 2131558705;
    public static final int layoutTabItem = 2131558707;
    public static final int layoutTabContent = 2131558708;
}
