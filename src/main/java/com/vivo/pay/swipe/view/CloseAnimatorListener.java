package com.vivo.pay.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Ends the exit of the card bag: once the chosen card has moved out, the screen finishes.
 */
public class CloseAnimatorListener extends AnimatorListenerAdapter {
    private final SwingMelmeRa melmeRa;
    private final View child;
    private final Activity activity;

    public CloseAnimatorListener(SwingMelmeRa melmeRa, View child, Activity activity) {
        this.melmeRa = melmeRa;
        this.child = child;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden so the card stays out of sight in the frames before the screen is gone.
        child.setVisibility(View.INVISIBLE);
        // With no activity, or a finish already under way, nothing happens, so the screen is never
        // finished twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
