/*
 * Runs a periodic memory check on a dedicated HandlerThread. Every interval seconds it samples
 * heap usage and counts consecutive samples at or above the threshold. It then either starts a
 * heap dump through MemoryDump, or reports a PSS snapshot and schedules the next tick. Pause and
 * resume follow app background and foreground callbacks, which are registered in start(). Once a
 * dump begins, mIsHeapDumped blocks further pause and resume, and the dump callbacks finish in
 * onDumpEnd, which releases the dump and stops the task. start() must run first because it sets up
 * the thread, the work handler and the listener.
 */
package com.vivo.warnsdk.task.memory;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.task.memory.memdump.DumpConfig;
import com.vivo.warnsdk.task.memory.memdump.MemoryDump;
import com.vivo.warnsdk.task.memory.memdump.analysis.IPCReceiver;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

/**
 * 处理内存任务，主要做定时内存dump相关的工作，当app进入后台时，进行pause处理，当
 * app回到前台时，进行Task恢复。当时机合适时，执行dump操作，dump结束后，由MemoryInfoReporter上报结果
 */
public class MemoryTask extends BaseTask {
    private static final String SUB_TAG = "MemoryTask";
    /**
     * Set once analysisHeap starts a dump and not reset in this class. After that, pause and
     * tryResume return early.
     */
    private boolean mIsHeapDumped;
    private Handler mWorkHandler;
    private HandlerThread mMemoryThread;
    private ActivityLifeListener mActivityLifecycleListener;
    private AppStateCallback mAppForegroundListener;

    /**
     * Counts consecutive ticks at or above the threshold and resets to 0 on any tick below it.
     */
    private int mOverCount;

    private CancelRunnable mTaskRunnable = new CancelRunnable() {

        @Override
        public void run() {
            //假如当前任务已经被取消，则不再执行
            if (isCanceled) {
                isTaskPosted = false;
                return;
            }

            //配置项不满足启动条件，注销任务
            if (!isCanWork()) {
                stop();
                return;
            }

            //假如没有配置或当前已经被暂停，则不进行任何处理
            if (mMonitorInfo == null || isPaused()) {
                isTaskPosted = false;
                return;
            }

            //更新OverCount： 当内存使用率超过阈值时，overCount+1，否则置0
            if (mMonitorInfo.dumpHeap) {
                // Usage is sampled only when dumpHeap is set; otherwise mOverCount stays 0 and,
                // with dumpThreshold at least 1, each tick ends in statisticsReport. Example with
                // threshold 90 and dumpThreshold 2: usage 92 then 95 gives a count of 2, which
                // allows a dump. Usage 92, 80, 93 gives 1, then 0, then 1.
                int memoryUsage = MemoryUtils.getCurrentMemUsage();
                LogX.d(SUB_TAG, "memory usage is " + memoryUsage);
                if (memoryUsage >= mMonitorInfo.threshold) {
                    mOverCount ++;
                } else {
                    mOverCount = 0;
                }
            }

            //检测是否可以执行dump操作
            boolean dumpEnable = dumpEnableCheck();
            if (dumpEnable) {
                // dump 分析并等待回调 ，期间不再进行Memory相关的pause/resume
                analysisHeap();
            } else {
                // Reports a snapshot and reposts the tick, which is what keeps the loop running.
                statisticsReport();
            }
        }
    };

    public MemoryTask() {
        mActivityLifecycleListener = null;
        mAppForegroundListener = null;
        // Priority 10 equals android.os.Process.THREAD_PRIORITY_BACKGROUND.
        mMemoryThread = new HandlerThread("memoryThread", 10);
    }

    /**
     * 执行dump操作
     */
    private boolean analysisHeap() {

        // Status sequence sent: StartDump, then whatever onStatusChange passes, then either
        // AnalyzeFail or AnalyzeSuccess followed by ReportEnd.
        reportDumpStatus("StartDump", null);
        MemoryDump.getInstance().start(WarnSdkManager.getInstance().getAppContext(), new IPCReceiver.ReceiverCallback() {
            @Override
            public void onError(String message) {
                LogX.e(SUB_TAG, message);
                reportDumpStatus("AnalyzeFail", message);
                onDumpEnd();
            }

            @Override
            public void onStatusChange(String message) {
                reportDumpStatus(message, null);
            }

            @Override
            public void onSuccess() {
                reportDumpStatus("AnalyzeSuccess", null);
                MemoryInfoReporter memoryInfoReporter = new MemoryInfoReporter();
                boolean result = memoryInfoReporter.report();
                LogX.d(SUB_TAG, "memory info reported, result : " + result);
                // The reporter's boolean is sent as the text "true" or "false" in the message.
                reportDumpStatus("ReportEnd", "" + result);
                onDumpEnd();
            }
        }, mWorkHandler);

        // Set right after MemoryDump.start is called. From this point pause and tryResume ignore
        // background and foreground changes.
        mIsHeapDumped = true;

        return true;
    }

