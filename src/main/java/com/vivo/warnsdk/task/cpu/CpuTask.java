/*
 * Samples process and system CPU usage on a background HandlerThread at a configured interval.
 * Whenever the process usage reaches the threshold it sends an immediate report, and every
 * reportPeriod samples it averages the collected window into a periodic report. start() validates
 * the config, starts the thread and hooks app foreground/background callbacks; going to the
 * background pauses sampling and returning to the foreground resumes it through tryResume. Each
 * run of cpuRunnable reschedules itself via scheduleNext, so removing pending callbacks or nulling
 * the handler stops the loop. samples, the max fields and the averages are window state shared by
 * the runnable and computeAverages, and they are reset after each periodic report.
 */
package com.vivo.warnsdk.task.cpu;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU线程检测任务
 * 每interval秒(可配)采样一次cpu相关数据，约每分钟做一次数据汇总，平均cpu占用率，检测并记录cpu峰值
 */
public class CpuTask extends BaseTask {
    private static final String TAG = "CpuTask";

    /**
     * Counts sampling rounds that reached the end of the runnable. A periodic report fires when
     * this count is a positive multiple of reportPeriod.
     */
    int reportCounter = 0;
    int reportPeriod = 0; // 每过多少周期检测一次，汇总cpu数据
    /**
     * Each entry is {totalUsage, appUsage} for one valid sample. Every add, clear and read locks
     * this list.
     */
    final List<double[]> samples = new ArrayList<>();

    double avgTotalUsage = 0d;
    double avgAppUsage = 0d;

    /**
     * 最大值
     */
    double maxTotalUsage = 0d;
    double maxAppUsage = 0d;
    /**
     * Net failure count: a failed sample adds one and a successful one subtracts one, so it equals
     * the number of consecutive failures only when no successes come between them.
     */
    int failCount = 0; // 连续获取未成功

