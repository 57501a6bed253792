/*
 * ViewPager page transformer that turns the pager's horizontal slide into a vertical one.
 */
package com.tmall.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves pages vertically instead of horizontally.
 */
public class OooO00o implements ViewPager.PageTransformer {

    private float yPosition;

    @Override
    public void transformPage(View view, float position) {
        // Width times -position cancels the pager's sideways offset; position 1 then sits one page
        // height below.
        view.setTranslationX(view.getWidth() * -position);
        yPosition = view.getHeight() * position;
        view.setTranslationY(yPosition);
    }

}
