/*
 * Flashes a list row's background in two timed steps linked by a Boolean tag on the view.
 * highlight sets the tag, shows the highlight colour, and posts a reset 350 ms later on the view.
 * The reset fades the colour out only while the tag is still true and clears it first, so a stale
 * or repeated reset does nothing. After the fade-out the row gets back either a fixed background
 * or the theme's selectable background.
 */
package com.vivo.pay.melmera.view;

import app.wallet.pay.melmera.MelmeRaColor;
import app.wallet.pay.melmera.MelmeRaId;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.widget.listitem.VListContent;
import com.vivo.pay.base.common.util.HandleAnimatorAdapter;
import com.vivo.pay.base.common.util.ThemeIconHelper;

/**
 * Highlights a list item's background and fades it back afterwards.
 */
public class HighlightAnimator {

    private final Interpolator easeInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    private final Interpolator easeInInterpolator = new PathInterpolator(0.33F,0.0F, 0.67F, 1.0F);
    private final int normalColor;
    private final int highlightColor;
    private final int selectableBackgroundRes;
    private int pendingTag;
    public HighlightAnimator(Context context) {
        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // Resource of the theme's selectableItemBackground, put back after the fade so normal
        // touch feedback returns.
        selectableBackgroundRes = outValue.resourceId;
        normalColor = context.getColor(MelmeRaColor.listItemHighlight);
        // Same RGB as normalColor at zero alpha, so fading between the two changes only opacity.
        highlightColor = withAlpha(0f, normalColor);
    }

    private void applyBackground(final VListContent content, boolean triggerAnimation) {
        if(content == null){
            return;
        }
        if (!triggerAnimation) { // reset right away, without animation
            content.setTag(MelmeRaId.dragCardsWhenOpen, false);
            content.setBackgroundResource(selectableBackgroundRes);
            return;
        }
        // The tag marks a pending highlight; clearing it before the animator starts makes any
        // later reset on this view a no-op.
        if (!Boolean.TRUE.equals(content.getTag(MelmeRaId.dragCardsWhenOpen))) { // no highlight pending
            return;
        }
        content.setTag(MelmeRaId.dragCardsWhenOpen, false);
        // Fades from the opaque highlight to transparent over 400 ms, the reverse of the fade-in
        // in highlight.
        ValueAnimator animator2 = ValueAnimator.ofObject(new ArgbEvaluator(), normalColor, highlightColor);
        animator2.setDuration(400);
        animator2.setInterpolator(easeInInterpolator);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator2.addListener(new HandleAnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On supported ROM versions the row instead gets a fixed background and is set
                // non-selectable.
                if(ThemeIconHelper.getInstance().isRomVersionSupported()){
                    content.setBackgroundResource(MelmeRaColor.listItemBackground);
                    content.setSelectable(false);
                } else {
                    content.setBackgroundResource(selectableBackgroundRes);
                }
            }
        });
        animator2.start();
    }

    /**
     * Scales alpha 0..1 to 0..255, clamps it, and puts it over the colour's RGB. Example: 0.5
     * gives 127 (0x7F), so 0xFF336699 becomes 0x7F336699.
     */
    public static int withAlpha(float alpha, int color) {
        alpha = 255 * alpha;
        int a = Math.min(255, Math.max(0, (int) alpha));
        return (a << 24) + (color & 0xffffff);
    }

    private void scheduleReset(final VListContent content) {
        // Posted on the view, so it runs on its UI thread; the 350 ms delay equals the fade-in
        // duration, so the fade-out follows it.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingTag = -1;
                applyBackground(content, true);
            }
        }, 350);
    }

    public void highlight(final VListContent content, boolean animate) {
        if (content == null) return;
        // Set before any painting so the delayed reset finds a highlight pending.
        content.setTag(MelmeRaId.dragCardsWhenOpen, true);
        if (!animate) {
            content.setBackgroundColor(normalColor);
            scheduleReset(content);
        } else {
            // Fades in from transparent to the full highlight colour, then holds it until the
            // posted reset.
            ValueAnimator animator = ValueAnimator.ofArgb(highlightColor, normalColor);
            animator.setDuration(350);
            animator.setInterpolator(easeInterpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int displayColor = (int)animation.getAnimatedValue();
                    content.setBackgroundColor(displayColor);
                }
            });
            animator.setRepeatCount(0);
            animator.start();
            scheduleReset(content);
        }
    }
}
