/*
 * Holds a list of AnimationParams and advances them together on each frame the dispatcher passes
 * in. Elapsed time accumulates from the differences between frame timestamps. Each running
 * animation turns it into a cumulative progress, (elapsed minus delay) over duration, which the
 * repeat rules fold into one pass before it is interpolated and handed to a callback. updateFrame
 * returns true only when no animation is left running. Copies share the same AnimationParams
 * objects and remember their source group.
 */
package ui.animation.core;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 动画组类，管理一组动画的执行和状态
 */
public class AnimationGroup {
    /** 动画列表 */
    private ArrayList<AnimationParams> animations = new ArrayList<>();
    /** 上一帧时间戳 */
    private long lastTime = 0;
    /** 累计耗时 */
    private long elapsed = 0;
    /** 父动画组（用于复制） */
    private AnimationGroup parent = null;
    /** 所属动画管理器 */
    private AnimationManager manager = null;

    /**
     * 构造函数
     
     * @param manager 所属动画管理器
     */
    public AnimationGroup(AnimationManager manager) {
        this.manager = manager;
    }

    /**
     * 返回重复后的累计进度值。
     * @param params    动画参数
     * @param progress  累计进度值
     * @return 重复后的累计进度值
     */
    private float getRepeatFraction(AnimationParams params, float progress) {
        // Checks run in order. Progress up to 1.0 passes through, so a delayed animation reports
        // 0. Non-repeating counts (0 or below, other than -1) clamp at 1.0. A finite count past
        // its last pass pins to that pass's end; for example, count 1 in a mode other than RESTART
        // ends at 0, because its second pass runs backward. Only after these checks is the value
        // folded.
        if (progress <= 1.0f) {
            return progress;
        } else if (params.repeatCount <= 0 && params.repeatCount != -1) {
            // 如果不重复，进度等于1
            return 1.0f;
        } else if (params.repeatCount > 0 && progress >= params.repeatCount + 1f) {
            // 最后一遍结束时停在该遍的终点
            return (params.repeatMode == ValueAnimator.RESTART || params.repeatCount % 2 == 0) ? 1.0f : 0.0f;
        } else {
            // RESTART keeps the fractional part, so 1.25 gives 0.25. Any other mode runs even
            // passes forward and odd passes backward, so 1.25 gives 0.75 and 2.25 gives 0.25.
            if (params.repeatMode == ValueAnimator.RESTART) {
                // 向下取整去掉小数部分
                progress -= (float)(Math.floor(progress));
            }else if((int)Math.floor(progress) % 2 == 0){
                // 向下取整去掉小数部分
                progress -= (float) (Math.floor(progress));
            } else {
                progress -= (float) (Math.floor(progress));
                progress = 1.0f - progress;
            }
            return progress;
        }
    }

    /**
     * 判断动画时间进度是否达到结束条件。
     * @param params    动画参数
     * @param progress  累计进度值
     * @return 动画是否结束
     */
    private boolean isAnimationFinished(AnimationParams params, float progress) {
        // Ends at progress 1.0 when repeatCount is 0 or below (other than -1), at repeatCount + 1
        // for a positive count, and never for -1.
        if (progress >= 1.0f) {
            if (params.repeatCount > 0) {
                // For example, with repeatCount 2 the animation ends when the progress reaches
                // 3.0.
                if (progress >= params.repeatCount + 1f){
                    return true;
                }
            } else if (params.repeatCount != -1) {
                // 如果不是无限重复，动画必然结束
                return true;
            }
        }
        return false;
    }

    /**
     * 判断动画的时间进度是否经过了整数边界。
     * @param params    动画参数
     * @param progress  累计进度值
     */
    private boolean crossedIntegerBoundary(AnimationParams params, float progress) {
        // Non-repeating animations never report a crossing and leave params.progress untouched.
        if (params.repeatCount <= 0 && params.repeatCount != -1) {
            return false; // 如果不重复，永远不会经过整数边界
        }
        float oldProgress = (float)Math.floor(params.progress);
        float newProgress = (float)Math.floor(progress);
        // This is where params.progress changes during frames, and updateFrame reaches it only
        // when a cancel callback is set. Going from 0.96 to 1.02 crosses a boundary; going from
        // 1.02 to 1.5 does not.
        params.progress = progress;
        return oldProgress != newProgress;
    }

