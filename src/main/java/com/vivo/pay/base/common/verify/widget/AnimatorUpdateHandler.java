/*
 * Listens for value-animator frame updates and ignores each one, because the callback body is
 * empty.
 */
package com.vivo.pay.base.common.verify.widget;

import android.animation.ValueAnimator;

class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