    private void checkInfo() {
        //对配置参数进行范围检测，超出范围时赋默认值
        MonitorConfig data = mMonitorInfo;

        // Edits the shared config in place. interval is in seconds (later multiplied by 1000), so
        // an interval of 5 or 2000 becomes 120.
        if (data.interval < 10 || data.interval > 1000) {
            data.interval = 120;
        }

        if (data.recordCount < 1 || data.recordCount > 100) {
            data.recordCount = 10;
        }

        if (data.dumpThreshold < 1 || data.dumpThreshold > 10) {
            data.dumpThreshold = 2;
        }

        // threshold is compared with MemoryUtils.getCurrentMemUsage, a heap-usage percentage, so
        // the allowed range is 1 to 100.
        if (data.threshold < 1 || data.threshold > 100) {
            data.threshold = 90;
        }
    }

    /**
     * 检测是否满足dump条件（超过阈值次数&版本号满足&空间充足）
     */
    private boolean dumpEnableCheck() {

        // All three checks must pass. The consecutive-count check runs first, before the version
        // and free-space checks.
        if (!isMaxTimesOverCount()) {
            return false;
        }

        if (!isVersionPermit()) {
            return false;
        }
        if (!isSpaceEnough()) {
            return false;
        }

        return true;
    }

    public boolean isMaxTimesOverCount() {
        return mOverCount >= mMonitorInfo.dumpThreshold;
    }

