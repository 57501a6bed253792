package ui.animation.core;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 动画参数类，存储单个动画的配置信息和回调
 */
public class AnimationParams {
    /** 动画延迟时间（毫秒） */
    public int delay;
    /** 动画持续时间（毫秒） */
    public int duration;
    /** 动画插值器 */
    public Interpolator interpolator;
    /** 动画开始回调 */
    public OnStartListener startCallback;
    /** 动画进度更新回调（带delta） */
    public OnProgressListener progressCallback;
    /** 动画进度更新回调（不带delta） */
    public OnUpdateListener updateCallback;
    /** 动画结束回调 */
    public OnEndListener endCallback;
    /** 累计进度跨过整数边界时的回调 */
    public OnCancelListener cancelCallback;
    /** 动画是否正在运行 */
    public boolean running;
    /** 动画当前进度 */
    public float progress = 0f;
    /** 重复动画的次数。大于0表示执行指定的次数，等于-1表示无限重复。*/
    public int repeatCount = 0;
    /** 重复动画的模式 */
    public int repeatMode = ValueAnimator.RESTART;

    /**
     * 构造函数，创建动画参数
     *
     * @param delay           动画延迟时间
     * @param duration        动画持续时间
     * @param interpolator    动画插值器
     * @param startCallback   动画开始回调
     * @param updateCallback  动画进度更新回调
     * @param endCallback     动画结束回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnStartListener startCallback, OnUpdateListener updateCallback,
                           OnEndListener endCallback) {
        // Passes a null cancel callback, so this form never reports boundary crossings.
        this(delay, duration, interpolator, startCallback, updateCallback, endCallback, null);
    }

    /**
     * 构造函数，创建动画参数
     *
     * @param delay           动画延迟时间
     * @param duration        动画持续时间
     * @param interpolator    动画插值器
     * @param startCallback   动画开始回调
     * @param updateCallback  动画进度更新回调
     * @param endCallback     动画结束回调
     * @param cancelCallback  累计进度跨过整数边界时的回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnStartListener startCallback, OnUpdateListener updateCallback,
                           OnEndListener endCallback, OnCancelListener cancelCallback) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startCallback = startCallback;
        this.updateCallback = updateCallback;
        this.endCallback = endCallback;
        this.cancelCallback = cancelCallback;
    }



    /**
     * 构造函数，创建动画参数（简化版本）
     *
     * @param delay          动画延迟时间
     * @param duration       动画持续时间
     * @param updateCallback 动画进度更新回调
     */
    public AnimationParams(int delay, int duration, OnUpdateListener updateCallback) {
        // Uses a new linear interpolator, so interpolated progress equals the time fraction.
        this(delay, duration, new LinearInterpolator(), updateCallback, null);
    }

    /**
     * 构造函数，创建动画参数（简化版本）
     *
     * @param delay            动画延迟时间
     * @param duration         动画持续时间
     * @param progressCallback 动画进度更新回调
     */
    public AnimationParams(int delay, int duration, OnProgressListener progressCallback) {
        // With a progress callback each frame also passes the elapsed milliseconds.
        this(delay, duration, new LinearInterpolator(), progressCallback, null);
    }

    /**
     * 构造函数，创建动画参数（简化版本）
     *
     * @param delay          动画延迟时间
     * @param duration       动画持续时间
     * @param updateCallback 动画进度更新回调
     * @param endCallback    动画结束回调
     */
    public AnimationParams(int delay, int duration, OnUpdateListener updateCallback, OnEndListener endCallback) {
        this(delay, duration, new LinearInterpolator(), updateCallback, endCallback);
    }

    /**
     * 构造函数，创建动画参数（简化版本）
     *
     * @param delay            动画延迟时间
     * @param duration         动画持续时间
     * @param progressCallback 动画进度更新回调
     * @param endCallback      动画结束回调
     */
    public AnimationParams(int delay, int duration, OnProgressListener progressCallback, OnEndListener endCallback) {
        this(delay, duration, new LinearInterpolator(), progressCallback, endCallback);
    }

