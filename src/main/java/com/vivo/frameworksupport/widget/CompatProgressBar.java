/*
 * Replaces a ProgressBar's indeterminate drawable and interpolator with ThemeUtil resources when
 * their ids are non-zero, and sets a 20dp minimum width and height. On API 23 and later, if the
 * indeterminate drawable in use is an AnimatedVectorDrawable, it is kept in animatedDrawable and
 * setIndeterminate drives it directly. True starts it and registers an end callback that restarts
 * it while the view and its window are visible; false clears the callbacks and stops it. Without
 * that drawable, setIndeterminate behaves as in ProgressBar.
 */
package com.vivo.frameworksupport.widget;

import app.device.DensityUtils;
import support.vivo.theme.rom.style.ThemeUtil;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CompatProgressBar extends ProgressBar {
    /**
     * Null below API 23 or when the drawable is of another type; startAnimation and stopAnimation
     * then return at once and setIndeterminate defers to super.
     */
    private AnimatedVectorDrawable animatedDrawable;

    public CompatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context);
    }


    private void applyAttributes(Context context) {
        int resid = ThemeUtil.getResourceIds(context).getProgressId();
        if (resid != 0) {
            setIndeterminateDrawable(context.getResources().getDrawable(resid));
        }
        setMinimumHeight(DensityUtils.dpToPx(context, 20.0F));
        setMinimumWidth(DensityUtils.dpToPx(context, 20.0F));
        final int interpolatorRes = ThemeUtil.getResourceIds(context).getAccelerateDecelerateInterpolatorId();
        if (interpolatorRes != 0) {
            setInterpolator(context, interpolatorRes);
        }
        // Read after setIndeterminateDrawable, so the field reflects the theme drawable when one
        // was applied, otherwise the one from attributes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getIndeterminateDrawable() instanceof AnimatedVectorDrawable) {
                animatedDrawable = (AnimatedVectorDrawable) getIndeterminateDrawable();
            }
        }
    }

    public CompatProgressBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        applyAttributes(context);
    }

    private void startAnimation() {
        if (animatedDrawable == null) {
            return;
        }
        animatedDrawable.start();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            animatedDrawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    //当窗口可见时并且progress是显示的，START这个动画
                    if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
                        animatedDrawable.start();
                    } else {
                        //窗口隐藏或者progress不可见的时候清除callback
                        animatedDrawable.clearAnimationCallbacks();
                    }
                }
            });
        }
    }

    private void stopAnimation() {
        if (animatedDrawable == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (animatedDrawable.isRunning()) {
                //stop只停止本次动画，没有清除callback，此处必须调用clearAnimationCallbacks，否则会有一直调用的潜在风险。

                animatedDrawable.clearAnimationCallbacks();
                animatedDrawable.stop();
            }
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // When this branch is taken super.setIndeterminate is not called, so ProgressBar's own
        // indeterminate flag keeps its previous value.
        if (animatedDrawable != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (indeterminate) {
                startAnimation();
            } else {
                stopAnimation();
            }
        } else {
            super.setIndeterminate(indeterminate);
        }
    }
}
