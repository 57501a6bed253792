/*
 * Chained setter interface: each setter returns the interface itself so calls can be strung
 * together, and build() ends the chain.
 */
package com.tmall.ultraviewpager;

/**
 * Chained builder interface.
 */
public interface OooO00o {

    OooO00o setGravity(int value);
    OooO00o setFocusResId(int value);
    OooO00o setOrientation(UltraViewPager.Orientation orientation);
    OooO00o setMargin(int left,int top,int right,int bottom);
    OooO00o setNormalResId(int value);

    void build();

}
