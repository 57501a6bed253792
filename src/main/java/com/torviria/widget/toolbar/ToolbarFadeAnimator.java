/*
 * Runs paired alpha animations for a toolbar refresh. hide() and show() each start a fade-out
 * animator toward 0 and a fade-in animator toward 1 together, using delays, durations,
 * interpolators and listeners from one shared config. The animators only produce an "alpha" value;
 * applying it is left to the listeners bound from the config. When one pair starts while the other
 * pair is mid-flight, the new animators begin from the running ones' current alpha and cancel
 * them. For example, a show fade-in at 0.6 makes hide's fade-out run 0.6 → 0. Each pair is created
 * on its first use and reused afterwards.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * 标题栏刷新动画管理类
 */
public class ToolbarFadeAnimator {
    /**
     * The same key is used to build the value holders and to read animated values back, so both
     * must match.
     */
    private static final String ALPHA = "alpha";
    /**
     * Timing and listeners are read from the config on every hide or show, so changes to them
     * apply to the next call.
     */
    private final ToolbarFadeAnimatorConfig config;
    private ValueAnimator hideFadeInAnimator;
    private ValueAnimator hideFadeOutAnimator;
    private ValueAnimator showFadeInAnimator;
    private ValueAnimator showFadeOutAnimator;

    /**
     * 构造方法
     *
     * @param config 动画配置类
     */
    public ToolbarFadeAnimator(ToolbarFadeAnimatorConfig config) {
        this.config = config;
    }

    /**
     * 绑定监听器
     *
     * @param animator 要绑定动画监听器的动画
     * @param listener 待绑定的动画监听器
     */
    private void bindListeners(ValueAnimator animator, FadeAnimatorListener listener) {
        // Removing before adding keeps each listener registered once, even though hide and show
        // rebind on every call. Removing a listener that is not registered does nothing.
        if (animator != null && listener != null) {
            animator.removeListener(listener);
            animator.removeUpdateListener(listener);
            animator.removePauseListener(listener);
            animator.addListener(listener);
            animator.addUpdateListener(listener);
            animator.addPauseListener(listener);
        }
    }

    /**
     * 以动画的形式隐藏
     */
    public void hideAnimated() {
        // Applies both configured start delays.
        hide(true, true);
    }

    /**
     * 以渐变动画隐藏
     *
     * @param fadeOutInAnimatedOnlyWhenFadeOutOver 收起动画是否采用延时
     * @param fadeInAnimatedOnlyWhenFadeOutOver    展开动画是否采用延时
     */
    public void hide(boolean fadeOutInAnimatedOnlyWhenFadeOutOver, boolean fadeInAnimatedOnlyWhenFadeOutOver) {
        // Both hide animators are created together, so checking one is enough. Interpolators are
        // read only here, so changing them in the config after the first hide has no effect on
        // this pair.
        if (hideFadeInAnimator == null) {
            hideFadeOutAnimator = new ValueAnimator();
            hideFadeOutAnimator.setInterpolator(config.hideFadeOutInterpolator);
            hideFadeInAnimator = new ValueAnimator();
            hideFadeInAnimator.setInterpolator(config.hideFadeInInterpolator);
        }
        // The flags choose between the configured delay and 0. The durations always come from the
        // config, unlike show, which can zero them.
        hideFadeOutAnimator.setStartDelay(fadeOutInAnimatedOnlyWhenFadeOutOver ? config.hideFadeOutDelay : 0L);
        hideFadeOutAnimator.setDuration(config.hideFadeOutDuration);
        bindListeners(hideFadeOutAnimator, config.hideFadeOutListener);
        hideFadeInAnimator.setStartDelay(fadeInAnimatedOnlyWhenFadeOutOver ? config.hideFadeInDelay : 0L);
        hideFadeInAnimator.setDuration(config.hideFadeInDuration);
        bindListeners(hideFadeInAnimator, config.hideFadeInListener);
        //判断alpha初始值，如果显示时的展开动画还在执行则以其当前值为初始值，否则为1
        float initAlpha = 1f;
        // isStarted is true during the start delay, when isRunning is still false. A show fade-in
        // that is still waiting is cancelled, and the fade-out then starts from 1.
        if (showFadeInAnimator != null && showFadeInAnimator.isStarted()) {
            if (showFadeInAnimator.isRunning()) {
                // getAnimatedValue returns an Object, boxed from the float holder, hence the cast.
                initAlpha = (float) showFadeInAnimator.getAnimatedValue(ALPHA);
            }
            showFadeInAnimator.cancel();
        }
        hideFadeOutAnimator.setValues(PropertyValuesHolder.ofFloat(ALPHA, initAlpha, 0f));
        hideFadeOutAnimator.start();
        float hideInitAlpha = 0f;
        //显示时的收起动画还在执行时以其当前值为初始值
        if (showFadeOutAnimator != null && showFadeOutAnimator.isRunning()) {
            hideInitAlpha = (float) showFadeOutAnimator.getAnimatedValue(ALPHA);
            showFadeOutAnimator.cancel();
        }
        hideFadeInAnimator.setValues(PropertyValuesHolder.ofFloat(ALPHA, hideInitAlpha, 1f));
        hideFadeInAnimator.start();
    }

