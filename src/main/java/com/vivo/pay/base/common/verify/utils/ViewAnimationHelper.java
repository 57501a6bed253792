/*
 * Plays entry and exit animations on a view, choosing one of three variants by comparing the
 * view's current height with the dpToPx values for 304 and 345. Each variant builds an AnimatorSet
 * of eight ObjectAnimators started together. Two-stage effects on one property are chained: the
 * second animator's start delay equals the first one's duration, and its start value equals the
 * first one's end value. Every variant animates scaleX, scaleY, alpha, rotationX and translationY.
 * startAnimatorSet attaches the caller's listener and starts the set, so any work after completion
 * belongs in that listener.
 */
package com.vivo.pay.base.common.verify.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.device.DensityUtils;

/**
 * Holds no state; every call builds fresh interpolators and animators bound to the given view, so
 * no set is shared between calls.
 */
public class ViewAnimationHelper {


    /**
     * 展示动画
     */
    public static void playShowAnimation(final View view,final Animator.AnimatorListener listener) {
        // A null view produces no animation and no listener callback.
        if(view == null){
            return;
        }
        // Height is read at call time. Before layout it is 0, so the short variant is chosen. A
        // height exactly equal to the 304 value also counts as short.
        if (view.getHeight() <= DensityUtils.dpToPx(view.getContext(), 304)) {
            AnimatorSet set = createShortShowSet(view);
            startAnimatorSet(set,listener);
        } else if (DensityUtils.dpToPx(view.getContext(), 304) < view.getHeight()
                && view.getHeight() < DensityUtils.dpToPx(view.getContext(), 345)) {
            // Heights strictly between the two thresholds are medium; a height equal to the 345
            // value falls through to the tall variant.
            AnimatorSet set = createMediumShowSet(view);
            startAnimatorSet(set,listener);
        } else {
            // Reached for any height at or above the 345 value.
            AnimatorSet set = createTallShowSet(view);
            startAnimatorSet(set,listener);
        }
    }


    /**
     * Short entry, 550 ms in total. Scale grows from 0.6 wide and 0.3 high to a 1.005 overshoot in
     * 300 ms and settles to 1 by 550 ms. Alpha fades in over the first 100 ms and rotationX goes
     * from -50 degrees to 0 in 200 ms. The view rises from 227 dp below its place to 4 dp above it
     * in 250 ms, then settles back by 550 ms.
     */
    private static AnimatorSet createShortShowSet(View view) {
        // PathInterpolator takes the two inner control points of a cubic Bezier from (0,0) to
        // (1,1). Both curves here have a last control point at y 1, so motion eases into its end
        // value.
        Interpolator interpolatorBroad = new PathInterpolator(0.08f,0.38f, 0.32f,1f);
        Interpolator interpolatorScaleEntryImportant = new PathInterpolator(0.33f, 0f,  0.33f,1f);
        AnimatorSet showSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.6f,1.005f);
        scaleXAnimator1.setDuration(300);
        scaleXAnimator1.setInterpolator(interpolatorBroad);