    private Handler handler;
    private HandlerThread cpuThread = new HandlerThread("cpuThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    ActivityLifeListener activityListener;
    private AppStateCallback lifecycleListener = null;
    private CancelableRunnable cpuRunnable = new CancelableRunnable() {
        @Override
        public void run() {
            try {
                if (canceled) {
                    LogX.d(TAG, "CancelRunnable cpu isCanceled");
                    active = false;
                    return;
                }

                // Calls stop() here rather than returning quietly, so the thread and the lifecycle
                // listener are released.
                if(!isCanWork()){
                    stop();
                    return;
                }

                // Returning without scheduleNext ends the loop; tryResume is what restarts it.
                if (mMonitorInfo == null || isPaused()) {
                    active = false;
                    return;
                }
                /*获取应用进程的cpu占用*/
                double appUsage = 1d * CpuUtils.getProcessCpuUsage(android.os.Process.myPid());
                /*获取系统的cpu占用*/
                double totalUsage = 1d * CpuUtils.getTotalCpuUsage();
                boolean success = true;
                // The utilities return -1 on error, and a total usage of 0 is also treated as a
                // failed read. On the sixth net failure, for example six failed reads in a row,
                // the task stops itself.
                if (appUsage < 0 || totalUsage <= 0) {
                    failCount++;
                    LogX.d(TAG, "get cpu info failed. utils exception.");
                    if (failCount > 5) {
                        LogX.d(TAG, "get cpu info failed for last 5 times (exceeded). stop cpu task.");
                        stop();
                        return;
                    }
                    success = false;
                }
                if (success && failCount > 0) failCount--;
                if(appUsage > 100){
                    LogX.e(TAG,"appUsage is illegal : " + appUsage);
                }
                /*记录cpu峰值*/
                if (appUsage >= mMonitorInfo.threshold) {
                    CpuReport report = new CpuReport();
                    report.timestamp = System.currentTimeMillis();
                    report.type = 1;
                    if (activityListener != null) {
                        String activityName = CommonUtil.extractClassName(activityListener.getCachedTopActivityName());
                        report.activityName = activityName;
                    }
                    report.totalUsage = totalUsage;
                    report.appUsage = appUsage;
                    report.maxTotalUsage = totalUsage;
                    report.maxAppUsage = appUsage;
                    ReportFacade.reportInfo("cpu", report);
                }

                /*
                 * 每reportPeriod次采样做一次统计上报
                 * interval为10s时，每6次数据做一次平均回报
                 */
                if (reportCounter > 0 && reportCounter % reportPeriod == 0) {
                    computeAverages(); //计算平均
                    // computeAverages sets -1 when the window had no valid sample, for example
                    // when every read failed or exceeded 100. That round's report is skipped, but
                    // the window is still cleared below.
                    if (avgAppUsage < 0 || avgTotalUsage < 0) {
                        LogX.w(TAG, "abnormal static data found, cancel statistic report in this round");
                    } else {
                        CpuReport report = new CpuReport();
                        report.timestamp = System.currentTimeMillis();
                        report.type = 0;
                        if (activityListener != null) {
                            String activityName = CommonUtil.extractClassName(activityListener.getCachedTopActivityName());
                            report.activityName = activityName;
                        }
                        report.timeRange = reportPeriod * mMonitorInfo.interval;
                        report.totalUsage = avgTotalUsage;
                        report.appUsage = avgAppUsage;
                        report.maxTotalUsage = maxTotalUsage;
                        report.maxAppUsage = maxAppUsage;
                        LogX.d(TAG, "cpu do reportInfo");
                        ReportFacade.reportInfo("cpu", report);
                    }
                    synchronized (samples) {
                        samples.clear();
                    }
                    //清空   maxTotalUsage 和 maxAppUsage
                    maxTotalUsage = 0d;
                    maxAppUsage = 0d;
                    avgTotalUsage = 0d;
                    avgAppUsage = 0d;
                }
                //记录合法的采样数据
                synchronized (samples) {
                    // Failed reads and app usage above 100 are kept out of the averages, even
                    // though they still went through the threshold check above.
                    if (success && appUsage<=100) {
                        samples.add(new double[]{totalUsage, appUsage});
                    }
                }
                /*循环执行*/
                reportCounter++;
                scheduleNext();
            } catch (Throwable throwable) {
                LogX.e("exception found in getting cpu runnable", throwable);
            }
        }
    };

    @Override
    public String getTaskName() {
        return "cpu";
    }

    /**
     * If canceled is set, the next run exits without sampling or rescheduling. active is cleared
     * whenever a run exits through the canceled path or the paused/no-config path.
     */
    abstract class CancelableRunnable implements Runnable {

        public boolean canceled = false;
        public boolean active = true;
    }

    /**
     * 暂停
     *
     * @param reason 原因
     */
    @Override
    public void pause(int reason) {
        if (!isStarted()) {
            return;
        }
        if (handler != null) {
            // Drops the pending sample so nothing runs while paused; tryResume posts a fresh one.
            handler.removeCallbacksAndMessages(null);
        }
        super.pause(reason);
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        if (!isCanWork() || isStarted()) {//不可工作或已经启动
            return;
        }
        // The base start runs first, so every early return below leaves it done without any
        // sampling scheduled.
        super.start();
        if (mMonitorInfo == null) {
            return;
        }
        // Must run before anything reads interval or threshold, because it repairs out-of-range
        // values and derives reportPeriod.
        validateConfig();
        if(WarnSdkManager.getInstance().getAppContext() == null) {
            return;
        }

        // The handler posts cpuRunnable onto this thread, which keeps the blocking /proc reads and
        // sleeps off the caller's thread.
        if (!cpuThread.isAlive()) {
            cpuThread.start();
            handler = new Handler(cpuThread.getLooper());
        }

        lifecycleListener = new AppStateCallback() {
            @Override
            public void onAppBackground(Activity activity) {
                LogX.d("cpu onAppBackground pause");
                pause(1);
            }

            @Override
            public void onAppForeground(Activity activity) {
                LogX.d("cpu onAppForeground resume");
                tryResume(1);
            }
        };
        activityListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        if (activityListener == null) {
            return;
        }

        activityListener.addCallback(lifecycleListener);
        // If the task starts while the app is in the background, it pauses instead of posting; the
        // foreground callback later resumes it via tryResume(1).
        if (!activityListener.isForeground()) {
            LogX.d(TAG, "cpuTask ：app is background");
            pause(1);
            return;
        }
        if (handler != null) {
            // The first sample comes after one interval, for example 10 s with the fallback value.
            handler.postDelayed(cpuRunnable, mMonitorInfo.interval * 1000);
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        // Teardown goes through executeToUI. Nulling handler makes any later scheduleNext return
        // without posting, which ends the loop even if a run is already in progress.
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                if (activityListener != null) {
                    activityListener.removeCallback(lifecycleListener);
                }
                activityListener = null;
                lifecycleListener = null;
                if (cpuThread != null) {
                    cpuThread.quit();
                }
                cpuThread = null;
                handler = null;
            }
        });
        super.stop();
    }

    @Override
    public void tryResume(int reason) {
        if (!isStarted()) {
            return;
        }
        if (!isPaused()) {
            return;
        }

        super.tryResume(reason);
        // The base resume can leave the task paused for another reason, so the loop restarts only
        // once no pause remains.
        if (isPaused()) {
            return;
        }
        scheduleNext();
    }

    private void validateConfig() {
        MonitorConfig config = mMonitorInfo;
        // Values outside their ranges fall back to a 10 s interval, a threshold of 50 and 100
        // records.
        if (config.interval < 1 || config.interval > 100) {
            config.interval = 10;
        }
        if (config.threshold < 1 || config.threshold > 100) {
            config.threshold = 50;
        }
        if (config.recordCount < 1 || config.recordCount > 1000) {
            config.recordCount = 100;
        }
        // Sets the number of samples in roughly one minute: interval 10 gives 6, and interval 7
        // gives 8, which is 56 s. An interval above 60 gives 0 and falls back to 5, so an interval
        // of 90 reports every 450 s.
        reportPeriod = 60 / config.interval; //1 minutes
        if (reportPeriod == 0) {
            reportPeriod = 5;
        }
    }

    @Override
    protected void releaseOnUiThread() {

    }

    /**
     * 对周期内的采样求 totalUsage 和 appUsage 的平均值，
     * 并记录周期内的最大值 maxTotalUsage 和 maxAppUsage；
     * 无有效采样时平均值置为-1
     */
    final void computeAverages() {
        // Holds the samples lock for the whole pass so no sample is added mid-average. For
        // example, samples {40,10} and {60,30} give averages 50 and 20 and maxima 60 and 30,
        // starting from maxima that the runnable reset to 0.
        synchronized (samples) {
            double totalCpuUsageSum = 0d; //总cpu使用率
            double appCpuUsageSum = 0d; // 应用cpu使用占比
            int sampleCount = 0;
            for (double[] sample : samples) {
                if (sample.length < 2) {
                    continue;
                }
                totalCpuUsageSum += sample[0];
                appCpuUsageSum += sample[1];
                if (sample[0] > maxTotalUsage) {
                    maxTotalUsage = sample[0];
                }
                if (sample[1] > maxAppUsage) {
                    maxAppUsage = sample[1];
                }
                sampleCount++;
            }
            if (sampleCount != 0) { //做平均
                avgTotalUsage = 1d * totalCpuUsageSum / sampleCount;
                avgAppUsage = 1d * appCpuUsageSum / sampleCount;
            } else {
                avgTotalUsage = -1; //出错情况
                avgAppUsage = -1;
            }
        }
    }

    final void scheduleNext() {
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                if (isPaused() || handler == null) {
                    return;
                }
                // Clears any pending run first so at most one sample is queued, even when a resume
                // and the runnable's own reschedule both arrive.
                handler.removeCallbacksAndMessages(null);
                LogX.d(TAG, "cpu task will call after delay: " + mMonitorInfo.interval * 1000);
                handler.postDelayed(cpuRunnable, mMonitorInfo.interval * 1000);
            }
        });
    }
}
