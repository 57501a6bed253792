package com.tmall.ultraviewpager;

/**
 * Chained builder interface.
 */
public interface OooO00o {

    /**
     * Each setter returns the builder so calls can be chained before the final call below.
     */
    OooO00o OooO(int value);
    OooO00o OooO0Oo(int value);
    OooO00o OooO0o0(UltraViewPager.Orientation orientation);
    OooO00o OooO0oO(int left,int top,int right,int bottom);
    OooO00o OooO0oo(int value);

    /**
     * Terminal call of the chain; it returns nothing, so it must come last.
     */
    void OooO0O0();

}