    /**
     * 从动画组中移除指定动画
     *
     * @param params 要移除的动画参数
     */
    public void removeAnimation(AnimationParams params) {
        if (params == null){
            return;
        }
        animations.remove(params);
    }

    /**
     * 将指定动画添加到动画组
     *
     * @param params 要添加的动画参数
     */
    public void addAnimation(AnimationParams params) {
        if (params == null){
            return;
        }
        // Duplicates are ignored, so each params object appears at most once in the list.
        if (animations.contains(params)){
            return;
        }
        animations.add(params);
    }

    /**
     * 更新一帧中的动画状态，并判断动画组是否执行完毕
     *
     * @param frameTimeNanos 帧时间的纳秒时间戳
     * @return 如果所有动画都执行完毕则返回true，否则返回false
     */
    public boolean updateFrame(long frameTimeNanos) {
        // The first frame after start only records the timestamp, so elapsed stays 0 and deltaMs
        // is 0. Later frames add the gap truncated to whole ms; for example, 16.7 ms adds 16.
        int deltaMs = 0;
        if (lastTime != 0){
             deltaMs = (int)((frameTimeNanos - lastTime) / 1_000_000d); // 转换为毫秒
             elapsed += deltaMs;
        }
        lastTime = frameTimeNanos;

        boolean groupCompleted = true;
        for (AnimationParams params : animations) {
            // Finished animations are skipped and do not keep the group alive.
            if (!params.running) {
                continue;
            }

            float progress;
            // With delay 100, duration 400 and elapsed 600, progress is 1.25, a quarter into the
            // second pass.
            if (elapsed < params.delay) {
                // 延迟中，进度为0
                progress = 0;
            } else {
                // 计算累计进度值
                progress = (elapsed - params.delay) * 1f / params.duration;
            }

            // 触发跨过整数边界回调
            if (params.cancelCallback != null && crossedIntegerBoundary(params, progress)) {
                params.cancelCallback.onCancel();
            }

            // Only one callback fires, and updateCallback wins if both are set. interpolator must
            // be non-null whenever either callback is set.
            if (params.updateCallback != null) {
                // 调用动画更新回调
                params.updateCallback.onUpdate(params.interpolator.getInterpolation(getRepeatFraction(params, progress)));
            }else if (params.progressCallback != null) {
                // 调用动画进度回调
                params.progressCallback.onProgress(params.interpolator.getInterpolation(getRepeatFraction(params, progress)),deltaMs);
            }

            // Clearing running means the end callback fires once. A group with no running
            // animations, including an empty one, reports completed.
            if (isAnimationFinished(params, progress)) {
                // 动画已经结束，停止动画
                params.running = false;
                if (params.endCallback != null) {
                    // 调用动画结束回调
                    params.endCallback.onEnd();
                }
            } else {
                groupCompleted = false;
            }
        }

        return groupCompleted;
    }

    /**
     * 复制当前动画组
     *
     * @return 返回动画组的一个副本
     */
    public AnimationGroup copy() {
        // The copy gets its own list and clock but shares the AnimationParams objects, so two
        // copies running at once drive the same running and progress fields. parent lets the
        // dispatcher find copies by their source.
        AnimationGroup anim = new AnimationGroup(manager);
        anim.animations.addAll(animations);
        anim.parent = this;
        return anim;
    }

    /**
     * 获取父动画组
     *
     * @return 父动画组引用
     */
    public AnimationGroup getParent() {
        return parent;
    }

    /**
     * 获取所属动画管理器
     *
     * @return 动画管理器引用
     */
    public AnimationManager getManager() {
        return manager;
    }

    /**
     * 开始执行动画
     */
    public void start() {
        // Start callbacks run synchronously. Resetting progress to 0 gives crossedIntegerBoundary
        // a fresh baseline.
        for (AnimationParams params : animations) {
            params.running = true;
            params.progress = 0;
            if (params.startCallback != null) {
                params.startCallback.onStart();
            }
        }
    }
}
