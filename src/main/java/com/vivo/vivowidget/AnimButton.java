/*
 * Animates a button on touch: it shrinks and tints the background while pressed, then eases both
 * back on release. readAttributes loads scales, durations, interpolators and the press color from
 * styled attributes, and uses the ROM version to decide whether animation is on. onLayout fixes
 * the final press scale and builds the press animator set. A down event restarts that set; up or
 * cancel stops it and builds a fresh release set that starts from the scale and color the press
 * reached. The listener hears only the release animation's start, end, cancel and repeat.
 */
package com.vivo.vivowidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import com.vivo.vivoblurview.InterpolatorDefaults;
import com.vivo.vivoblurview.ResStyle;
import com.vivo.vivoblurview.ResStyleable;

public class AnimButton extends Button {
    /**
     * The press values belong to each AnimButton and are set from its own attributes and layout.
     */
    private static float normalScale = 1.0f;
    /**
     * Scale reached at full press; the attributes default it to 0.95, and onLayout may lower it to
     * 0.85.
     */
    private float pressScaleX = 0f, pressScaleY = 0f;
    private int pressDuration = 0, releaseDuration = 0;
    private PathInterpolator releaseInterpolator, pressInterpolator;
    /**
     * True when the reflected ROM version is at least 12 or cannot be read; allowAnim can turn
     * animation on regardless.
     */
    private boolean animEnabled;

    /**
     * White at rest leaves the background's colors unchanged under a MULTIPLY tint, while the
     * press color scales each channel down.
     */
    private static int normalColor = 0xffffffff;
    private int pressColor;

    public interface AnimStateListener {
        public void onStart();

        public void onRepeat();

        public void onCancel();

        public void onEnd();
    }

    private AnimStateListener listener;

    /**
     * Rebuilt on every layout pass, so it uses whatever pressScaleX and pressScaleY hold at that
     * time. The update listeners record the values reached so that a release can start from them.
     */
    private void setupAnimators() {
        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", AnimButton.normalColor, pressColor);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", AnimButton.normalScale, pressScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", AnimButton.normalScale, pressScaleY);
        pressSet = new AnimatorSet();
        pressSet.setDuration(releaseDuration);
        pressSet.setInterpolator(pressInterpolator);
        pressSet.playTogether(colorAnim, scaleXAnim, scaleYAnim);

        // The tint is applied here on each frame; the scale animators drive the view's scaleX and
        // scaleY directly, and their listeners only record the values.
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentColor = (int) valueAnimator.getAnimatedValue();
                applyBackgroundTint(currentColor);

            }
        });

        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentScaleX = (float) valueAnimator.getAnimatedValue();
            }
        });

        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentScaleY = (float) valueAnimator.getAnimatedValue();
            }
        });
    }

    /**
     * Last values reached by press or release frames; playReleaseAnim uses them as its start
     * values.
     */
    private float currentScaleX, currentScaleY;
    private int currentColor;
    private float widthRatio = 0.67f;
    private AnimatorSet pressSet, releaseSet;
    private int screenWidth;
    /**
     * Enables animation even when the ROM check turned it off; set through setAllowAnim.
     */
    private boolean allowAnim=false;
    public void setAllowAnim(boolean allow){
        allowAnim = allow;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the defStyleRes style and then to the literal default
        // passed to its getter.
        TypedArray a = context.obtainStyledAttributes(attrs, ResStyleable.attrs, 0, ResStyle.defStyleRes);
        pressScaleX = a.getFloat(ResStyleable.pressScaleXAttr, 0.95f);
        pressScaleY = a.getFloat(ResStyleable.pressScaleYAttr, 0.95f);
        int resId = a.getResourceId(ResStyleable.releaseInterpolatorAttr, InterpolatorDefaults.releaseInterpolatorDefault);
        releaseInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, resId);
        resId = a.getResourceId(ResStyleable.pressInterpolatorAttr, InterpolatorDefaults.pressInterpolatorDefault);
        pressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, resId);
        pressDuration = a.getInteger(ResStyleable.pressDurationAttr, 250);
        releaseDuration = a.getInteger(ResStyleable.releaseDurationAttr, 300);
        pressColor = a.getColor(ResStyleable.pressColorAttr, 0xFFCACACA);
        a.recycle();
        float romVersion = 12.0f;
        try {
            // Any failure in this reflective lookup, including a missing class or a non-Float
            // result, leaves 12.0, so animation stays on.
            romVersion = (Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion").invoke(null);
        } catch (Exception e) {
            // ROM version not available: keep the default
        }
        animEnabled = romVersion >= 12.0f;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen width is cached once here, so onLayout compares against the width at
        // construction time.
        screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void playPressAnim() {
        if (pressSet != null) {
            // Cancel followed by start replays the press from the normal values rather than from
            // the values currently reached.
            pressSet.cancel();
            pressSet.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void playReleaseAnim() {

        // Stopping the press here leaves currentColor and currentScaleX/Y at the frame it reached,
        // and the release begins there.
        if (pressSet != null) {
            pressSet.cancel();
        }

        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", currentColor, AnimButton.normalColor);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, AnimButton.normalScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, AnimButton.normalScale);
        releaseSet = new AnimatorSet();
        // Example: with pressDuration 250, currentScaleX 0.95 and pressScaleX 0.95 the release
        // takes 250 ms; with currentScaleX 0.90 against 0.85 it takes (int) 264.7 = 264 ms.
        int duration = (int) (pressDuration * currentScaleX / pressScaleX);
        releaseSet.setDuration(duration);
        releaseSet.setInterpolator(releaseInterpolator);
        releaseSet.playTogether(colorAnim, scaleXAnim, scaleYAnim);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentColor = (int) valueAnimator.getAnimatedValue();
                applyBackgroundTint(currentColor);
            }
        });

        // Only the release color animator reports to the listener, so the press set produces no
        // callbacks.
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (listener != null) {
                    listener.onRepeat();
                }
            }

        });
        releaseSet.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyBackgroundTint(int color) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setTint(color);
            bg.setTintMode(PorterDuff.Mode.MULTIPLY);
            setBackground(bg);
        }
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        // Buttons narrower than 67% of the screen use the stronger 0.85 shrink; the value
        // then stays 0.85 for this instance.
        if (width < (widthRatio * screenWidth)) {
            pressScaleX = pressScaleY = 0.85f;
        }
        // Built after the scale decision, so the press set uses the final scale values.
        setupAnimators();
    }

    public void setListener(AnimStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && (animEnabled||allowAnim)) {
                    playPressAnim();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && (animEnabled||allowAnim)) {
                    playReleaseAnim();
                }
                break;
        }
        // The event is still handed to Button, so click handling works whether or not an animation
        // plays.
        return super.onTouchEvent(event);
    }
}
