/*
 * Measures UI smoothness by registering as a Choreographer frame callback and timing the gap
 * between consecutive vsync timestamps. doFrame hands each gap to one reused FrameRunnable posted
 * to a background HandlerThread. There, SceneTracker turns the gap into a dropped-frame count and
 * feeds two FrameStats windows. One is a jank window reported every configured interval of frame
 * time; the other is a frame-rate window reported every 60 seconds. The callback re-arms itself
 * each frame only while the task is started and not paused. The task stops itself after enough
 * consecutive reportable jank windows.
 */
package com.vivo.warnsdk.task.fps;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.Choreographer;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.Pools;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 检测Jank、FPS
 * 按页面统计丢帧、FPS 并上报
 */
public class FrameTask extends BaseTask implements Choreographer.FrameCallback {

    // the interval of vsync in nano seconds
    // 60刷 为 16.6666666
    private final long frameIntervalNanos = 1000 * 1000 * 1000 / 60;
    // the interval of vsync in milliseconds
    private final long frameIntervalMs = TimeUnit.MILLISECONDS.convert(frameIntervalNanos, TimeUnit.NANOSECONDS) + 1;
    // severe frame drop in multiple of vsyncs
    private final long severeJankMs = 42;
    /**
     * These thresholds are compared with dropped-frame counts, not milliseconds. They split each
     * frame into level 4 (42 or more), 3 (24 to 41), 2 (9 to 23), 1 (3 to 8) or 0 (below 3).
     */
    private final long jankMs = 24;
    private final long minorJankMs = 9;
    private final long lightJankMs = 3;
    /**
     * The level arrays are sized dropLevelCount + 2, so valid levels are 0 to 4. dropLevelCount -
     * 1 is level 2, which gets the stricter rule in isReportable.
     */
    private final int dropLevelCount = 3;

    /**
     * Zero means there is no baseline yet, so the next frame only records its timestamp.
     * postFrameCallback resets it so a gap that spans a pause is never timed.
     */
    private long lastFrameNanos;
    /**
     * Guards against registering the callback twice. doFrame clears it before re-arming, and
     * rescheduleFrame clears it when the chain stops.
     */
    private volatile boolean frameCallbackPending = false;
    /**
     * Caps uncached top-activity lookups at three for the task's lifetime. After that, frames with
     * no cached scene are dropped.
     */
    private int retryCount = 0;
    private int minReportLevel = 2; // 上报的最小丢帧等级
    private long reportDurationMs = 10000; // 10000毫秒, JANK
    private long reportIntervalMs; // 1min, FPS
    /**
     * Rises by one for each reported jank window and falls by one for each window that is not
     * reportable. Above 10, the task stops.
     */
    private int laggyRounds = 0;

    private HandlerThread handlerThread;
    private Handler handler;

    @Override
    protected void releaseOnUiThread() {
        // Already-queued FrameRunnables check sceneTracker for null, and doFrame checks
        // pendingFrame, so work arriving after this release does nothing.
        if (lifecycleListener != null) {
            lifecycleListener.removeCallback(lifecycleCallback);
            lifecycleListener = null;
            lifecycleCallback = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }

        handlerThread = null;
        handler = null;
        sceneTracker = null;
        pendingFrame = null;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameCallbackPending = false;
        // The first callback after arming has no earlier timestamp to subtract, so it only sets
        // the baseline and re-arms.
        if (lastFrameNanos == 0) {
            lastFrameNanos = frameTimeNanos; // 第一次没必要operate
            rescheduleFrame();
        } else if (pendingFrame != null) {
            pendingFrame.frameCostNs = frameTimeNanos - lastFrameNanos;
            pendingFrame.scene = currentScene;
            handler.post(pendingFrame);
            lastFrameNanos = frameTimeNanos;
            rescheduleFrame();
        }
    }

    @Override
    public String getTaskName() {
        return "fps";
    }

