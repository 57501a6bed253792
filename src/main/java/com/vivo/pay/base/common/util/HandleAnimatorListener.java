/*
 * Animator listener that calls handleEnd at most once per start, and also calls it when the end
 * callback never arrives. On start it posts a fallback on the main looper, delayed by the
 * animator's total duration times the global duration scale, plus 100 ms. Whichever comes first,
 * the real end or the fallback, calls handleEnd and sets the shared flag, and the other then does
 * nothing. Cancel removes the pending fallback.
 */
package com.vivo.pay.base.common.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;

public abstract class HandleAnimatorListener implements Animator.AnimatorListener{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable delayedEndRunnable;
    /**
     * Reset on each start; it keeps handleEnd from running twice for the same run.
     */
    private boolean hasAnimationEnded = false;

    public abstract void handleCancel(Animator animation);

    public abstract void handleEnd(Animator animation);

    public abstract void handleStart(Animator animation);

    public abstract void handleRepeat(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel does not set the ended flag, so the onAnimationEnd that follows a cancel still
        // calls handleEnd.
        handler.removeCallbacks(delayedEndRunnable);
        handleCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil2.d("HandleAnimatorListener","onAnimationEnd " + animation.hashCode()+",mHasAnimationEnd = "+hasAnimationEnded);
        if (!hasAnimationEnded) {
            handler.removeCallbacks(delayedEndRunnable);
            hasAnimationEnded = true;
            handleEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        handleRepeat(animation);
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        LogUtil2.d("HandleAnimatorListener","onAnimationStart " + animation.hashCode());
        handleStart(animation);
        hasAnimationEnded = false;
        delayedEndRunnable = new Runnable() {
            @Override
            public void run() {
                if (!hasAnimationEnded) {
                    hasAnimationEnded = true;
                    handleEnd(animation);
                }
            }
        };
        long duration = animation.getTotalDuration();
        // Infinite animations get no fallback, so handleEnd runs only from a real end callback.
        if (duration == Animator.DURATION_INFINITE) {
            return;
        }
        float durationScale = 1.0f;
        if (animation instanceof ValueAnimator) {
            try {
                // The hidden static field holds the global animator duration scale; if it can't be
                // read, 1.0 is kept. For example, a 300 ms animation at scale 0.5 posts the
                // fallback after 150 + 100 = 250 ms.
                Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
                field.setAccessible(true);
                durationScale = field.getFloat(null);
            } catch (Exception e) {
                LogUtil2.e("HandleAnimatorListener","error : " + e.getMessage());
            }
        }
        duration = (long) (duration * durationScale);
        handler.postDelayed(delayedEndRunnable,duration + 100);
    }
}
