/*
 * Lottie animation view that requests hardware rendering from each of its constructors.
 */
package com.vivo.pay.swipe.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.vivo.pay.base.common.util.LogUtil2;

public class HardwareLottieView extends LottieAnimationView {

    public HardwareLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderMode();
    }

    public HardwareLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRenderMode();
    }

    /**
     * Exceptions from setRenderMode are logged, not thrown, so the view is still created if
     * hardware mode fails.
     */
    public void initRenderMode() {
        try {
            setRenderMode(RenderMode.HARDWARE);
        } catch (Exception e) {
            LogUtil2.e("HardwareLottieView", "initView: " + e);
        }
    }
}
