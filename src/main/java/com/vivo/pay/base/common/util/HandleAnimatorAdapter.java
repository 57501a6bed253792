/*
 * Gives empty bodies for all four handle callbacks, so subclasses override only the ones they
 * need.
 */
package com.vivo.pay.base.common.util;

import android.animation.Animator;

public abstract class HandleAnimatorAdapter extends HandleAnimatorListener {

    @Override
    public void handleStart(Animator animation) {

    }

    @Override
    public void handleEnd(Animator animation) {
    }

    @Override
    public void handleCancel(Animator animation) {
    }

    @Override
    public void handleRepeat(Animator animation) {

    }
}