    /**
     * 当前状态是否处于显示动画中
     *
     * @return true 表示在显示动画中
     */
    public boolean isShowRunning() {
        // Both animators must exist. During start delays isRunning is false, so an animation still
        // waiting to begin reports false.
        return showFadeInAnimator != null && showFadeOutAnimator != null && (showFadeInAnimator.isRunning() || showFadeOutAnimator.isRunning());
    }

    /**
     * 当前状态是否处于隐藏动画中
     *
     * @return true 表示在隐藏动画中
     */
    public boolean isHideRunning() {
        // Same rule as isShowRunning, applied to the hide pair.
        return hideFadeInAnimator != null && hideFadeOutAnimator != null && (hideFadeInAnimator.isRunning() || hideFadeOutAnimator.isRunning());
    }

    /**
     * 设置显示动画监听器
     *
     * @param showOutListener 显示时收起动画监听器
     * @param showInListener  显示时展开监听器
     */
    public ToolbarFadeAnimatorConfig setShowListeners(FadeAnimatorListener showOutListener, FadeAnimatorListener showInListener) {
        // Changes the shared config and returns it for chaining; the listeners are bound on the
        // next show.
        this.config.showFadeOutListener = showOutListener;
        this.config.showFadeInListener = showInListener;
        return config;
    }

    /**
     * 以动画的形式显示标题栏
     */
    public void showAnimated() {
        show(true, true, true);
    }

    /**
     * 设置隐藏动画监听器
     *
     * @param hideInListener  隐藏时展开监听器
     * @param hideOutListener 隐藏时收起动画监听器
     */
    public ToolbarFadeAnimatorConfig setHideListeners(FadeAnimatorListener hideInListener, FadeAnimatorListener hideOutListener) {
        // The order here is in then out, the reverse of setShowListeners.
        this.config.hideFadeInListener = hideInListener;
        this.config.hideFadeOutListener = hideOutListener;
        return config;
    }

