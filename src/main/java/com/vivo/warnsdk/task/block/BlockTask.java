/*
 * Detects main-thread stalls through the main Looper's message logging. Each dispatch start
 * records the uptime and schedules a stack sampler on a background HandlerThread after the
 * threshold. Each dispatch end cancels the sampler and, if the elapsed time reached the threshold,
 * posts a BlockReportTask to that thread; the task builds a BlockRecord from the last sampled
 * stack, the top activity and an optional method trace. App foreground and background callbacks
 * resume or pause the task. The dispatch hooks do nothing until start() has created the handler,
 * and releaseOnUiThread quits the thread and unregisters the callback.
 */
package com.vivo.warnsdk.task.block;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.task.trace.AppMethodBeat;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

/**
 * 主线程卡顿监控
 *
 */

public class BlockTask extends BaseTask {
    private Handler handler;
    /**
     * Created with the task but started only in start(); both the sampler and the report tasks run
     * on it, so they execute in posting order off the main thread.
     */
    private HandlerThread blockThread = new HandlerThread("blockThread", Process.THREAD_PRIORITY_BACKGROUND);
    private long lastDispatchTime;
    /**
     * Replaced by the configured threshold in applyMonitorDefaults.
     */
    private int blockThresholdMs = 4500;

    /**
     * Runs only when one message dispatch is still in progress a full threshold after it began,
     * and captures the main thread's stack at that moment.
     */
    private Runnable stackSampler = new Runnable() {
        private final int MAX_LENGTH = 2000;

        public void run() {
            if (!isCanWork() && isPaused()) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement traceElement : stackTrace) {
                stringBuilder.append(traceElement.toString());
                stringBuilder.append('\n');
                // Appending stops once the text reaches 2000 characters, so the frame that crosses
                // the limit is kept whole and the result can run slightly past it.
                if (stringBuilder.length() >= MAX_LENGTH) {
                    break;
                }
            }
            mainThreadStack = stringBuilder.toString();
        }
    };

    /**
     * Written by the sampler and read by BlockReportTask, both on blockThread; it persists across
     * dispatches, so a report carries whatever stack was sampled most recently.
     */
    private String mainThreadStack;
    private AppMethodBeat.TraceCursor traceIndex;

    private ActivityLifeListener lifecycleDispatcher = null;
    private AppStateCallback foregroundListener = null;

    private void applyMonitorDefaults() {
        MonitorConfig cfg = this.mMonitorInfo;
        if (cfg == null) {
            return;
        }
        // A threshold below 500 ms, such as 200, is reset to 4500. A record count outside 1..100
        // becomes 10.
        if (cfg.threshold < 500) {
            cfg.threshold = 4500;
        }
        if (cfg.recordCount < 1 || cfg.recordCount > 100) {
            cfg.recordCount = 10;
        }
        this.blockThresholdMs = cfg.threshold;
    }

    @Override
    protected void releaseOnUiThread() {
        HandlerThread t = this.blockThread;
        if (t != null) {
            t.quit();
        }
        this.blockThread = null;
        this.handler = null;
        ActivityLifeListener dispatcher = this.lifecycleDispatcher;
        if (dispatcher != null) {
            dispatcher.removeCallback(this.foregroundListener);
        }
        this.lifecycleDispatcher = null;
        this.foregroundListener = null;
        // AppMethodBeat is stopped only when method tracing was enabled, matching the onStart call
        // in start().
        if (this.mMonitorInfo.traceMethod) {
            AppMethodBeat.getInstance().onStop();
        }
    }

    @Override
    public String getTaskName() {
        return "block";
    }

    @Override
    public void start() {
        if (!this.isCanWork() || this.isStarted()) {
            return;
        }
        super.start();
        this.applyMonitorDefaults();
        // Without an app context, start() returns after super.start(). The handler then stays null
        // and both dispatch callbacks do nothing.
        if (WarnSdkManager.getInstance().getAppContext() == null) {
            return;
        }
        //启动handler 等待message堆栈
        if (!this.blockThread.isAlive()) {
            this.blockThread.start();
            this.handler = new Handler(this.blockThread.getLooper());
        }

        this.foregroundListener = new AppStateCallback() {

            @Override
            public void onAppForeground(Activity activity) {
                tryResume(1);
            }

            @Override
            public void onAppBackground(Activity activity) {
                pause(1);
            }
        };
        this.lifecycleDispatcher = WarnConfigManager.getInstance().getActivityLifecycleListener();
        // Without a lifecycle listener no printer is installed, so no dispatch is ever timed.
        if (this.lifecycleDispatcher == null) {
            return;
        }
        this.lifecycleDispatcher.addCallback(this.foregroundListener);
        if (this.mMonitorInfo.traceMethod) {
            AppMethodBeat.getInstance().onStart();
        }
        // 1. setMessageLoggin
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    // start
                    onDispatchBegin();
                }
                if (x.startsWith("<<<<< Finished")) {
                    // end
                    onDispatchFinished();
                }
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        Looper.getMainLooper().setMessageLogging(null);
    }

    /**
     * Called on the main thread after each message. With a 4500 ms threshold, a dispatch that
     * began at uptime 10000 and ends at 15000 gives 5000 ≥ 4500, so a report is posted.
     */
    public void onDispatchFinished() {
        if (this.handler == null) {
            return;
        }
        try {
            long now = SystemClock.uptimeMillis();
            // The sampler is removed first, so a message that finishes early leaves no pending
            // stack sample behind.
            handler.removeCallbacks(stackSampler);
            if (now - lastDispatchTime >= blockThresholdMs) {
                if (this.mMonitorInfo.traceMethod) {
                    // The trace is copied on the main thread before the cursor is released in
                    // finally; the cursor's index is passed as the report task's second argument.
                    long[] trace = AppMethodBeat.getInstance().copyData(this.traceIndex);
                    handler.post(new BlockReportTask(trace, this.traceIndex.index));
                } else {
                    this.handler.post(new BlockReportTask());
                }
            }
        } finally {
            // The cursor is released after every dispatch end that gets past the handler check,
            // whether or not a report was posted.
            AppMethodBeat.TraceCursor tIdx = this.traceIndex;
            if (tIdx != null) {
                tIdx.release();
            }
        }
    }

    public void onDispatchBegin() {
        this.lastDispatchTime = SystemClock.uptimeMillis();
        if (this.mMonitorInfo.traceMethod) {
            this.traceIndex = AppMethodBeat.getInstance().maskIndex("BlockTask#dispatchBegin");
        }
        if (this.handler != null) {
            // Delaying by the threshold means the sampler fires only when the current message runs
            // at least that long.
            handler.postDelayed(stackSampler, blockThresholdMs);
        }
    }

    /**
     * Builds one error log from the optional method trace, trace key and stack key sections,
     * followed by the sampled stack.
     */
    private void logBlock(String stack, BlockRecord mp) {
        StringBuilder sb = new StringBuilder();
        sb.append("Block Happened! ").append("\n");
        if (mp != null) {
            if (!TextUtils.isEmpty(mp.methodTrace)) {
                sb.append("|** methodTrace **|").append("\n").append(mp.methodTrace);
            }
            if (!TextUtils.isEmpty(mp.methodTraceKey)) {
                sb.append("|** methodTrace Key **|").append("\n")
                        .append(mp.methodTraceKey).append("\n");
            }
            if (!TextUtils.isEmpty(mp.methodTraceStackKey)) {
                sb.append("|** methodTrace Stack Key **|").append("\n")
                        .append(mp.methodTraceStackKey);
            }
        }
        sb.append("|** StackTrace **|").append("\n").append(stack);
        LogX.e("BlockTask", sb.toString());
    }

    /**
     * Runs on blockThread. The two-argument constructor attaches copied trace data; the empty one
     * reports without a method trace.
     */
    class BlockReportTask implements Runnable {
        long[] traceData;
        int blockTime;
        boolean hasTrace;

        BlockReportTask(long[] data, int blockTime) {
            this.traceData = data;
            this.blockTime = blockTime;
            this.hasTrace = true;
        }

        BlockReportTask() {
            this.hasTrace = false;
        }

        public void run() {
            // 判断是否可以work状态
            if (!isCanWork() && isPaused()) {
                return;
            }
            String taskName = getTaskName();
            BlockRecord mp = new BlockRecord();
            // The reported block time is the configured threshold, not the measured duration of
            // the dispatch.
            mp.blockTime = blockThresholdMs;
            mp.blockStack = mainThreadStack == null ? "" : mainThreadStack;
            String top = WarnConfigManager.getInstance().getActivityLifecycleListener().getCachedTopActivityName();
            // The cached top activity name is reduced by CommonUtil.extractClassName before it is
            // stored as appName.
            mp.appName = CommonUtil.extractClassName(top);
            if (hasTrace) {
                AppMethodBeat.getInstance().setMethodTrace(traceData, mp);
            }
            ReportFacade.reportInfo(taskName, mp);
            logBlock(mainThreadStack, mp);
        }
    }
}
