/*
 * Keeps animation groups by integer id and starts them through a dispatcher. Stored groups act as
 * templates: starting one hands the dispatcher a fresh copy, so the template's own clock is never
 * advanced and it can be started again. startGroup first queues removal of everything this manager
 * runs, while cancelGroup and removeGroup target only copies of one group. Id 0 serves the
 * default-group methods. Frame rate and the frame listener are forwarded to whichever dispatcher
 * is current.
 */
package ui.animation.core;

import java.util.HashMap;

/**
 * 动画管理器，负责管理动画的执行、调度和分组
 * 提供动画队列管理、帧调度、分组执行等功能
 */
public class AnimationManager {
    /** 动画调度器 */
    private AnimationDispatcher dispatcher;
    /** 动画分组映射表，key为分组ID */
    private final HashMap<Integer, AnimationGroup> groupMap;

    /**
     * 默认构造函数，创建调度器
     */
    public AnimationManager() {
        groupMap = new HashMap<>();
        // Each manager gets its own dispatcher unless setDispatcher replaces it. Managers sharing
        // one dispatcher are told apart by getManager().
        dispatcher = new AnimationDispatcher();
    }

    /**
     * 从默认分组中移除动画
     *
     * @param animation 要移除的动画参数
     */
    public void startAnimation(AnimationParams animation) {
        removeAnimation(0, animation);
    }

    /**
     * 添加动画到指定分组
     *
     * @param groupId  分组ID，用于动画分组管理
     * @param animation 要添加的动画参数
     */
    public void addAnimation(int groupId, AnimationParams animation) {
        if (animation == null) {
            return;
        }
        AnimationGroup animationGroup = groupMap.get(groupId);
        // Groups are created on first add, so any id works.
        if (animationGroup == null) {
            animationGroup = new AnimationGroup(this);
            groupMap.put(groupId, animationGroup);
        }

        // Changes the template only. A copy already handed to the dispatcher keeps its own list,
        // so the new animation runs from the next start.
        animationGroup.addAnimation(animation);
    }

    /**
     * 添加动画到默认分组（分组ID为0）
     *
     * @param animationParams 动画参数
     */
    public void addDefaultAnimation(AnimationParams animationParams) {
        addAnimation(0, animationParams);
    }

    /**
     * 设置帧监听器（默认调度器）
     *
     * @param onFrameListener 帧监听器
     */
    public void setFrameListener(FrameListener onFrameListener) {
        // Set on the current dispatcher object, so it stays there after setDispatcher.
        this.dispatcher.frameListener = onFrameListener;
    }

    /**
     * 获取调度器
     *
     * @return 返回当前使用的调度器
     */
    public AnimationDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * 开始执行指定分组的所有动画
     *
     * @param groupId 分组ID
     */
    public void startGroup(int groupId) {
        AnimationGroup animationGroup = groupMap.get(groupId);
        if (animationGroup != null) {
            // Both calls are posted to the main looper in this order, so this manager's running
            // groups are dropped before the new copy is added and started. An unknown id does
            // nothing.
            dispatcher.removeGroups(this);
            dispatcher.addGroup(animationGroup.copy());
        }
    }

    /**
     * 开始执行默认分组的所有动画
     */
    public void startDefaultGroup() {
        startGroup(0);
    }

    /**
     * 移除指定分组正在执行的动画，并重新开始执行该分组
     *
     * @param groupId 分组ID
     */
    public void cancelGroup(int groupId) {
        AnimationGroup animationGroup = groupMap.get(groupId);
        if (animationGroup != null) {
            // Removes only running copies of this group, then adds a new copy that restarts from
            // elapsed 0 while other groups keep running.
            dispatcher.removeGroup(animationGroup);
            dispatcher.addGroup(animationGroup.copy());
        }
    }

    /**
     * 从指定分组中移除动画
     *
     * @param groupId  分组ID
     * @param animation 要移除的动画参数
     */
    public void removeAnimation(int groupId, AnimationParams animation) {
        if (animation == null) {
            return;
        }
        AnimationGroup animationGroup = groupMap.get(groupId);
        if (animationGroup != null) {
            // Running copies keep their own list and still run this animation.
            animationGroup.removeAnimation(animation);
        }
    }

    /**
     * 设置调度器
     *
     * @param dispatcher 新的调度器
     */
    public void setDispatcher(AnimationDispatcher dispatcher) {
        // Groups already running on the old dispatcher stay there; later removals go to the new
        // one.
        this.dispatcher = dispatcher;
    }

    /**
     * 设置目标帧率
     *
     * @param frameRate 目标帧率（FPS）
     */
    public void setFps(int frameRate) {
        this.dispatcher.setFrameRate(frameRate);
    }

    /**
     * 取消所有动画的执行（停止后需重新设置状态）
     */
    public void cancelAll() {
       // The removal is posted, so it takes effect later on the main thread, not when this
       // returns.
       this.dispatcher.removeGroups(this);
    }

    /**
     * 停止指定分组正在执行的动画
     *
     * @param groupId 分组ID
     */
    public void removeGroup(int groupId) {
        AnimationGroup animationGroup = groupMap.get(groupId);
        if (animationGroup != null) {
            // Unlike cancelGroup, no new copy is added.
            dispatcher.removeGroup(animationGroup);
        }
    }

    /**
     * 帧监听器接口
     */
    public interface FrameListener {
        /**
         * 帧回调
         */
        void onFrame(long delay);
    }
}
