package com.vivo.pay.base.common.verify.utils;

import android.view.animation.Interpolator;

/**
 * 动画工厂
 */
public interface AnimationFactory<T> {
    /**
     * 创建动画
     * @param target            动画目标
     * @param animationTime     动画时间
     * @param startTime         开始时间
     * @param scale             动画缩放
     * @param animationReverse  是否倒置
     * @param interpolator      动画插值器
     * @param endAction         结束时动作
     */
    void createAnimation(T target, long animationTime, long startTime, float scale, boolean animationReverse, Interpolator interpolator, Runnable endAction);
}
