/*
 * Connects a ViewPager2 to NestedScrollLayout. Both methods reach ViewPager2's inner RecyclerView
 * as its first child. setPagerPadding pads that RecyclerView and turns off clipping so
 * neighbouring pages show at the sides. setupViewPager2Anim gives the layout a no-op callback,
 * marks it as holding a pager, and passes it a snap helper attached to that RecyclerView. Both
 * methods do nothing when an argument is null.
 */
package com.vivo.pay.base.common.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

/**
 * Helpers wiring ViewPager2 into the sybenix NestedScrollLayout.
 */
public class NestedScrollUtils {
    /**
     * One stateless instance whose callbacks all do nothing. It is shared by every layout passed
     * to setupViewPager2Anim.
     */
    private static final NestedScrollCallback emptyListener = new NestedScrollCallback() {
        @Override
        public void onOverScroll(float distance) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFling() {

        }

        @Override
        public void onScrolled(View scrollView, int scrollY, int dY, int scrollerByY, int springY) {

        }
    };

    /**
     * 设置ViewPager两边的内边距，使左右的子项露出。
     *
     * @param viewPager ViewPager2 实例
     * @param left      左边内边距（像素）
     * @param right     右边内边距（像素）
     */
    public static void setPagerPadding(ViewPager2 viewPager, int left, int right) {
        if (viewPager != null) {
            // Relies on ViewPager2 keeping its RecyclerView as child 0. Any other child type
            // leaves the pager untouched.
            View recyclerView = viewPager.getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                // 设置RecyclerView的内边距，形成两边留白
                recyclerView.setPadding(left, 0, right, 0);
                // 允许内边距区域绘制子项和裁剪
                ((RecyclerView) recyclerView).setClipToPadding(false);
                ((RecyclerView) recyclerView).setClipChildren(false);
            }
        }
    }

    /**
     * 为 NestedScrollLayout 动画设置 ViewPager2 监听。
     *
     * @param nestedScrollLayout      NestedScrollLayout 实例
     * @param viewPager               ViewPager2 实例
     */
    public static void setupViewPager2Anim(NestedScrollLayout nestedScrollLayout, ViewPager2 viewPager) {
        if (nestedScrollLayout != null && viewPager != null) {
            // 1. 为 NestedScrollLayout 设置空监听
            nestedScrollLayout.setNestedListener(emptyListener);

            // 标记当前使用 ViewPager 的滚动容器
            nestedScrollLayout.setIsViewPager(true);

            //获取viewPager的直接子类RecyclerView。
            View child = viewPager.getChildAt(0);
            // If the child is not a RecyclerView, the listener and pager flag are already set, but
            // the layout receives no snap helper.
            if (child instanceof RecyclerView) {
                // 创建分页吸附辅助类实例
                VivoPagerSnapHelper vivoPagerSnapHelper = new VivoPagerSnapHelper();
                // An attach failure is only logged, and the helper is still handed to the layout
                // afterwards.
                try {
                    vivoPagerSnapHelper.attach((RecyclerView) child);
                } catch (Exception e) {
                    LogUtil2.e("NestedUtils","initViewPager2Anim: Exception = "+ e.getMessage());
                }
                // 2. 将初始化好的 vivoPagerSnapHelper 设置到 NestedScrollLayout
                nestedScrollLayout.setVivoPagerSnapHelper(vivoPagerSnapHelper);
            }
        }
    }
}
