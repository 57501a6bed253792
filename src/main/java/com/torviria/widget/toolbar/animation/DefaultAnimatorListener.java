/*
 * Gives every Animator.AnimatorListener callback an empty default body, so an implementer
 * overrides only the callbacks it needs, such as onAnimationEnd alone.
 */
package com.torviria.widget.toolbar.animation;

import android.animation.Animator;

public interface DefaultAnimatorListener extends Animator.AnimatorListener {
    @Override
    default void onAnimationStart(Animator animation) {

    }

    @Override
    default void onAnimationEnd(Animator animation) {

    }

    @Override
    default void onAnimationCancel(Animator animation) {

    }

    @Override
    default void onAnimationRepeat(Animator animation) {

    }
}