    /**
     * 以渐变动画显示
     *
     * @param fadeInAnimatedOnlyWhenHideOutOver  展开动画是否采用延时
     * @param fadeOutAnimatedOnlyWhenHideOutOver 收起动画是否采用延时
     * @param animated                           是否执行动画，为false时动画时长为0
     */
    public void show(boolean fadeInAnimatedOnlyWhenHideOutOver, boolean fadeOutAnimatedOnlyWhenHideOutOver,
                     boolean animated) {
        // Both show animators are created together, and their interpolators are fixed from this
        // point on.
        if (showFadeInAnimator == null) {
            showFadeInAnimator = new ValueAnimator();
            showFadeInAnimator.setInterpolator(config.showFadeInInterpolator);
            showFadeOutAnimator = new ValueAnimator();
            showFadeOutAnimator.setInterpolator(config.showFadeOutInterpolator);
        }
        showFadeInAnimator.setStartDelay(fadeInAnimatedOnlyWhenHideOutOver ? config.showFadeInDelay : 0L);
        // With animated false both durations become 0, so the values jump to their ends; the start
        // delays still follow the flags.
        showFadeInAnimator.setDuration(animated ? config.showFadeInDuration : 0L);
        bindListeners(showFadeInAnimator, config.showFadeInListener);
        showFadeOutAnimator.setStartDelay(fadeOutAnimatedOnlyWhenHideOutOver ? config.showFadeOutDelay : 0L);
        showFadeOutAnimator.setDuration(animated ? config.showFadeOutDuration : 0L);
        bindListeners(showFadeOutAnimator, config.showFadeOutListener);
        // Starts from 0 unless a hide fade-out is running, whose current value is taken over
        // instead.
        float initAlpha = 0f;
        //隐藏时的收起动画还在执行时以其当前值为初始值
        if (hideFadeOutAnimator != null && hideFadeOutAnimator.isRunning()) {
            initAlpha = (float) hideFadeOutAnimator.getAnimatedValue(ALPHA);
            hideFadeOutAnimator.cancel();
        }
        showFadeInAnimator.setValues(PropertyValuesHolder.ofFloat(ALPHA, initAlpha, 1f));
        showFadeInAnimator.start();
        float hideFadeOutAlpha = 1f;
        // As in hide, a hide fade-in still in its start delay is cancelled, and the show fade-out
        // then starts from 1.
        if (hideFadeInAnimator != null && hideFadeInAnimator.isStarted()) {
            if (hideFadeInAnimator.isRunning()) {
                hideFadeOutAlpha = (float) hideFadeInAnimator.getAnimatedValue(ALPHA);
            }
            hideFadeInAnimator.cancel();
        }
        showFadeOutAnimator.setValues(PropertyValuesHolder.ofFloat(ALPHA, hideFadeOutAlpha, 0f));
        showFadeOutAnimator.start();
    }

    /**
     * Joins the three animator callback types so one object can be passed to bindListeners.
     * Cancel, repeat, pause and resume default to empty, so implementers supply start, end and
     * update.
     */
    public interface FadeAnimatorListener extends Animator.AnimatorListener, Animator.AnimatorPauseListener, ValueAnimator.AnimatorUpdateListener {
        default void onAnimationCancel(Animator animation) {
        }

        default void onAnimationRepeat(Animator animation) {
        }

        default void onAnimationPause(Animator animation) {
        }

        default void onAnimationResume(Animator animation) {
        }
    }

    /**
     * 标题栏渐变动画配置
     */
    public static class ToolbarFadeAnimatorConfig {
        //展开渐变动画监听器
        private FadeAnimatorListener showFadeInListener;
        //展开渐变动画显示延时
        private long showFadeInDelay;
        //展开渐变动画时长
        private long showFadeInDuration;
        //展开渐变Interpolator
        private Interpolator showFadeInInterpolator;
        //收起渐变动画监听器
        private FadeAnimatorListener showFadeOutListener;
        //收起渐变动画显示延时
        private long showFadeOutDelay;
        //收起渐变动画时长
        private long showFadeOutDuration;
        //收起渐变Interpolator
        private Interpolator showFadeOutInterpolator;
        //收起渐变动画监听器
        private FadeAnimatorListener hideFadeOutListener;
        //收起动画渐变延时
        private long hideFadeOutDelay;
        //展开渐变动画监听器
        private FadeAnimatorListener hideFadeInListener;
        //展开动画渐变延时
        private long hideFadeInDelay;
        //隐藏动画收起渐变动画时长
        private long hideFadeOutDuration;
        //隐藏动画展开渐变动画时长
        private long hideFadeInDuration;
        //隐藏收起渐变Interpolator
        private Interpolator hideFadeOutInterpolator;
        //隐藏展开渐变Interpolator
        private Interpolator hideFadeInInterpolator;

