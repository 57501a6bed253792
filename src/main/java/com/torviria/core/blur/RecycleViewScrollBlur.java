/*
 * Turns a RecyclerView's scroll position into blur fractions for a top bar and a bottom bar, and
 * reports them to a BlurProgressListener. updateScrollBlur computes the top value from the
 * vertical scroll offset. It computes the bottom value from the gap between the last laid-out
 * child and the bottom view, scaling each against scrollThreshold. Both fractions stay in fields
 * between calls, so applyBlur forwards the latest values to BlurScrollHelper. On ROM versions
 * lower than 15, fractions are snapped to 0 or 1 instead of fading.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.Objects;

/**
 * Utility for computing scroll blur percentages based on scroll offsets.
 */
public class RecycleViewScrollBlur {
    private static final String TAG = "VRecycleViewScrollBlur";
    @Deprecated
    public static final int DEFAULT_BLUR_DISTANCE_DP = DensityUtils.dpToPxSystem(12.0f);
    public static final int DEFAULT_BLUR_DISTANCE = DEFAULT_BLUR_DISTANCE_DP; // 12dp
    private int scrollOffset;
    /**
     * Pixel distance over which a fraction ramps from 0 to 1; every offset and distance is divided
     * by it.
     */
    private float scrollThreshold = DEFAULT_BLUR_DISTANCE;
    /**
     * When true, any fraction below 1 is reported as 0, giving an on/off blur.
     */
    private final boolean isStepBlur;
    /**
     * Reused and filled in place by getWindowHeight rather than allocated per call.
     */
    private DisplayMetrics displayMetrics;

    private float topBlurPercent;
    private float bottomBlurPercent;

    static {
        DensityUtils.dpToPxSystem(12.0f);
    }

