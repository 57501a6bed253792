/*
 * Periodically counts the file descriptors this process has open, compares the count with the
 * process's open-file limit, and reports an FdInfo when usage reaches the configured percentage.
 * start checks the config, starts a background HandlerThread and posts checkRunnable after
 * interval seconds. Each successful run re-arms itself through scheduleCheck, which moves to the
 * UI thread before reposting. App background and foreground callbacks pause the cycle, which drops
 * pending checks, and resume it. Sampling failures are counted, and the sixth one stops the task.
 */
package com.vivo.warnsdk.task.fd;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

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

import java.io.File;
import java.math.BigDecimal;
import java.util.Map;

/**
 * file descriptor task
 */
public class FdTask extends BaseTask {
    private Handler handler;
    private HandlerThread handlerThread = new HandlerThread("fdThread", Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * Counts failed samples (an empty fd listing or an exception) over the task's lifetime.
     * Nothing in this class resets it, so failures do not need to be consecutive.
     */
    private int exceedCount;
    /**
     * The open-file limit as text, read lazily from the limits file. An empty value means it has
     * not been read or the read failed, so the next run tries again.
     */
    private String maxFdLimit;
    private ActivityLifeListener lifecycleListener;
    private AppStateCallback lifecycleCallback = null;

    @Override
    protected void releaseOnUiThread() {
    }

    @Override
    public void pause(final int pauseReason) {
        if (!isStarted()) {
            return;
        }

        if (isPaused()) {
            return;
        }

        if (handler != null) {
            // Dropping every queued message cancels the pending checkRunnable, so no sample runs
            // while the task is paused.
            handler.removeCallbacksAndMessages(null);
        }
        super.pause(pauseReason);
    }

    @Override
    public String getTaskName() {
        return "fd";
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

        if (mMonitorInfo == null) {
            return;
        }

        validateConfig();

        if (WarnSdkManager.getInstance().getAppContext() == null) {
            return;
        }

        if (!handlerThread.isAlive()) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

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

        // Without a lifecycle listener the method returns before posting any check, so the task
        // counts as started but never samples.
        lifecycleListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        if (lifecycleListener == null) {
            return;
        }
        lifecycleListener.addCallback(lifecycleCallback);

        // Starting in the background pauses at once. The first check is then posted by tryResume
        // when the app comes to the foreground.
        if (!lifecycleListener.isForeground()) {
            pause(1);
            return;
        }

        if (handler != null) {
            // interval is in seconds: the default 120 becomes a 120000 ms delay.
            handler.postDelayed(checkRunnable, mMonitorInfo.interval * 1000);
        }

    }

    /**
     * Replaces out-of-range values in the shared config object in place. For example, interval 5
     * becomes 120, threshold 0 becomes 90, and threshold 95 is kept.
     */
    private void validateConfig() {
        MonitorConfig config = mMonitorInfo;
        // 参数校验
        if (config.interval < 10
                || config.interval > 1000) {
            config.interval = 120;
        }

        if (config.threshold < 1
                || config.threshold > 100) {
            config.threshold = 90;
        }

        if (config.recordCount < 1
                || config.recordCount > 100) {
            config.recordCount = 10;
        }
    }

    @Override
    public void stop() {
        // 保证在主线程，防止出现异步问题
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                if (lifecycleListener != null) {
                    lifecycleListener.removeCallback(lifecycleCallback);
                }
                lifecycleListener = null;
                lifecycleCallback = null;

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
        });
        super.stop();
    }

    @Override
    public void tryResume(int resumeReason) {
        if (!isStarted()) {
            return;
        }

        if (!isPaused()) {
            return;
        }

        super.tryResume(resumeReason);
        // On resume the next sample waits a full interval instead of running at once.
        scheduleCheck();
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isCanWork()) {
                    stop();
                    return;
                }

                if (mMonitorInfo == null) {
                    return;
                }

                if (isPaused()) {
                    return;
                }

                if (TextUtils.isEmpty(maxFdLimit)) {
                    maxFdLimit = FdUtils.readMaxOpenFiles();
                }

                File[] files = FdUtils.listFdFiles();
                int fd = 0;
                if (files != null) {
                    fd = files.length;
                }

                // A zero count is a failure. The first five zero readings still fall through and
                // are processed as 0% usage, which never reports but reschedules; the sixth stops
                // the task.
                if (fd == 0 && recordFailure()) {
                    return;
                }

                // If the limit could not be read, parseLong throws on the empty text. The catch
                // below then records a failure.
                long maxFd = Long.parseLong(maxFdLimit);
                double usagePercent = 0;
                if (maxFd != 0) {
                    // Example: 900 open descriptors with a limit of 1024 gives 87.890625, rounded
                    // below to 87.89, which is under the default threshold of 90, so nothing is
                    // reported.
                    usagePercent = fd * 100.0 / maxFd;
                }
                LogX.d("FdTask", "currentFd = " + fd + " ,limit = " + maxFdLimit + " ,usage : " + usagePercent);
                // new BigDecimal(double) takes the exact binary value, and setScale then rounds
                // half-up to two decimals before the threshold comparison.
                BigDecimal bd = new BigDecimal(usagePercent);
                BigDecimal rounded = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                usagePercent = rounded.doubleValue();
                if (usagePercent >= mMonitorInfo.threshold) {
                    // Type counts are computed only when a report is sent, and from the same
                    // listing that produced the count.
                    Map<String, Integer> counts = FdUtils.countFdTypes(files);
                    FdInfo fdInfo = new FdInfo();
                    fdInfo.reportTime = System.currentTimeMillis();
                    if (lifecycleListener != null) {
                        fdInfo.appName = CommonUtil.extractClassName(lifecycleListener.getCachedTopActivityName());
                    }
                    fdInfo.fdCount = fd;
                    fdInfo.maxFdLimit = maxFd;
                    fdInfo.usagePercent = usagePercent;
                    fdInfo.fdTypeCounts = FdUtils.mapToJson(counts);
                    fdInfo.topFdTypes = FdUtils.topFdTypes(counts);
                    ReportFacade.reportInfo(getTaskName(), fdInfo);
                }

                scheduleCheck();
            } catch (Throwable e) {
                // This path does not call scheduleCheck, so after an exception no further check is
                // posted.
                recordFailure();
                LogX.e("exception found in getting fd runnable", e.getMessage());
            }
        }
    };

    /**
     * Returns true only when this failure pushed the count past five and stopped the task. Callers
     * use that to skip the rest of the sample.
     */
    private boolean recordFailure() {
        exceedCount++;
        if (exceedCount <= 5) {
            return false;
        }
        stop();
        return true;
    }

    private void scheduleCheck() {
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                if (isPaused() || handler == null) {
                    return;
                }

                // Clearing first keeps at most one check queued, even if scheduleCheck is called
                // from both tryResume and checkRunnable.
                handler.removeCallbacksAndMessages(null);

                LogX.d("FdTask", "fd task will call after delay: " + mMonitorInfo.interval * 1000);
                handler.postDelayed(checkRunnable, mMonitorInfo.interval * 1000);
            }
        });
    }

}