    @Override
    public void start() {
        if (!isCanWork()) {
            return;
        }

        if (isStarted()) {
            return;
        }

        super.start();

        applyConfig();

        if (WarnSdkManager.getInstance().getAppContext() == null) {
            return;
        }

        // Created lazily, so a start after release makes a fresh thread; the handler below is
        // likewise rebuilt on every start.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("FrameTask-FPSThread", Process.THREAD_PRIORITY_BACKGROUND);
        }

        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }

        // 异步处理
        handler = new Handler(handlerThread.getLooper());

        sceneTracker = new SceneTracker();
        pendingFrame = new FrameRunnable();

        lifecycleCallback = new AppStateCallback() {
            @Override
            public void onAppBackground(final Activity currentActivity) {
                pause(1);
            }

            @Override
            public void onAppForeground(final Activity currentActivity) {
                tryResume(1);
            }
        };

        lifecycleListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        // Without a listener no frame callback is posted, so the task records nothing.
        if (lifecycleListener == null) {
            return;
        }
        lifecycleListener.addCallback(lifecycleCallback);

        // A background start stays paused until tryResume posts the first callback.
        if (!lifecycleListener.isForeground()) {
            LogX.d("FrameTask", "FrameTask ：app is background");
            pause(1);
            return;
        }

        postFrameCallback();

    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void tryResume(final int resumeReason) {
        if (!isStarted()) {
            return;
        }

        if (!isPaused()) {
            return;
        }

        super.tryResume(resumeReason);

        // The state is checked again after the base resume, and the callback is re-armed only if
        // the task is no longer paused.
        if (!isPaused()) {
            postFrameCallback();
        }
    }

    private void applyConfig() {
        if (mMonitorInfo == null) {
            return;
        }

        // 参数校验并重置
        MonitorConfig config = mMonitorInfo;
        // Example: interval 0 becomes 10, giving a 10000 ms jank window. Threshold 5 becomes 2, so
        // jank windows report from level 2 up.
        if (config.interval < 1
                || config.interval > 100) {
            config.interval = 10;
        }

        if (config.threshold < 2
                || config.threshold > 4) {
            config.threshold = 2;
        }

        if (config.recordCount < 1
                || config.recordCount > 1000) {
            config.recordCount = 100;
        }

        reportDurationMs = config.interval * 1000L; // 10000毫秒, JANK
        minReportLevel = config.threshold;   // 上报的最小丢帧等级
        // The frame-rate window is fixed at 60 seconds whatever the config says.
        reportIntervalMs = 60 * 1000L; // 60000毫秒, FPS
    }

    private void postFrameCallback() {
        if (frameCallbackPending) {
            return;
        }
        lastFrameNanos = 0L;
        Choreographer choreographer = Choreographer.getInstance();
        if (choreographer != null) {
            choreographer.postFrameCallback(this);
            frameCallbackPending = true;
        } else {
            frameCallbackPending = false;
        }
    }

    private void rescheduleFrame() {
        // The chain ends here while paused. Clearing the flag lets a later postFrameCallback
        // register again.
        if (!isStarted() || isPaused()) {
            frameCallbackPending = false;
            return;
        }
        Choreographer choreographer = Choreographer.getInstance();
        if (choreographer != null) {
            choreographer.postFrameCallback(this);
            frameCallbackPending = true;
        } else {
            frameCallbackPending = false;
        }
    }

    private AppStateCallback lifecycleCallback;
    private volatile ActivityLifeListener lifecycleListener;
    private FrameRunnable pendingFrame;

    private String currentScene = "";

    private SceneTracker sceneTracker;

    private class FrameRunnable implements Runnable {

        public String scene = "";
        public long frameCostNs = 0;

        @Override
        public void run() {
            if (sceneTracker == null) {
                return;
            }
            sceneTracker.onFrame(scene, frameCostNs);
        }
    }

    private class SceneTracker {

        FrameStats pageStats;
        FrameStats sceneStats;

        {
            pageStats = new FrameStats(1); // jank
            sceneStats = new FrameStats(0); // fps
        }

        /**
         * main logic. processing of vsync frames
         *
         * @param scene         activity name
         * @param frameCostNano frame cost nano to process
         */
        public void onFrame(String scene, long frameCostNano) {

            // Example: a 50000000 ns gap divided by 16666666 gives 3 with a remainder of 2. That
            // remainder is under a tenth of an interval (1666666), so the frame counts as 2
            // dropped.
            int droppedFrame = (int) (frameCostNano / frameIntervalNanos);
            if (droppedFrame > 0 && frameCostNano % frameIntervalNanos < frameIntervalNanos / 10) {
                // 余数不足十分之一帧间隔时不计为丢帧
                droppedFrame--;
            }

            // currentScene is never reassigned in this class, so scene arrives empty here and is
            // looked up from the lifecycle listener. If no scene is found, the frame is not
            // recorded.
            if (TextUtils.isEmpty(scene) && lifecycleListener != null) {
                scene = lifecycleListener.getCachedTopActivityName();

                if (TextUtils.isEmpty(scene)) {
                    if (retryCount < 3) {
                        scene = lifecycleListener.getTopActivityName();
                        retryCount++;
                    }

                    if (TextUtils.isEmpty(scene)) {
                        return;
                    }
                }
            } else {
                LogX.e("FrameTask", "mActivityLifecycleListener is null or visibleScene is empty. visibleScene = " + scene);
            }

            // 监测页面切换次数
            if (!TextUtils.isEmpty(pageStats.visibleScene) && !scene.equals(pageStats.visibleScene)) {
                pageStats.switchCount++;
            }
            pageStats.visibleScene = scene;

            // 监测页面切换次数
            if (!TextUtils.isEmpty(sceneStats.visibleScene) && !scene.equals(sceneStats.visibleScene)) {
                sceneStats.switchCount++;
            }
            sceneStats.visibleScene = scene;

            // 累计有效的帧数
            pageStats.recordFrame(droppedFrame);
            sceneStats.recordFrame(droppedFrame);

            // JANK (默认10秒上报)
            if (pageStats.sumFrameCost >= reportDurationMs) {
                pageStats.report();
                pageStats.reset();
            }

            // FPS (默认60秒上传一次)
            if (sceneStats.sumFrameCost >= reportIntervalMs) {  // 60000毫秒, FPS
                sceneStats.report();
                sceneStats.reset();
            }
        }

    }

    private class FrameStats implements Pools.Poolable {
        /**
         * 采样时长范围内的帧率
         */
        double fps;
        /**
         * 当前页面名称
         */
        String visibleScene;
        /**
         * 采样时长页面变化数
         */
        int switchCount;
        /**
         * 丢帧的总个数
         */
        int sumDroppedFrames;
        /**
         * 总的帧数
         */
        int sumFrames = 0;
        /**
         * 总的帧耗时（毫秒）
         */
        long sumFrameCost;

        /**
         * 各丢帧等级的次数， 长度为5
         */
        int[] dropLevelCounts;

        /**
         * 各丢帧等级累计的丢帧个数
         */
        int[] dropLevelCosts;
        /**
         * 0 fps, 1 jank
         */
        int recordType;

        FrameStats(int type) {
            this.recordType = type;
            // Both arrays have length 5, indexed by drop level 0 to 4.
            dropLevelCounts = new int[dropLevelCount + 2];
            dropLevelCosts = new int[dropLevelCount + 2];
        }

        public FrameStats reset() {
            this.visibleScene = "";
            this.switchCount = 0;
            this.sumFrames = 0;
            this.sumFrameCost = 0;
            this.sumDroppedFrames = 0;
            this.fps = 0;

            // The arrays are cleared under the same lock that recordFrame holds while updating
            // them.
            synchronized (this) {
                Arrays.fill(dropLevelCounts, 0);
                Arrays.fill(dropLevelCosts, 0);
            }
            return this;
        }

        /**
         * Frame-rate windows always report. A jank window reports if any level from minReportLevel
         * to 4 occurred: level 2 needs at least two frames and levels 3 and 4 need one. For
         * example, with minReportLevel 2, level counts of 1 at level 2 and 0 above give false,
         * while a single level-3 frame gives true.
         */
        boolean isReportable() {
            if (recordType == 0) {
                return true;
            }
            if (minReportLevel < 0 || minReportLevel > dropLevelCount + 1) {
                return false;
            }

            // 等级 2 至少出现两次才上报，其余等级出现一次即上报
            for (int i = minReportLevel; i <= dropLevelCount + 1; i++) {
                if (i == dropLevelCount - 1) {
                    if (dropLevelCounts[i] >= 2) {
                        return true;
                    }
                } else if (dropLevelCounts[i] >= 1) {
                    return true;
                }
            }

            return false;
        }

        void report() {
            if (isReportable()) {
                String taskName = getTaskName();
                FrameInfo frameInfo = new FrameInfo();
                frameInfo.appName = CommonUtil.extractClassName(visibleScene);     // 当前页面名称
                frameInfo.switchPageCount = this.switchCount; // 采样时长页面变化数
                frameInfo.fps = fps;                         // fps 帧率
                frameInfo.recordType = recordType;           // 1 jank, 0 fps
                // Whole seconds, truncated: a 10013 ms window gives 10.
                frameInfo.durationSec = (int) (sumFrameCost / 1000); // 采样时长（单位 second）
                frameInfo.droppedFrameRate = sumFrames;              // 总帧数
                frameInfo.droppedFramePeak = sumDroppedFrames;       // 丢帧总数
                frameInfo.dropLevel0 = dropLevelCounts[0];        //丢帧少于3帧的次数
                frameInfo.dropLevel1 = dropLevelCounts[1];        //丢帧3到8帧的次数
                frameInfo.dropLevel2 = dropLevelCounts[2];        //丢帧9到23帧的次数
                frameInfo.dropLevel3 = dropLevelCounts[3];        //丢帧24到41帧的次数
                frameInfo.dropLevel4 = dropLevelCounts[4];        //丢帧不少于42帧的次数

                LogX.d("FrameTask", "reportInfo");
                ReportFacade.reportInfo(taskName, frameInfo);

                // 设备运行太卡
                if (1 == frameInfo.recordType) {
                    // Only jank windows change laggyRounds here. Frame-rate windows always report,
                    // so they never reach the decrement below.
                    laggyRounds++;
                    if (laggyRounds > 10) {
                        LogX.d("FrameTask", "keep laggy for last 10 rounds. to minimal performance impact, stop frame task");
                        stop();
                    }
                }
            } else {
                if (laggyRounds > 0) {
                    laggyRounds--;
                }
            }

            if (LogX.isRecordLog()) {
                // 详细日志
                LogX.d("FrameTask", this.toString());
            }
        }

        @Override
        public Object recycle() {
            return reset();
        }

        @Override
        public String toString() {
            return "visibleScene=" + visibleScene
                    + ", switchPages=" + switchCount
                    + ", recordType=" + recordType
                    + ", sumFrame=" + sumFrames
                    + ", sumDroppedFrames=" + sumDroppedFrames
                    + ", sumFrameCost=" + sumFrameCost
                    + ", dropLevel=" + Arrays.toString(dropLevelCounts)
                    + ", FPS=" + String.format("%.1f", fps);
        }

        /**
         * record every frame in this statistics
         *
         * @param droppedFrame dropped frame number, dropped = vsync - 1, dropped = 0 means perfect frame without dropping
         */
        synchronized void recordFrame(int droppedFrame) {

            // frameIntervalMs is 17: 16666666 ns truncates to 16 ms, plus one. A frame with 2
            // dropped therefore adds 51 ms.
            this.sumFrameCost += (droppedFrame + 1) * frameIntervalMs;
            this.sumDroppedFrames += droppedFrame;
            this.sumFrames++;

            if (droppedFrame >= severeJankMs) {
                this.dropLevelCounts[4] += 1;   //丢帧不少于42帧的次数
                this.dropLevelCosts[4] += droppedFrame;
            } else if (droppedFrame >= jankMs) {
                this.dropLevelCounts[3] += 1;   //丢帧24到41帧的次数
                this.dropLevelCosts[3] += droppedFrame;
            } else if (droppedFrame >= minorJankMs) {
                this.dropLevelCounts[2] += 1;   //丢帧9到23帧的次数
                this.dropLevelCosts[2] += droppedFrame;
            } else if (droppedFrame >= lightJankMs) {
                this.dropLevelCounts[1] += 1;   //丢帧3到8帧的次数
                this.dropLevelCosts[1] += droppedFrame;
            } else {
                this.dropLevelCounts[0] += 1;   //丢帧少于3帧的次数
                // Clamped so a negative count never lowers the level-0 total.
                this.dropLevelCosts[0] += Math.max(droppedFrame, 0);
            }
            // Divides by whole seconds of accumulated cost: 589 frames over 10013 ms gives 58.9.
            // Under one second the divisor is 0, and double division yields Infinity.
            this.fps = 1.0 * this.sumFrames / (int) (this.sumFrameCost / 1000);
        }
    }
}
