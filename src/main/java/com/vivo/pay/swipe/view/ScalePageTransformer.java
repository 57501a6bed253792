/*
 * Scales ViewPager2 pages by their offset from the centre: the current page is at full size, each
 * neighbour shrinks linearly to mMinScale as it moves one page away, and pages farther out stay at
 * mMinScale. The pivot slides toward the side nearest the centre, so shrinking pages close in on
 * the current one.
 */
package com.vivo.pay.swipe.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 自定义Page缩放动画
 */
public class ScalePageTransformer implements ViewPager2.PageTransformer {
    //默认缩放比
    private float mMinScale = 0.85f;

    public ScalePageTransformer(float minScale) {
        this.mMinScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(pageWidth / 2f);
        if (position < -1) {
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            //该页滑到下一页 缩小
            if (position < 0) {
                // At position -0.5 with a minimum of 0.85, the scale is 0.5 * 0.15 + 0.85 = 0.925
                // and the pivot sits at three quarters of the width.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f * (-position) + 0.5f));
            } else {   //后一页滑到该 position
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * ((0.5f) * (1 - position)));
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
