/*
 * Derives top and bottom blur percentages from a NestedScrollView's scroll position and reports
 * them to a BlurProgressListener. updateBlurWithSnap computes both values against a 12dp threshold
 * and stores them in fields. The deprecated dispatchScrollBlur hands those stored values to
 * BlurScrollHelper, so its result depends on the last update. On some ROM versions the reported
 * values are snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;

public class NestedScrollBlurHelper {
    /**
     * 12dp converted to pixels; both edges ramp the blur from 0 to 1 across this distance.
     */
    private float threshold = DensityUtils.dpToPxSystem(12.0F);
    private int scrollY;
    private final boolean snapToEdges;
    private float topBlurPercent;
    private float bottomBlurPercent;

    public NestedScrollBlurHelper() {
        DensityUtils.dpToPxSystem(6.0F);
        // Fixed at construction from the ROM version, using the same check BlurScrollHelper uses.
        this.snapToEdges = VRomVersionUtils.isLowerThan15(VRomVersionUtils.getRomVersion());
        this.topBlurPercent = 0.0F;
        // Starts with full bottom blur and no top blur until the first update.
        this.bottomBlurPercent = 1.0F;
    }

    @Deprecated
    public void dispatchScrollBlur(float currentOffset, int contentHeight, BlurProgressListener listener) {
        // Passes the percents stored by the last updateBlurWithSnap call, or their initial 0 and
        // 1.
        BlurScrollHelper.dispatchScrollBlur(currentOffset, contentHeight, this.threshold, this.topBlurPercent, this.bottomBlurPercent, listener);
    }

    @Deprecated
    public void updateBlur(NestedScrollView scrollView, View topBar, View bottomBar, BlurProgressListener listener) {
        this.updateBlurWithSnap(scrollView, topBar, bottomBar, false, listener);
    }

    public void updateBlurWithSnap(NestedScrollView scrollView, View topBar, View bottomBar, boolean instantSnap, BlurProgressListener listener) {
        this.scrollY = scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        // Requires the scroll view to have a first child, whose height is taken as the full
        // content height.
        int contentHeight = scrollView.getChildAt(0).getHeight();
        // Bottom edge of the visible area in content coordinates.
        int bottomThreshold = this.scrollY + scrollViewHeight;
        if (topBar != null) {
            if (this.scrollY == 0) {
                this.topBlurPercent = 0.0F;
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "NestedScrollView is in the initialization position and no blur is performed");
                }
            } else if ((float)Math.abs(this.scrollY) <= this.threshold) {
                this.topBlurPercent = (float)(Math.round(Math.abs(this.scrollY) / this.threshold * 100.0D) / 100.0D);
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + this.topBlurPercent);
                }
            } else {
                this.topBlurPercent = 1.0F;
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }

            // Clamping and snapping happen only when a listener is present, so without one the
            // field keeps the unsnapped value.
            if (listener != null) {
                this.topBlurPercent = Math.min(this.topBlurPercent, 1.0F);
                if (this.snapToEdges) {
                    if (this.topBlurPercent < 1.0F) {
                        this.topBlurPercent = 0.0F;
                    } else {
                        this.topBlurPercent = 1.0F;
                    }
                }

                listener.onTopBlurChanged(this.topBlurPercent);
            }
        }

        if (bottomBar != null) {
            // The gap is zero when the visible bottom meets the end of the content; for example
            // content 2000, view 1000 and scrollY 980 give -20, so with a 36 px threshold the
            // percent is 0.56, while scrollY 900 gives -100 and full blur.
            int bottomGap = bottomThreshold - contentHeight;
            if (bottomGap == 0) {
                this.bottomBlurPercent = 0.0F;
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "NestedScrollView has slid to the bottom, and the bottom navigation bar is not blurred:  0");
                }
            } else if ((float)Math.abs(bottomGap) <= this.threshold) {
                this.bottomBlurPercent = (float)(Math.round(Math.abs(bottomGap) / this.threshold * 100.0D) / 100.0D);
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + this.bottomBlurPercent);
                }
            } else {
                this.bottomBlurPercent = 1.0F;
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }

            if (listener != null) {
                this.bottomBlurPercent = Math.min(this.bottomBlurPercent, 1.0F);
                if (this.snapToEdges) {
                    if (this.bottomBlurPercent < 1.0F) {
                        this.bottomBlurPercent = 0.0F;
                    } else {
                        this.bottomBlurPercent = 1.0F;
                    }
                }

                listener.onBottomBlurChanged(this.bottomBlurPercent);
            }
        }

    }
}
