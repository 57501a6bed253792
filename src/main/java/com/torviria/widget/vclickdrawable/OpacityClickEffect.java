/*
 * A press highlight for ListSelectorDrawable that animates an opacity value and paints the owner's
 * bounds with it. start records the time and animates from 0 to the owner's press alpha. release
 * animates back to 0, delayed so it begins no sooner than 100 ms after start, and its end marks
 * the effect ended. Each frame stores the opacity through opacityProperty and invalidates the
 * owner. draw paints a plain rectangle and drawShape a rounded path. runningAnimators keeps the
 * animators so a new press can cancel them and finish can jump them to their end.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathBuilder;
import com.torviria.core.utils.OriginLog;

import java.util.ArrayList;

public class OpacityClickEffect extends ClickEffect {
    /**
     * Animators started and not yet pruned. draw, drawShape and the release end listener remove
     * those that are no longer started.
     */
    private ArrayList<Animator> runningAnimators = new ArrayList();
    /**
     * Alpha written by opacityProperty on each frame and applied to the paint when drawing.
     */
    private int currentOpacity = 0;
    private PathInterpolator pressInterpolator;
    private PathInterpolator releaseInterpolator;
    /**
     * Both fallback curves use the same control points, so press and release differ only in
     * duration unless custom interpolators are set.
     */
    private static final PathInterpolator shortInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    private static final PathInterpolator defaultInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    /**
     * 0 means unset; under type 0, configureAnimator then falls back to 60 ms for a press or 300
     * ms for a release.
     */
    private int pressDuration = 0;
    private int releaseDuration = 0;
    private int customType = 0;//动画模式：0：有自定义时长就用自定义时长，否则press和release为60和300；1：固定press：60，release：300；2：固定150
    private final AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Attached only to the release animator. Android also calls onAnimationEnd after a
            // cancel, so a release cancelled by a new press also sets ended.
            OpacityClickEffect.this.ended = true;
            OpacityClickEffect.this.removeFinishedAnimators();
        }
    };
    /**
     * Lets ObjectAnimator drive currentOpacity by name through the IntProperty setter, which also
     * invalidates the owner on each frame.
     */
    private static final IntProperty<OpacityClickEffect> opacityProperty = new IntProperty<OpacityClickEffect>("opacity") {
        public void setIntValue(OpacityClickEffect effect, int opacity) {
            effect.currentOpacity = opacity;
            effect.invalidateView();
        }

        public Integer get(OpacityClickEffect effect) {
            return effect.currentOpacity;
        }
    };
    /**
     * Builds the rounded path that drawShape2 draws.
     */
    private G2PathBuilder timer;

    public OpacityClickEffect(ListSelectorDrawable owner, boolean unused) {
        super(owner);
        this.timer = new G2PathBuilder();
    }

    private void startPressAnimation() {
        // A new press cancels everything, so a release still fading cannot keep writing opacity.
        for (int i = 0; i < this.runningAnimators.size(); ++i) {
            this.runningAnimators.get(i).cancel();
        }

        this.runningAnimators.clear();
        // Always starts from 0, whatever the current opacity is.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, opacityProperty, new int[]{0, this.owner.getPressAlpha()});
        configureAnimator(animator, customType, this.pressDuration, this.pressInterpolator, true);
        animator.start();
        this.runningAnimators.add(animator);
    }

    private void configureAnimator(ObjectAnimator animator, int type, int duration, PathInterpolator interpolator, boolean isPress) {
        OriginLog.infoWithTag("VivoSelectorOpacity", "customType = " + type + ";customDuration = " + duration + ";mode = " + isPress);
        // A positive type fixes the duration and ignores the custom one. Example: type 2 gives 150
        // ms even if releaseDuration is 500. A type above 2 only logs and leaves the animator's
        // own duration.
        if (type    > 0) {
            switch (type) {
                case 1:
                    setDurationForMode(animator, isPress);
                    break;
                case 2:
                    animator.setDuration(150L);
                    break;
                default:
                    OriginLog.infoWithTag("VivoSelectorOpacity", "模块type传参错误");
                    break;
            }
        } else {
            // Under type 0 or below, a positive custom duration wins. Example: releaseDuration 0
            // gives 300 ms and releaseDuration 200 gives 200 ms.
            if (duration > 0) {
                animator.setDuration((long) duration);
            } else {
                setDurationForMode(animator, isPress);
            }
        }

        // A custom interpolator wins; otherwise the press and the release each get their fallback
        // curve.
        if (interpolator != null) {
            OriginLog.infoWithTag("VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(interpolator);
        } else {
            if (isPress) {
                animator.setInterpolator(shortInterpolator);
            } else {
                animator.setInterpolator(defaultInterpolator);
            }
        }

    }

    private void invalidateView() {
        this.invalidateOwner();
    }

    private void setDurationForMode(ObjectAnimator animator, boolean isPress) {
        if (isPress) {
            animator.setDuration(60L);
        } else {
            animator.setDuration(300L);
        }

    }

    private void removeFinishedAnimators() {
        if (!this.runningAnimators.isEmpty()) {
            // Iterates backwards so removing an entry does not skip the next one. A release still
            // waiting out its start delay counts as started, so it is kept.
            for (int i = this.runningAnimators.size() - 1; i >= 0; --i) {
                if (!this.runningAnimators.get(i).isStarted()) {
                    this.runningAnimators.remove(i);
                }
            }

        }
    }

    private void drawFill(Canvas canvas, Paint paint) {
        // Overwrites the paint's alpha, so the caller's paint supplies only the color.
        paint.setAlpha(this.currentOpacity);
        canvas.drawRect(this.owner.getBounds(), paint);
    }

    private void drawShape2(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        paint.setAlpha(this.currentOpacity);

        canvas.drawPath(this.timer.buildPath(radius, (float) this.owner.getBounds().left, (float) this.owner.getBounds().top, (float) this.owner.getBounds().right, (float) this.owner.getBounds().bottom, topLeft, topRight, bottomRight, bottomLeft), paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Prunes finished animators before each draw.
        this.removeFinishedAnimators();
        this.drawFill(canvas, paint);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.removeFinishedAnimators();
        this.drawShape2(canvas, paint, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    @Override
    public void finish() {
        // end() jumps each animator to its final value, so opacity lands at the press alpha or at
        // 0, and a release's listener marks the effect ended.
        for (int i = 0; i < this.runningAnimators.size(); ++i) {
            this.runningAnimators.get(i).end();
        }

        this.runningAnimators.clear();
    }

    private void invalidateAfterStop() {
        this.invalidateOwner();
    }

    @Override
    protected void onStop() {
        // Only invalidates the owner; running animators are left untouched.
        this.invalidateAfterStop();
    }

    private long getRemainingStartDelay() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        long elapsed = now - this.startTime;

        long remainingDelay = 0L;
        // Example: release 40 ms after start gives a 60 ms delay; at 150 ms the delay is 0. An
        // elapsed time of exactly 0 also gives 0.
        if (elapsed > 0L && elapsed < (long) 100) {
            remainingDelay = 100L - elapsed;
        }

        return remainingDelay;
    }

    private void startReleaseAnimation() {
        // Starts from the press alpha, not the current opacity. With the default 60 ms press, the
        // 100 ms floor lets the press finish first; a 150 ms press under type 2 can still be
        // running when this starts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, opacityProperty, new int[]{this.owner.getPressAlpha(), 0});
        configureAnimator(objectAnimator, customType, this.releaseDuration, this.releaseInterpolator, false);
        // Only the release carries the end listener, so ended is set only by a release.
        objectAnimator.addListener(this.animatorEndListener);
        long remainingDelay = this.getRemainingStartDelay();
        objectAnimator.setStartDelay(remainingDelay);
        objectAnimator.start();
        this.runningAnimators.add(objectAnimator);
    }

    public void start() {
        // The time recorded here is what getRemainingStartDelay measures from.
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startPressAnimation();
    }

    public void release() {
        this.startReleaseAnimation();
    }

    public void setReleaseInterpolator(PathInterpolator releaseInterpolator) {
        this.releaseInterpolator = releaseInterpolator;
    }

    /**
     * These setters are read only when the next animator is configured; an animation already
     * running keeps its settings.
     */
    public void setPressDuration(int duration) {
        this.pressDuration = duration;
    }

    public void setCustomType(int type) {
        this.customType = type;
    }

    public void setPressInterpolator(PathInterpolator pressInterpolator) {
        this.pressInterpolator = pressInterpolator;
    }

    public void setReleaseDuration(int duration) {
        this.releaseDuration = duration;
    }
}
