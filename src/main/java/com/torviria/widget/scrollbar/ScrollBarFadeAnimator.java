/*
 * Animates the fast scroller's thumb, track and popups with view property animations. A flag
 * guards each show and hide pair, so repeated calls start no new animation. The thumb fades and
 * may slide off toward the edge it touches; the track and popups only fade. Auto-hide is always
 * enabled with a fixed 2000 ms delay.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.utils.InterpolatorUtils;

/**
 * 滚动条淡入淡出动画
 */
public class ScrollBarFadeAnimator implements FastScroller.ScrollbarAnimator {
    /**
     * PRIMARY and SECONDARY use the same four control values; PRIMARY drives the 200 ms track
     * animations, SECONDARY the 150 ms thumb animations.
     */
    private static final Interpolator PRIMARY_INTERPOLATOR = InterpolatorUtils.createInterpolator(0.25f, 0.1f, 0.25f, 1);
    private static final Interpolator SECONDARY_INTERPOLATOR = InterpolatorUtils.createInterpolator(0.25f, 0.1f, 0.25f, 1);
    private static final Interpolator FADE_INTERPOLATOR = InterpolatorUtils.createInterpolator(0.33f, 0, 0.67f, 1);
    private final View hostView;
    /**
     * Never changed after construction, so isAutoHideEnabled reports true.
     */
    private boolean visible = true;
    private boolean fadeShown = false;
    /**
     * Starts true, so showDragThumb does nothing until hideDragThumb has run. fadeShown and
     * fadedIn start false, so the first hideTrack and fadeOutPopups calls do nothing.
     */
    private boolean slidIn = true;
    private boolean fadedIn;

    public ScrollBarFadeAnimator(View hostView) {
        this.hostView = hostView;
    }

    @Override
    public boolean isAutoHideEnabled() {
        return visible;
    }

    @Override
    public int getAutoHideDelay() {
        return 2000;
    }

    @Override
    public void showDragThumb(View view) {
        if (slidIn) {
            return;
        }

        slidIn = true;

        view.animate().alpha(1).translationX(0)
                .setDuration(150)
                .setInterpolator(SECONDARY_INTERPOLATOR)
                .start();
    }

    @Override
    public void hideDragThumb(View view) {
        if (!slidIn) {
            return;
        }

        slidIn = false;

        // The thumb slides off only when it sits flush against the host's edge. In LTR, a 24 px
        // wide thumb whose right equals a 1080 px host width moves +24 px. In RTL, a thumb at left
        // 0 moves -24 px. Otherwise it just fades in place.
        final boolean isLayoutRtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int offset = Math.max(view.getWidth(), view.getWidth());
        final float translation;
        if (isLayoutRtl) {
            translation = view.getLeft() == 0 ? -offset : 0;
        } else {
            translation = view.getRight() == this.hostView.getWidth() ? offset : 0;
        }
        view.animate().alpha(0)
                .translationX(translation)
                .setDuration(150)
                .setInterpolator(SECONDARY_INTERPOLATOR)
                .start();
    }

    @Override
    public void fadeInPopups(View popup, View focusIndicator) {
        if (fadedIn) {
            return;
        }
        fadedIn = true;
        // Don't modify the visibility, just the alpha.

        popup.animate().alpha(1)
                .setDuration(150)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();
        focusIndicator.animate().alpha(1)
                .setDuration(150)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();
    }

    @Override
    public void fadeOutPopups(View popup, View focusIndicator) {

        if (!fadedIn) {
            return;
        }
        fadedIn = false;
        popup.animate().alpha(0)
                .setDuration(150)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();

        focusIndicator.animate().alpha(0)
                .setDuration(150)
                .setInterpolator(FADE_INTERPOLATOR)
                .start();
    }

    @Override
    public void showTrack(View view) {
        if (fadeShown) {
            return;
        }

        fadeShown = true;

        view.animate().alpha(1).translationX(0)
                .setDuration(200)
                .setInterpolator(PRIMARY_INTERPOLATOR)
                .start();
    }

    @Override
    public void hideTrack(View view) {
        if (!fadeShown) {
            return;
        }

        fadeShown = false;

        view.animate().alpha(0).translationX(0)
                .setDuration(200)
                .setInterpolator(PRIMARY_INTERPOLATOR)
                .start();
    }
}
