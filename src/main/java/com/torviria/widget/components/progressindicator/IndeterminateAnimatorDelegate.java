/*
 * Animates the circular indeterminate indicator as one segment whose two positions are both set to
 * a fraction plus 2, with the fraction advanced by a repeating 0–1 animator every 700 ms; in
 * DeterminateArcDelegate.drawIndicator such values draw a full gradient ring rotated by that
 * fraction. start builds the animators lazily, resets state and runs the rotation; resumeAnimation
 * later runs a one-shot completion animator whose end stops the rotation and notifies the optional
 * end listener with the drawable. Each frame also refreshes the segment color from the first
 * indicator color and the drawable's alpha.
 */
package com.torviria.widget.components.progressindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;

import androidx.core.graphics.ColorUtils;

import app.ui.animation.IndicatorAnimationEndListener;

/**
 * This class implements the animation for the circular indeterminate drawable.
 */
final class IndeterminateAnimatorDelegate extends IndicatorAnimatorBase {

    private final CircularIndicatorSpec spec;
    private float completeEndFraction; // 0 -> 1
    /**
     * Nullable; invoked once the completion animation ends, and cleared by clearListener.
     */
    IndicatorAnimationEndListener endListener = null;
    public IndeterminateAnimatorDelegate(CircularIndicatorSpec spec) {
        // A single segment.
        super(1);
        this.spec = spec;

    }
    private ObjectAnimator rotationAnimator; // 0 -> 1
    private float animationFraction; // 0 -> 1
    /**
     * Lets the rotation animator call the private fraction setter on each frame.
     */
    private static final Property<IndeterminateAnimatorDelegate, Float>
            ANIMATION_FRACTION_PROPERTY =
            new Property<IndeterminateAnimatorDelegate, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(IndeterminateAnimatorDelegate object) {
                    return object.getAnimationFraction();
                }

                @Override
                public void set(IndeterminateAnimatorDelegate object, Float value) {
                    object.setAnimationFraction(value);
                }
            };

    private float getAnimationFraction() {
        return animationFraction;
    }

    private float getCompleteEndFraction() {
        return completeEndFraction;
    }

    private void ensureAnimators() {
        if (rotationAnimator == null) {
            // Creates the repeating animator that drives the animation fraction.
            rotationAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION_PROPERTY, 0f, 1f);
            rotationAnimator.setDuration(700L);
            // A null interpolator means linear timing, and the infinite repeat keeps the offset
            // cycling until cancelled.
            rotationAnimator.setInterpolator(null);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            super.onAnimationRepeat(animator);
                            // Each repeat steps the color index by 4 modulo the color count, e.g.
                            // with 3 colors it goes 0, 1, 2, 0.
                            currentColorIndex =
                                    (currentColorIndex + 4)
                                            % spec.indicatorColors.length;
                        }
                    });
        }

        if (completeAnimator == null) {
            // Creates the one-shot animator that completes the indeterminate progress.
            completeAnimator = ObjectAnimator.ofFloat(this, COMPLETE_END_FRACTION_PROPERTY, 0f, 1f);
            completeAnimator.setDuration(700L);
            completeAnimator.setInterpolator(null);
            completeAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Ending the completion run cancels the rotation before the listener
                            // is told.
                            stopAnimator();
                            if (null != endListener) {
                                endListener.onAnimationEnd(drawable);
                            }
                        }
                    });
        }
    }
    private void updateColors() {
        // Re-read on each frame so changes to the drawable's alpha take effect.
        segmentColors[0] =
                ColorUtils.setAlphaComponent(
                        spec.indicatorColors[0], this.drawable.getAlpha());
    }

    private void  setStartOffset(float animationFraction) {
        final float startOffset=  animationFraction;
        // Adding 2 puts both positions at 2 or above, the range the determinate delegate draws as
        // a full rotated ring.
        this.segmentPositions[0] = this.segmentPositions[1] = startOffset + 2;
    }
    void setAnimationFraction(float animationFraction) {
        this.animationFraction = animationFraction;

        setStartOffset(animationFraction);

        updateColors();

        // Requests a redraw so the new offset and color show.
        drawable.invalidateSelf();
    }

    private void setCompleteEndFraction(float completeEndFraction) {
        this.completeEndFraction = completeEndFraction;
    }
    private static final Property<IndeterminateAnimatorDelegate, Float> COMPLETE_END_FRACTION_PROPERTY =
            new Property<IndeterminateAnimatorDelegate, Float>(Float.class, "completeEndFraction") {
                @Override
                public Float get(IndeterminateAnimatorDelegate object) {
                    return object.getCompleteEndFraction();
                }

                @Override
                public void set(IndeterminateAnimatorDelegate object, Float value) {
                    object.setCompleteEndFraction(value);
                }
            };
    private int currentColorIndex = 0;
    private ObjectAnimator completeAnimator;
    @Override
    void stopAnimator() {
        // Cancels only the rotation; a running completion animator is left to finish.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public void reset() {
        resetState();
    }

    @Override
    public void setEndListener(IndicatorAnimationEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    void start() {
        ensureAnimators();
        // resetState reads the drawable's alpha, so the drawable must be attached before start or
        // reset.
        resetState();

        rotationAnimator.start();
    }

    @Override
    void resumeAnimation() {
        // Does nothing until start has created the animators or while completion is already
        // running; a hidden drawable only stops the rotation.
        if (completeAnimator !=null && !completeAnimator.isRunning()) {
            if (drawable.isVisible()) {
                completeAnimator.start();
            } else {
                stopAnimator();
            }
        }

    }

     @Override
    public void clearListener() {
    endListener = null;
}

    void resetState() {
        currentColorIndex = 0;
         segmentColors[0] =
                 ColorUtils.setAlphaComponent(
                         spec.indicatorColors[0],  drawable.getAlpha());

        completeEndFraction = 0f;
    }
}
