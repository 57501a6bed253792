/*
 * Runs animation groups on the main thread, one Choreographer frame at a time. The public add and
 * remove methods only post work to a main-looper Handler, so the group list changes on the same
 * thread as the frame callback that reads it. The callback reposts itself while groups remain and
 * clears running when none do, so the next add restarts the loop.
 */
package ui.animation.core;

import app.render.util.AppLogger;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;

/**
 * 动画调度器，负责管理动画组的执行和帧率控制
 */
public class AnimationDispatcher {
    /** 主线程Handler */
    private final Handler handler = new Handler(Looper.getMainLooper());
    
    /** 存储所有动画组 */
    private final ArrayList<AnimationGroup> groups = new ArrayList<>();
    
    /** 动画帧间隔时间（毫秒） */
    protected float frameInterval = 0;
    
    /** 上一帧时间戳 */
    private long lastFrameTime = 0;
    
    /** 动画是否正在运行 */
    private boolean running = false;
    
    /** 帧监听器 */
    protected AnimationManager.FrameListener frameListener = null;

    /** Choreographer帧回调 */
    private final Choreographer.FrameCallback frameCallback = (long frameTimeNanos) -> {
        // Frames closer than frameInterval ms to the last processed one are skipped but still
        // reposted. At 30 fps (33 ms) on a 60 Hz display, about every other frame does work.
        // lastFrameTime starts at 0, so the first frame always passes.
        if (running) {
            // 处理帧率控制
            if ((frameTimeNanos - lastFrameTime) / 1_000_000d >= frameInterval) {
                lastFrameTime = frameTimeNanos;
                
                // 更新所有动画组和单个动画
                groups.removeIf(it -> it.updateFrame(frameTimeNanos));

                // 通知帧监听器
                if (frameListener != null) {
                    // The listener always receives 0 here.
                    frameListener.onFrame(0);
                }
            }

            // 继续调度下一帧
            if (!groups.isEmpty()) {
                scheduleFrame();
            } else {
                // Clearing running lets addGroupNow post a new callback; if it stayed true, a
                // later add would never reschedule.
                running = false;
            }
        }
    };

    /**
     * 立即移除指定动画组
     */
    private void removeGroupNow(AnimationGroup animationGroup) {
        try {
            // Matches by parent because the dispatcher holds copies made by AnimationGroup.copy(),
            // so passing the stored group removes all of its running copies.
            groups.removeIf(it -> it.getParent() == animationGroup);
        } catch (Exception e) {
            AppLogger.logError("AnimationDispatcher", "removeAnimationGroup exception: " + e);
        }
    }

    /**
     * 立即移除指定管理器的所有动画组
     */
    private void removeGroupsNow(AnimationManager manager, Runnable runnable) {
        try {
            // runnable runs only after the removal, and an exception it throws is logged like a
            // removal failure.
            groups.removeIf(it -> it.getManager() == manager);
            if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            AppLogger.logError("AnimationDispatcher", "removeAnimationGroups exception: " + e);
        }
    }

    /**
     * 立即添加动画组
     */
    private void addGroupNow(AnimationGroup animationGroup) {
        groups.add(animationGroup);
        animationGroup.start();

        if (!running) {
            running = true;
            scheduleFrame();
        }
    }

    /**
     * 调度下一帧
     */
    private void scheduleFrame() {
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * 移除指定管理器的所有动画组
     */
    public void removeGroups(AnimationManager manager) {
        removeGroupsAndRun(manager, null);
    }

    /**
     * 移除指定动画组
     */
    public void removeGroup(AnimationGroup animationGroup) {
        handler.post(() -> removeGroupNow(animationGroup));
    }

    /**
     * 移除指定管理器的动画组并执行回调
     */
    public void removeGroupsAndRun(AnimationManager manager, Runnable runnable) {
        handler.post(() -> removeGroupsNow(manager, runnable));
    }

    /**
     * 设置帧率
     */
    public void setFrameRate(int frameRate) {
        // Stores the minimum gap in whole ms: 60 gives floor(1000/60) = 16, and 0 or a negative
        // rate gives 0, so every frame is processed.
        this.frameInterval = frameRate > 0 ? (float) Math.floor(1000f / frameRate) : 0;
    }

    /**
     * 添加动画组
     */
    public void addGroup(AnimationGroup animationGroup) {
        // Posts are handled in order, so a removeGroups call posted before this runs first, as
        // AnimationManager.startGroup expects.
        handler.post(() -> addGroupNow(animationGroup));
    }
}