    public RecycleViewScrollBlur() {
        ResourcesUtils.toPixelValue(6);
        isStepBlur = VRomVersionUtils.isLowerThan15(VRomVersionUtils.getRomVersion());
        displayMetrics = new DisplayMetrics();
        topBlurPercent = 0f;
        bottomBlurPercent = 1.0f;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 2400dp at density 3.0
     * gives 7200.
     */
    private int dpToPx(int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    /**
     * 获取窗口高度
     */
    private int getWindowHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Covers a missing window manager or a zero height by assuming a 2400dp tall window.
        if (displayMetrics.heightPixels == 0) {
            displayMetrics.heightPixels = dpToPx(2400);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Dispatches scroll blur to the supplied listener.
     */
    @Deprecated
    public void applyBlur(float currentOffset, int previousOffset, BlurProgressListener listener) {
        if (listener == null) {
            return;
        }
        // Passes the fractions last stored by updateScrollBlur, or the initial 0 and 1 if it has
        // not run.
        BlurScrollHelper.dispatchScrollBlur(currentOffset, previousOffset, scrollThreshold, topBlurPercent, bottomBlurPercent, listener);
    }

    /**
     * 滚动更新毛玻璃状态
     *
     * @param recyclerView    滚动的RecyclerView
     * @param topPaddingView  顶部组件
     * @param bottomPaddingView 底部组件
     * @param listener 滚动监听回调
     */
    @Deprecated
    public void updateBlur(RecyclerView recyclerView, View topPaddingView, View bottomPaddingView, BlurProgressListener listener) {
        updateScrollBlur(recyclerView, topPaddingView, bottomPaddingView, false, listener);
    }

    /**
     * 滚动更新毛玻璃状态
     *
     * @param recyclerView    滚动的RecyclerView
     * @param topPaddingView  顶部组件
     * @param bottomPaddingView 底部组件
     * @param refresh         是否正在刷新
     * @param listener        滚动监听回调
     */
    @Deprecated
    public void updateScrollBlur(RecyclerView recyclerView, View topPaddingView, View bottomPaddingView, boolean refresh, BlurProgressListener listener) {
        RecyclerView.LayoutManager layoutManager;
        // A null recyclerView throws NullPointerException here, which is caught, so nothing is
        // dispatched.
        try {
            layoutManager = recyclerView.getLayoutManager();
        } catch (Exception e) {
            OriginLog.errorWithTag(TAG, "RecyclerView.LayoutManager is null");
            return;
        }
        // 顶部毛玻璃进度
        if (topPaddingView != null) {
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(TAG, "Scroll offset：" + scrollOffset);
            }
            // With a 36-pixel threshold, an offset of 18 gives 0.5, rounded to two decimals; an
            // offset of 40 gives 1.0.
            if (scrollOffset <= scrollThreshold) {
                double v = Math.abs(scrollOffset) / scrollThreshold;
                topBlurPercent = (float) (Math.round(v * 100) / 100d);
            } else {
                topBlurPercent = 1.0f;
            }
            if (listener != null) {
                topBlurPercent = Math.min(topBlurPercent, 1.0f);
                // In step mode a 0.5 top value is reported as 0.
                if (isStepBlur) {
                    topBlurPercent = topBlurPercent < 1.0f ? 0.0f : 1.0f;
                }
                listener.onTopBlurChanged(topBlurPercent);
            }
        }
        if (bottomPaddingView != null) {
            // 底部毛玻璃进度
            if (layoutManager == null) {
                OriginLog.debugWithTag(TAG, "LayoutManager is null");
                return;
            }
            final int count = layoutManager.getChildCount();
            // With no children the index is -1.
            int index = count - 1;
            int bottomTop = bottomPaddingView.getTop();
            View itemView = layoutManager.getChildAt(index);
            if (itemView != null && bottomTop > 0) {
                // Positive when the last child's bottom lies below the bar's top, meaning content
                // is still hidden behind the bar.
                int distance = itemView.getBottom() - bottomTop;
                if (refresh) {
                    // While refreshing, the distance is shifted by one threshold; with 36 pixels,
                    // -10 becomes 26 and yields 0.72.
                    distance += scrollThreshold;
                }
                // With a 36-pixel threshold, a distance of 9 gives 0.25, negative gives 0, and
                // above 36 gives 1.
                if (distance >= 0 && distance <= scrollThreshold) {
                    //中间阶段按照距离赋值毛玻璃
                    double v = Math.abs(distance) / scrollThreshold;
                    bottomBlurPercent = (float) (Math.round(v * 100) / 100d);
                } else if (distance < 0) {
                    //最底部ItemView完全显示赋值最底部无毛玻璃
                    bottomBlurPercent = 0f;
                } else {
                    //列表还有更多ItemView没有全部显示出来底部保持完全毛玻璃
                    bottomBlurPercent = 1.0f;
                }
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag(TAG, "distance = " + distance + ", Blur percentage:" + bottomBlurPercent);
                }
                if (listener != null) {
                    bottomBlurPercent = Math.min(bottomBlurPercent, 1.0f);
                    if (isStepBlur) {
                        bottomBlurPercent = bottomBlurPercent < 1.0f ? 0.0f : 1.0f;
                    }
                    listener.onBottomBlurChanged(bottomBlurPercent);
                }
            } else {
                // Reached when there is no last child or the bar's top is not below zero.
                int recyclerViewHeight = recyclerView.getHeight();
                float allHeight = getWindowHeight(recyclerView.getContext()) + bottomPaddingView.getMeasuredHeight();
                // When the window plus bar is at least as tall as the list, the bottom is reported
                // fully blurred, without the step-mode check.
                if (allHeight >= recyclerViewHeight) {
                    if (OriginLog.debugEnabled) {
                        OriginLog.debug("allHeight " + allHeight + ", recyclerViewHeight " + recyclerViewHeight);
                    }
                    //默认给true
                    bottomBlurPercent = 1.0f;
                    if (listener != null) {
                        listener.onBottomBlurChanged(1.0f);
                    }
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Throws NullPointerException if no adapter is set.
                    Objects.requireNonNull(adapter);
                    final int itemCount = adapter.getItemCount();
                    // An empty adapter sends no callback and leaves bottomBlurPercent at its
                    // previous value.
                    if (itemCount > 0) {
                        bottomBlurPercent = 1.0f;
                        if (listener != null) {
                            listener.onBottomBlurChanged(1.0f);
                        }
                    }
                }
            }
        }
    }
}