        public ToolbarFadeAnimatorConfig() {
            // Defaults: each 150 ms; on show and on hide the fade-out starts at once and the
            // fade-in after 100 ms, so they overlap for 50 ms.
            this.showFadeInDelay = 100;
            this.showFadeOutDelay = 0;
            this.showFadeInDuration = 150;
            this.showFadeOutDuration = 150;
            this.hideFadeOutDelay = 0;
            this.hideFadeInDelay = 100;
            this.hideFadeOutDuration = 150;
            this.hideFadeInDuration = 150;
        }

        /**
         * 设置显示动画的时长，动画展示与参数顺序一致
         *
         * @param showFadeInDelay     出现时展开动画延时
         * @param showFadeOutDelay    出现时收起动画延时
         * @param showFadeInDuration  出现时展开动画时长
         * @param showFadeOutDuration 出现时收起动画时长
         */
        public ToolbarFadeAnimatorConfig setShowTiming(long showFadeInDelay, long showFadeOutDelay, long showFadeInDuration, long showFadeOutDuration) {
            // Returns this for chaining. The values are read at the next show.
            this.showFadeInDelay = showFadeInDelay;
            this.showFadeOutDelay = showFadeOutDelay;
            this.showFadeInDuration = showFadeInDuration;
            this.showFadeOutDuration = showFadeOutDuration;
            return this;
        }

        /**
         * 设置显示动画的动画插值器
         *
         * @param showFadeOutInterpolator 出现时收起动画Interpolator，默认为LinearInterpolator
         * @param showFadeInInterpolator  显示时展开动画Interpolator，默认为LinearInterpolator
         */
        public ToolbarFadeAnimatorConfig setShowInterpolators(Interpolator showFadeOutInterpolator, Interpolator showFadeInInterpolator) {
            // Takes effect only if set before the first show, because the show animators read
            // interpolators once when created.
            this.showFadeOutInterpolator = showFadeOutInterpolator;
            this.showFadeInInterpolator = showFadeInInterpolator;
            return this;
        }

        /**
         * 设置隐藏动画的时长，动画展示与参数顺序一致
         *
         * @param hideFadeOutDelay    隐藏时收起动画延时
         * @param hideFadeInDelay     隐藏时展开动画延时
         * @param hideFadeOutDuration 隐藏时收起动画时长
         * @param hideFadeInDuration  隐藏时展开动画时长
         */
        public ToolbarFadeAnimatorConfig setHideTiming(long hideFadeOutDelay, long hideFadeInDelay, long hideFadeOutDuration, long hideFadeInDuration) {
            this.hideFadeOutDelay = hideFadeOutDelay;
            this.hideFadeInDelay = hideFadeInDelay;
            this.hideFadeOutDuration = hideFadeOutDuration;
            this.hideFadeInDuration = hideFadeInDuration;
            return this;
        }

        /**
         * 设置隐藏动画的动画插值器
         *
         * @param hideFadeInInterpolator  隐藏时展开动画Interpolator，默认为LinearInterpolator
         * @param hideFadeOutInterpolator 隐藏时收起动画Interpolator，默认为LinearInterpolator
         */
        public ToolbarFadeAnimatorConfig setHideInterpolators(Interpolator hideFadeInInterpolator, Interpolator hideFadeOutInterpolator) {
            // The order here is in then out, the reverse of setShowInterpolators. It has effect
            // only before the first hide.
            this.hideFadeInInterpolator = hideFadeInInterpolator;
            this.hideFadeOutInterpolator = hideFadeOutInterpolator;
            return this;
        }

    }
}