        // The Y scale starts at half the X scale, so the view opens more vertically than
        // horizontally over the same 300 ms.
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.3f,1.005f);
        scaleYAnimator1.setDuration(300);
        scaleYAnimator1.setInterpolator(interpolatorBroad);

        // Starts at 1.005 exactly when the first X scale animator ends at 300 ms, so the value
        // runs on without a jump. Changing the first duration requires changing this delay to
        // match.
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f,1f);
        scaleXAnimator2.setStartDelay(300);
        scaleXAnimator2.setDuration(250);
        scaleXAnimator2.setInterpolator(interpolatorScaleEntryImportant);

        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f,1f);
        scaleYAnimator2.setStartDelay(300);
        scaleYAnimator2.setDuration(250);
        scaleYAnimator2.setInterpolator(interpolatorScaleEntryImportant);
        Interpolator textEntryLinear = new LinearInterpolator();
        // Alpha finishes at 100 ms, long before the motion ends, so the view is opaque for most of
        // the movement.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
        alphaAnimator.setDuration(100);
        alphaAnimator.setInterpolator(textEntryLinear);
        Interpolator interpolatorYImportant = new PathInterpolator(0.19f, 0.57f,  0.24f,1f);
        // The tilt ends at 200 ms, before both the rise and the scale overshoot finish.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", -50f,0f);
        rotationAnimator.setDuration(200);
        rotationAnimator.setInterpolator(interpolatorYImportant);

        view.getTop();

        Interpolator interpolatorTranslationYEntry = new PathInterpolator(0.20f, 0.50f, 0.31f,1.00f);
        // Starts at a positive translationY, below the resting position, and overshoots to 4 dp
        // upward within 250 ms.
        ObjectAnimator translationAnimator1 = ObjectAnimator.ofFloat(view, "translationY",DensityUtils.dpToPx(view.getContext(), 227f),-DensityUtils.dpToPx(view.getContext(), 4f));
        translationAnimator1.setDuration(250);
        translationAnimator1.setInterpolator(interpolatorTranslationYEntry);
        // Takes over at 250 ms from -4 dp and ends at 0 at 550 ms, together with the scale settle.
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(view, "translationY",-DensityUtils.dpToPx(view.getContext(), 4f),0f);
        translationAnimator2.setStartDelay(250);
        translationAnimator2.setDuration(300);
        translationAnimator2.setInterpolator(interpolatorScaleEntryImportant);

        // playTogether starts all eight at once; each animator's own start delay is the only thing
        // that orders the stages.
        showSet.playTogether(scaleXAnimator1,scaleYAnimator1,scaleXAnimator2,scaleYAnimator2,alphaAnimator,rotationAnimator,translationAnimator1,translationAnimator2);
        return showSet;
    }

    /**
     * Medium entry has the same timings, curves and scales as the short entry. Only the
     * translation's starting offset differs.
     */
    private static AnimatorSet createMediumShowSet(View view) {
        Interpolator interpolatorBroad = new PathInterpolator(0.08f, 0.38f, 0.32f, 1f);
        Interpolator interpolatorScaleEntryImportant = new PathInterpolator(0.33f, 0f, 0.33f, 1f);
        AnimatorSet showSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.005f);
        scaleXAnimator1.setDuration(300);
        scaleXAnimator1.setInterpolator(interpolatorBroad);

        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.005f);
        scaleYAnimator1.setDuration(300);
        scaleYAnimator1.setInterpolator(interpolatorBroad);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f, 1f);
        scaleXAnimator2.setStartDelay(300);
        scaleXAnimator2.setDuration(250);
        scaleXAnimator2.setInterpolator(interpolatorScaleEntryImportant);

        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f, 1f);
        scaleYAnimator2.setStartDelay(300);
        scaleYAnimator2.setDuration(250);
        scaleYAnimator2.setInterpolator(interpolatorScaleEntryImportant);
        Interpolator textEntryLinear = new LinearInterpolator();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setDuration(100);
        alphaAnimator.setInterpolator(textEntryLinear);
        Interpolator interpolatorYImportant = new PathInterpolator(0.19f, 0.57f, 0.24f, 1f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", -50f, 0f);
        rotationAnimator.setDuration(200);
        rotationAnimator.setInterpolator(interpolatorYImportant);

        view.getTop();

        Interpolator interpolatorTranslationYEntry = new PathInterpolator(0.20f, 0.50f, 0.31f, 1.00f);
        // Starts 307 dp below instead of 227 dp; this is the only value that differs from the
        // short entry.
        ObjectAnimator translationAnimator1 = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dpToPx(view.getContext(), 307f), -DensityUtils.dpToPx(view.getContext(), 4f));
        translationAnimator1.setDuration(250);
        translationAnimator1.setInterpolator(interpolatorTranslationYEntry);
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dpToPx(view.getContext(), 4f), 0f);
        translationAnimator2.setStartDelay(250);
        translationAnimator2.setDuration(300);
        translationAnimator2.setInterpolator(interpolatorScaleEntryImportant);
        showSet.playTogether(scaleXAnimator1, scaleYAnimator1, scaleXAnimator2, scaleYAnimator2, alphaAnimator, rotationAnimator, translationAnimator1, translationAnimator2);
        return showSet;
    }

    /**
     * Tall entry, 663 ms in total. Scale grows from 0.5 wide and 0 high to 1.005 in 363 ms and
     * settles to 1 by 663 ms. Alpha fades in over 133 ms and the tilt goes from -17 degrees to
     * flat in 300 ms. The view rises from 190 dp below to 2 dp above in 300 ms and settles at 660
     * ms.
     */
    private static AnimatorSet createTallShowSet(View view) {
        Interpolator interpolatorBroad = new PathInterpolator(0.08f,0.79f, 0.32f,1f);
        Interpolator interpolatorXImportant2 = new PathInterpolator(0.49f, 0f,  0.25f,1f);
        AnimatorSet showSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f,1.005f);
        scaleXAnimator1.setDuration(363);
        scaleXAnimator1.setInterpolator(interpolatorBroad);

        // A starting scaleY of 0 gives the view zero visible height on its first frame.
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 0f,1.005f);
        scaleYAnimator1.setDuration(363);
        scaleYAnimator1.setInterpolator(interpolatorBroad);

        // The 363 ms delay matches the first scale duration. The settle uses its own curve,
        // whereas the short and medium variants reuse their entry curve.
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f,1f);
        scaleXAnimator2.setStartDelay(363);
        scaleXAnimator2.setDuration(300);
        scaleXAnimator2.setInterpolator(interpolatorXImportant2);

        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f,1f);
        scaleYAnimator2.setStartDelay(363);
        scaleYAnimator2.setDuration(300);
        scaleYAnimator2.setInterpolator(interpolatorXImportant2);
        Interpolator textEntryLinear = new LinearInterpolator();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
        alphaAnimator.setDuration(133);
        alphaAnimator.setInterpolator(textEntryLinear);
        Interpolator interpolatorYImportant = new PathInterpolator(0.19f, 0.04f,  0f,1f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", -17f,0f);
        rotationAnimator.setDuration(300);
        rotationAnimator.setInterpolator(interpolatorYImportant);

        Interpolator interpolatorTranslationYEntry = new PathInterpolator(0.40f, 0f, 0.23f, 1f);
        ObjectAnimator translationAnimator1 = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dpToPx(view.getContext(), 190f), -DensityUtils.dpToPx(view.getContext(), 2f));
        translationAnimator1.setDuration(300);
        translationAnimator1.setInterpolator(interpolatorTranslationYEntry);
        // Its 360 ms run after a 300 ms delay ends at 660 ms, 3 ms before the scale settle, so the
        // scale animators decide when the set ends.
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dpToPx(view.getContext(), 2f), 0f);
        translationAnimator2.setStartDelay(300);
        translationAnimator2.setDuration(360);
        translationAnimator2.setInterpolator(new PathInterpolator(0.25f, 0f, 0.28f, 1f));
        showSet.playTogether(scaleXAnimator1, scaleYAnimator1, scaleXAnimator2, scaleYAnimator2, alphaAnimator, rotationAnimator, translationAnimator1, translationAnimator2);
        return showSet;
    }

    /**
     * 隐藏动画
     */
    public static void playHideAnimation(final View view,final Animator.AnimatorListener listener) {
        // Applies the same null and threshold rules as playShowAnimation, so a view whose height
        // is unchanged enters and exits through the same variant.
        if(view == null){
            return;
        }
        // A height exactly equal to the 304 value counts as short; the middle band excludes both
        // thresholds.
        if (view.getHeight() <= DensityUtils.dpToPx(view.getContext(), 304)) {
            AnimatorSet set = createShortHideSet(view);
            startAnimatorSet(set,listener);
        } else if (DensityUtils.dpToPx(view.getContext(), 304) < view.getHeight()
                && view.getHeight() < DensityUtils.dpToPx(view.getContext(), 345)) {
            AnimatorSet set = createMediumHideSet(view);
            startAnimatorSet(set,listener);
        } else {
            AnimatorSet set = createTallHideSet(view);
            startAnimatorSet(set,listener);
        }
    }

    /**
     * 添加监听并启动动画，动画或监听为空时不启动
     * @param set
     * @param listener
     */
    public static void startAnimatorSet(AnimatorSet set, Animator.AnimatorListener listener) {
        // A null listener also stops the animation from starting, and the caller gets no sign of
        // it. A caller needing no callback must still pass a listener, for example an empty
        // AnimatorListenerAdapter.
        if(set == null || listener == null){
            return;
        }
        // The listener is added, not replaced, so calling this twice on one set registers it
        // twice.
        set.addListener(listener);
        set.start();
    }

    /**
     * Tall exit, 417 ms in total. For the first 200 ms scale swells to 1.005 and the view lifts 2
     * dp. Over the next 217 ms it shrinks to 0.7 wide and 0.5 high, tilts to -7 degrees and drops
     * to 173 dp below, while alpha fades out from 250 ms to 417 ms. These end values stay on the
     * view until something resets them.
     */
    private static AnimatorSet createTallHideSet(View view) {
        Interpolator interpolatorScaleStart = new PathInterpolator(0.36f,0.00f,  0.49f, 1.00f);
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.00f, 1.005f);
        scaleAnimator1.setDuration(200);
        scaleAnimator1.setInterpolator(interpolatorScaleStart );
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.00f, 1.005f);
        scaleAnimator2.setDuration(200);
        scaleAnimator2.setInterpolator(interpolatorScaleStart );

        Interpolator interpolatorScaleEnd = new PathInterpolator(0.29f, 0.01f, 0.66f,  0.62f);
        // The 200 ms delay equals the swell duration and the start value 1.005 equals the swell's
        // end, so the two phases join without a jump.
        ObjectAnimator scaleAnimator3 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f, 0.7f);
        scaleAnimator3.setStartDelay(200);
        scaleAnimator3.setDuration(217);
        scaleAnimator3.setInterpolator(interpolatorScaleEnd );
        ObjectAnimator scaleAnimator4 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f, 0.5f);
        scaleAnimator4.setStartDelay(200);
        scaleAnimator4.setDuration(217);
        scaleAnimator4.setInterpolator(interpolatorScaleEnd );

        Interpolator textEntryLinear = new LinearInterpolator();
        // The fade starts 50 ms into the shrink and ends with it at 417 ms, since 250 plus 167 is
        // 417.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.00f, 0.0f);
        alphaAnimator.setStartDelay(250);
        alphaAnimator.setDuration(167);
        alphaAnimator.setInterpolator(textEntryLinear );

        Interpolator interpolatorRotationStart = new PathInterpolator(0.47f, 0.00f, 0.63f,  0.64f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0f, -7f);
        rotationAnimator.setStartDelay(200);
        rotationAnimator.setDuration(217);
        rotationAnimator.setInterpolator(interpolatorRotationStart );

        Interpolator interpolatorTranslationYStart = new PathInterpolator(0.28f, 0.00f, 0.57f,  1.00f);
        ObjectAnimator translationAnimatorStart = ObjectAnimator.ofFloat(view, "translationY", 0f, -DensityUtils.dpToPx(view.getContext(), 2));
        translationAnimatorStart.setDuration(200);
        translationAnimatorStart.setInterpolator(interpolatorTranslationYStart);

        Interpolator interpolatorTranslationYEnd = new PathInterpolator(0.29f, 0.01f, 0.66f,  0.58f);
        // The drop runs from 200 to 417 ms. Starting at -2 dp continues from where the lift ended.
        ObjectAnimator translationAnimatorEnd = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dpToPx(view.getContext(), 2), DensityUtils.dpToPx(view.getContext(), 173));
        translationAnimatorEnd.setStartDelay(200);
        translationAnimatorEnd.setDuration(217);
        translationAnimatorEnd.setInterpolator(interpolatorTranslationYEnd);

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(scaleAnimator1, scaleAnimator2, scaleAnimator3, scaleAnimator4, alphaAnimator, rotationAnimator,translationAnimatorStart, translationAnimatorEnd);
        return hideSet;
    }

    /**
     * Short exit, 450 ms in total. Scale swells to 1.005 and the view lifts 3 dp over 217 ms. Over
     * the next 233 ms it shrinks to 0.6 wide and 0.3 high, tilts to -15 degrees and drops to 133
     * dp below, with alpha fading from 267 ms to 450 ms. The final scale equals the short entry's
     * starting scale.
     */
    private static AnimatorSet createShortHideSet(View view) {
        Interpolator interpolatorScaleStart = new PathInterpolator(0.54f,0.15f,  0.70f, 1.00f);
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.00f, 1.005f);
        scaleAnimator1.setDuration(217);
        scaleAnimator1.setInterpolator(interpolatorScaleStart );
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.00f, 1.005f);
        scaleAnimator2.setDuration(217);
        scaleAnimator2.setInterpolator(interpolatorScaleStart );

        Interpolator interpolatorScaleEnd = new PathInterpolator(0.30f, 0.01f, 0.82f,  0.50f);
        // The 217 ms delay and 1.005 start value match the swell animator's duration and end
        // value.
        ObjectAnimator scaleAnimator3 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f, 0.6f);
        scaleAnimator3.setStartDelay(217);
        scaleAnimator3.setDuration(233);
        scaleAnimator3.setInterpolator(interpolatorScaleEnd );
        ObjectAnimator scaleAnimator4 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f, 0.3f);
        scaleAnimator4.setStartDelay(217);
        scaleAnimator4.setDuration(233);
        scaleAnimator4.setInterpolator(interpolatorScaleEnd );

        Interpolator textEntryLinear = new LinearInterpolator();
        // The fade begins 50 ms after the shrink and ends with it, since 267 plus 183 is 450.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.00f, 0.0f);
        alphaAnimator.setStartDelay(267);
        alphaAnimator.setDuration(183);
        alphaAnimator.setInterpolator(textEntryLinear );

        Interpolator interpolatorRotationStart = new PathInterpolator(0.36f, 0.00f, 0.72f,  0.39f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0f, -15f);
        rotationAnimator.setStartDelay(217);
        rotationAnimator.setDuration(233);
        rotationAnimator.setInterpolator(interpolatorRotationStart );

        Interpolator interpolatorTranslationYStart = new PathInterpolator(0.54f, 0.15f,  0.70f, 1.00f);
        ObjectAnimator translationAnimatorStart = ObjectAnimator.ofFloat(view, "translationY", 0f, -DensityUtils.dpToPx(view.getContext(), 3));
        translationAnimatorStart.setDuration(217);
        translationAnimatorStart.setInterpolator(interpolatorTranslationYStart);

        Interpolator interpolatorTranslationYEnd = new PathInterpolator(0.30f, 0.01f, 0.82f,  0.50f);
        // The 217 ms delay and -3 dp start value match the lift animator's duration and end value.
        ObjectAnimator translationAnimatorEnd = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dpToPx(view.getContext(), 3), DensityUtils.dpToPx(view.getContext(), 133));
        translationAnimatorEnd.setStartDelay(217);
        translationAnimatorEnd.setDuration(233);
        translationAnimatorEnd.setInterpolator(interpolatorTranslationYEnd);

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(scaleAnimator1, scaleAnimator2, scaleAnimator3, scaleAnimator4, alphaAnimator, rotationAnimator,translationAnimatorStart, translationAnimatorEnd);
        return hideSet;
    }

    /**
     * Medium exit has the same timings, curves and scales as the short exit. Only the drop
     * distance differs.
     */
    private static AnimatorSet createMediumHideSet(View view) {
        Interpolator interpolatorScaleStart = new PathInterpolator(0.54f,0.15f,  0.70f, 1.00f);
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.00f, 1.005f);
        scaleAnimator1.setDuration(217);
        scaleAnimator1.setInterpolator(interpolatorScaleStart );
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.00f, 1.005f);
        scaleAnimator2.setDuration(217);
        scaleAnimator2.setInterpolator(interpolatorScaleStart );

        Interpolator interpolatorScaleEnd = new PathInterpolator(0.30f, 0.01f, 0.82f,  0.50f);
        ObjectAnimator scaleAnimator3 = ObjectAnimator.ofFloat(view, "scaleX", 1.005f, 0.6f);
        scaleAnimator3.setStartDelay(217);
        scaleAnimator3.setDuration(233);
        scaleAnimator3.setInterpolator(interpolatorScaleEnd );
        ObjectAnimator scaleAnimator4 = ObjectAnimator.ofFloat(view, "scaleY", 1.005f, 0.3f);
        scaleAnimator4.setStartDelay(217);
        scaleAnimator4.setDuration(233);
        scaleAnimator4.setInterpolator(interpolatorScaleEnd );

        Interpolator textEntryLinear = new LinearInterpolator();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.00f, 0.0f);
        alphaAnimator.setStartDelay(267);
        alphaAnimator.setDuration(183);
        alphaAnimator.setInterpolator(textEntryLinear );

        Interpolator interpolatorRotationStart = new PathInterpolator(0.36f, 0.00f, 0.72f,  0.39f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0f, -15f);
        rotationAnimator.setStartDelay(217);
        rotationAnimator.setDuration(233);
        rotationAnimator.setInterpolator(interpolatorRotationStart );

        Interpolator interpolatorTranslationYStart = new PathInterpolator(0.54f, 0.15f,  0.70f, 1.00f);
        ObjectAnimator translationAnimatorStart = ObjectAnimator.ofFloat(view, "translationY", 0f, -DensityUtils.dpToPx(view.getContext(), 3));
        translationAnimatorStart.setDuration(217);
        translationAnimatorStart.setInterpolator(interpolatorTranslationYStart);

        Interpolator interpolatorTranslationYEnd = new PathInterpolator(0.30f, 0.01f, 0.82f,  0.50f);
        // Drops to 213 dp instead of 133 dp; this is the only value that differs from the short
        // exit.
        ObjectAnimator translationAnimatorEnd = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dpToPx(view.getContext(), 3), DensityUtils.dpToPx(view.getContext(), 213));
        translationAnimatorEnd.setStartDelay(217);
        translationAnimatorEnd.setDuration(233);
        translationAnimatorEnd.setInterpolator(interpolatorTranslationYEnd);

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(scaleAnimator1, scaleAnimator2, scaleAnimator3, scaleAnimator4, alphaAnimator, rotationAnimator,translationAnimatorStart, translationAnimatorEnd);
        return hideSet;
    }
}