    /**
     * 仅在android 5.0 ~ 10.0 (API 21 ~ 29) 上进行dump操作
     */
    private boolean isVersionPermit() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Allows only API levels 21 to 29. For example, 30 and 19 are both rejected.
        if (sdkInt > 29 || sdkInt < Build.VERSION_CODES.LOLLIPOP) {
            LogX.e(SUB_TAG, "android version is no support : " + sdkInt);
            return false;
        }
        return true;
    }

    /**
     * 当前的dump路径下的空间是否充足
     */
    public boolean isSpaceEnough() {
        // Requires strictly more than 5 GB free under the dump root; exactly 5.0 fails.
        float spaceInGB = CommonUtil.getSpaceInGB(DumpConfig.getRootDir());
        return spaceInGB > 5;
    }


    /**
     * 暂停当前任务
     */
    @Override
    public void pause(int reason) {
        // Ignored before start and after a dump has begun. Otherwise it pauses the base task and
        // drops every pending tick, so nothing runs until tryResume reposts.
        if (!isStarted()) {
            return;
        }

        if (mIsHeapDumped) {
            return;
        }
        super.pause(reason);

        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 任务结束时，进行资源释放
     */
    @Override
    protected void releaseOnUiThread() {
        //反注册对应的监听器
        if (mActivityLifecycleListener != null) {
            // Unregisters the foreground and background callback before the references are
            // dropped.
            mActivityLifecycleListener.removeCallback(mAppForegroundListener);
        }
        mActivityLifecycleListener = null;
        mAppForegroundListener = null;

        if (mMemoryThread != null) {
            // Quits the looper. Setting mWorkHandler to null then makes any later rePostTask skip
            // posting.
            mMemoryThread.quit();
        }
        mMemoryThread = null;
        mWorkHandler = null;
    }

    @Override
    public String getTaskName() {
        return "memory";
    }

    /**
     * 启动任务，先对配置信息进行检测，再注册前后台监听器，随后进入定时任务队列
     */
    @Override
    public void start() {
        // Runs only once per started state, and only when the task is allowed to work.
        if (!isCanWork() || isStarted()) {
            return;
        }
        super.start();

        //对配置参数进行检测
        if (mMonitorInfo == null) {
            return;
        }
        checkInfo();

        if (WarnSdkManager.getInstance().getAppContext() == null) {
            return;
        }

        // The thread is started only once; if it is already alive, the existing handler is kept.
        if (!mMemoryThread.isAlive()) {
            mMemoryThread.start();
            mWorkHandler = new Handler(mMemoryThread.getLooper());
        }

        //新建一个内部监听器，监听app进入前后台
        mAppForegroundListener = new AppStateCallback() {
            @Override
            public void onAppBackground(Activity currentActivity) {
                LogX.d("memory onAppBackground pause");
                MemoryTask.this.pause(1);
            }

            @Override
            public void onAppForeground(Activity currentActivity) {
                LogX.d("memory onAppForeground resume");
                MemoryTask.this.tryResume(1);
            }

            public void onActivityChanged(Activity newActivity) {
                //该接口目前未做处理
            }
        };

        //注册Activity生命周期监听器，
        mActivityLifecycleListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        // Without a lifecycle listener no callback is registered and no tick is posted.
        if (mActivityLifecycleListener == null) {
            return;
        }
        mActivityLifecycleListener.addCallback(mAppForegroundListener);

        //假如app不在前台，不启动任务
        boolean foreground = mActivityLifecycleListener.isForeground();
        if (!foreground) {
            LogX.d("BaseTask", "memoryTask ：app is background");
            // When the app starts in the background, the first tick is posted by tryResume once
            // the app comes to the foreground.
            pause(1);
            return;
        }

        //加入消息队列，延时执行任务
        if (mWorkHandler != null) {
            // The first tick comes after interval seconds: 120 becomes 120000 ms.
            mWorkHandler.postDelayed(mTaskRunnable, mMonitorInfo.interval * 1000);
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void tryResume(int reason) {
        // Acts only on a started, paused task with no dump in progress.
        if (!isStarted()) {
            return;
        }

        if (!isPaused()) {
            return;
        }
        //假如当前已经开始进行dump操作，不再进行任何pause/resume操作
        if (mIsHeapDumped) {
            return;
        }
        super.tryResume(reason);

        // The base class may keep the task paused, for example for another reason, so the task
        // reposts only if it is no longer paused.
        if (!isPaused()) {
            rePostTask();
        }
    }

    /**
     * 向队列中重新插入一个延时脚本
     */
    private void rePostTask() {
        // Posts to the UI thread and re-checks the paused state there, since it may change before
        // the runnable executes. Clearing the queue first leaves at most one pending tick.
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                // workHandler如果为空，说明此时已经没有可用的内存任务了
                if (!isPaused() && mWorkHandler != null) {
                    mWorkHandler.removeCallbacksAndMessages(null);
                    LogX.d("BaseTask", "memory task will call after delay: " + (mMonitorInfo.interval * 1000));
                    mWorkHandler.postDelayed(mTaskRunnable, mMonitorInfo.interval * 1000);
                }
            }
        });
    }

    /**
     * dump结束时，释放dump资源并停止任务
     */
    private void onDumpEnd() {
        // Releases the dump resources before stopping, so no tick loop remains after analysis.
        MemoryDump.getInstance().release();  //分析结束，释放dump相关资源
        stop(); //停止memory task (dump已结束不再进行相关的tick队列调用）
    }

    private void reportDumpStatus(String status, String message) {
        HashMap<String, String> msgList = new HashMap<>();
        msgList.put("status", status);
        // The "msg" key is added only for a non-empty message.
        if (!TextUtils.isEmpty(message)) {
            msgList.put("msg", message);
        }
        ReportFacade.reportBusinessInfo("dumpStatus", msgList, true);
    }

    private void statisticsReport() {
        // Reads Debug PSS figures for the current process; there is no threshold check on this
        // path.
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        LogX.d(SUB_TAG, "memory，totalPss:" + memoryInfo.getTotalPss() + " nativePass:" + memoryInfo.nativePss + " dalvikPss:" + memoryInfo.dalvikPss + " otherPss:" + memoryInfo.otherPss);

        MemoryInfo reportInfo = new MemoryInfo();
        reportInfo.mRecordTime = System.currentTimeMillis();
        reportInfo.mTotalPss = memoryInfo.getTotalPss();
        reportInfo.mNativePss = memoryInfo.nativePss;
        reportInfo.mDalvikPss = memoryInfo.dalvikPss;
        reportInfo.mOtherPss = memoryInfo.otherPss;
        if (mActivityLifecycleListener != null) {
            // If no listener is registered, the activity name stays null.
            reportInfo.mActivityName = CommonUtil.extractClassName(mActivityLifecycleListener.getCachedTopActivityName());
        }

        ReportFacade.reportInfo("memory", reportInfo);
        rePostTask();
    }

    private static abstract class CancelRunnable implements Runnable {
        public boolean isCanceled = false;
        public boolean isTaskPosted = true;
    }
}
