/*
 * Links a toolbar's blur to scrolling inside a nested scroll layout. attachBlurScrollListener
 * waits one posted turn, checks the target's parent, and installs a nested-scroll callback on that
 * parent. Normal scrolls and overscrolls each feed a blur helper, whose top-blur alpha goes to the
 * toolbar; bottom blur, fling, start and stop are ignored. Two pairings are handled: a
 * NestedScrollView inside an NfcNestedScrollLayout, and a RecyclerView inside a
 * NestedScrollLayout.
 */
package com.vivo.pay.base.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.BlurProgressListener;
import com.torviria.core.blur.NestedScrollBlurHelper;
import com.torviria.core.blur.RecycleViewScrollBlur;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.view.NfcNestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

/**
 * 滚动blur辅助类
 */
public class NestedScrollBlurUtils {

    /**
     * Checks the layout and toolbar for null but not the scroll view; the only caller passes the
     * target it already type-checked.
     */
    private static void bindNestedScrollViewBlur(final NfcNestedScrollLayout nestedLayout, final NestedScrollView scrollView, final VToolbar toolbar) {
        if (nestedLayout == null || toolbar == null) {
            LogUtil2.d("VBlurUtils", "nestedScrollView or vToolbar is null");
            return;
        }
        nestedLayout.setNestedListener(new NestedScrollCallback() {
            // One helper per installed callback, so any blur state it keeps lasts across the
            // scroll events of this binding.
            private final NestedScrollBlurHelper blurHelper = new NestedScrollBlurHelper();

            @Override
            public void onScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // On each scroll the helper recomputes blur from the scroll view and reports the
                // top alpha to the toolbar.
                blurHelper.updateBlur(scrollView, toolbar, null, new BlurProgressListener() {
                    @Override
                    public void onTopBlurChanged(float alpha) {
                        if (toolbar != null) toolbar.setVToolbarBlureAlpha(alpha);
                    }

                    @Override
                    public void onBottomBlurChanged(float alpha) {
                        // 无需处理
                    }
                });
            }

            @Override
            public void onOverScroll(float consumed) {
                // The bottom padding of the layout's child is read on every overscroll, so padding
                // changes made after binding are picked up.
                final int extraHeight = nestedLayout.getChildBottomPadding();
                blurHelper.dispatchScrollBlur(consumed, extraHeight, new BlurProgressListener() {
                    @Override
                    public void onTopBlurChanged(float alpha) {
                        if (toolbar != null) toolbar.setVToolbarBlureAlpha(alpha);
                    }

                    @Override
                    public void onBottomBlurChanged(float alpha) {
                        // 无需处理
                    }
                });
            }

            @Override
            public void onFling() {
                // 无需处理
            }

            @Override
            public void onStart() {
                // 无需处理
            }

            @Override
            public void onStop() {
                // 无需处理
            }
        });
    }

    /**
     * Mirrors the scroll-view binding but uses the recycler helper. The layout itself is not
     * null-checked here; the caller covers that with its instanceof test.
     */
    private static void bindRecyclerViewBlur(final NestedScrollLayout nestedLayout, final RecyclerView recyclerView, final VToolbar toolbar) {
        if (recyclerView == null || toolbar == null) {
            LogUtil2.d("VBlurUtils", "recyclerView or vToolbar is null");
            return;
        }
        nestedLayout.setNestedListener(new NestedScrollCallback() {
            RecycleViewScrollBlur blurHelper = new RecycleViewScrollBlur();

            @Override
            public void onScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blurHelper.updateBlur(recyclerView, toolbar, null, new BlurProgressListener() {
                    @Override
                    public void onTopBlurChanged(float alpha) {
                        if (toolbar != null) toolbar.setVToolbarBlureAlpha(alpha);
                    }

                    @Override
                    public void onBottomBlurChanged(float alpha) {
                        // 无需处理
                    }
                });
            }

            @Override
            public void onOverScroll(float consumed) {
                final int extraHeight = nestedLayout.getChildBottomPadding();
                // Overscroll goes through applyBlur here, where the scroll-view binding uses
                // dispatchScrollBlur.
                blurHelper.applyBlur(consumed, extraHeight, new BlurProgressListener() {
                    @Override
                    public void onTopBlurChanged(float alpha) {
                        if (toolbar != null) toolbar.setVToolbarBlureAlpha(alpha);
                    }

                    @Override
                    public void onBottomBlurChanged(float alpha) {
                        // 无需处理
                    }
                });
            }

            @Override
            public void onFling() {
                // 无需处理
            }

            @Override
            public void onStart() {
                // 无需处理
            }

            @Override
            public void onStop() {
                // 无需处理
            }
        });
    }

    /**
     * Returns at once after logging if either argument is null. Otherwise the binding happens
     * later, on the view's message queue.
     */
    public static void attachBlurScrollListener(final ViewGroup target, final VToolbar toolbar) {
        if (target == null || toolbar == null) {
            LogUtil2.d("VBlurUtils", "targetView or vToolbar is null");
            return;
        }

        // Posting defers the parent lookup until the view is attached and its queued action runs.
        // A call made before the view joins its hierarchy therefore still finds the parent.
        target.post(new Runnable() {
            @Override
            public void run() {
                // Any other target type or parent pairing is skipped without a log.
                if (target instanceof NestedScrollView) {
                    ViewParent parent = target.getParent();
                    if (parent instanceof NfcNestedScrollLayout) {
                        bindNestedScrollViewBlur((NfcNestedScrollLayout) parent, (NestedScrollView) target, toolbar);
                        LogUtil2.d("VBlurUtils", "setNestedScrollViewScrollListener");
                    }
                } else if (target instanceof RecyclerView) {
                    ViewParent parent = target.getParent();
                    if (parent instanceof NestedScrollLayout) {
                        bindRecyclerViewBlur((NestedScrollLayout) parent, (RecyclerView) target, toolbar);
                        LogUtil2.d("VBlurUtils", "setRecyclerViewScrollListener");
                    }
                }
            }
        });
    }
}
