/*
 * A Scroller that ignores the duration callers pass and always uses the one given to
 * attachToPager, which swaps it into the ViewPager's private mScroller field by reflection.
 */
package com.vivo.wallet.base.component.view.banner;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {


    private int scrollDuration = 800;


    ViewPagerScroller(Context context) {
        super(context);
    }



    protected void attachToPager(ViewPager viewPager, int scrollDuration) {
        this.scrollDuration = scrollDuration;
        try {
            // If the field lookup or assignment fails, the stack trace is printed and the pager
            // keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