    /**
     * 构造函数，创建动画参数（简化版本）
     */
    public AnimationParams(int delay, int duration, OnStartListener startCallback,
                           OnProgressListener progressCallback, OnEndListener endCallback) {
        // Linear interpolation, with start, progress and end callbacks.
        this(delay, duration, new LinearInterpolator(), startCallback, progressCallback, endCallback);
    }

    /**
     * 构造函数，创建动画参数（不带结束回调）
     *
     * @param delay           动画延迟时间
     * @param duration        动画持续时间
     * @param interpolator    动画插值器
     * @param updateCallback  动画进度更新回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnUpdateListener updateCallback) {
        // Passes no end callback; the animation still stops itself when finished.
        this(delay, duration, interpolator, updateCallback, null);
    }

    /**
     * 构造函数，创建动画参数（不带结束回调）
     *
     * @param delay            动画延迟时间
     * @param duration         动画持续时间
     * @param interpolator     动画插值器
     * @param progressCallback 动画进度更新回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnProgressListener progressCallback) {
        this(delay, duration, interpolator, progressCallback, null);
    }

    /**
     * 构造函数，创建动画参数
     *
     * @param delay           动画延迟时间
     * @param duration        动画持续时间
     * @param interpolator    动画插值器
     * @param updateCallback  动画进度更新回调
     * @param endCallback     动画结束回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnUpdateListener updateCallback, OnEndListener endCallback) {
        // This form sets no start, progress or cancel callback; those fields stay null.
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.updateCallback = updateCallback;
        this.endCallback = endCallback;
    }

    /**
     * 构造函数，创建动画参数
     *
     * @param delay            动画延迟时间
     * @param duration         动画持续时间
     * @param interpolator     动画插值器
     * @param progressCallback 动画进度更新回调
     * @param endCallback      动画结束回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnProgressListener progressCallback, OnEndListener endCallback) {
        // Passes a null start callback and forwards the rest unchanged.
        this(delay, duration, interpolator, null, progressCallback, endCallback);
    }

    /**
     * 构造函数，创建动画参数
     *
     * @param delay            动画延迟时间
     * @param duration         动画持续时间
     * @param interpolator     动画插值器
     * @param startCallback    动画开始回调
     * @param progressCallback 动画进度更新回调
     * @param endCallback      动画结束回调
     */
    public AnimationParams(int delay, int duration, Interpolator interpolator,
                           OnStartListener startCallback, OnProgressListener progressCallback,
                           OnEndListener endCallback) {
        // The update and cancel callbacks stay null, so per-frame reports go only to
        // progressCallback.
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startCallback = startCallback;
        this.progressCallback = progressCallback;
        this.endCallback = endCallback;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 设置重复模式
     * @param repeatMode 重复模式
     * @param repeatCount 累计重复次数/无限重复
     */
    public void setRepeat(int repeatMode, int repeatCount) {
        // A repeatCount of 3 ends the animation once the accumulated progress reaches 4.0. A count
        // of 0 or less ends it at 1.0, and -1 never ends it.
        this.repeatMode = repeatMode;
        this.repeatCount = repeatCount;
    }

    /**
     * 动画开始回调接口
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * 动画进度更新回调接口（带delta）
     */
    public interface OnProgressListener {
        /**
         * deltaTime is the whole milliseconds since the group's previous frame, and 0 on its first
         * frame.
         */
        void onProgress(float progress, int deltaTime);
    }

    /**
     * 动画进度更新回调接口（不带delta）
     */
    public interface OnUpdateListener {
        void onUpdate(float progress);
    }

    /**
     * 动画结束回调接口
     */
    public interface OnEndListener {
        void onEnd();
    }

    /**
     * 累计进度跨过整数边界时的回调接口
     */
    public interface OnCancelListener {
        /**
         * Called when the accumulated progress moves into a new integer, for example from 0.9 to
         * 1.1.
         */
        void onCancel();
    }
}
