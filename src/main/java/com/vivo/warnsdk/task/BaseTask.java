/*
 * Gives monitoring tasks a shared lifecycle. setMonitorInfo supplies the config, start marks the
 * task started only inside its time window, and save forwards records to reporting until the
 * configured record count is reached. stop resets the counter and posts resource release to the UI
 * thread. Pausing is tracked as a set of integer reasons, and the paused flag clears only when
 * tryResume has lifted the last one. save does nothing unless start succeeded first, and it calls
 * stop itself once the count or the time window runs out.
 */
package com.vivo.warnsdk.task;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.debug.DebugManager;
import com.vivo.warnsdk.debug.HistoryInfo;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

/**
 * 任务基类
 */
public abstract class BaseTask implements Task {

    public static final String TAG = "BaseTask";

    /**
     * 任务配置信息
     */
    public MonitorConfig mMonitorInfo;

    /**
     * 任务是否启动
     */
    private volatile boolean mIsStarted = false;
    /**
     * 任务是否暂停执行
     */
    private volatile boolean mIsPaused = false;

    /**
     * Being a set, pausing twice for the same reason keeps one entry, so a single tryResume lifts
     * it.
     */
    private CopyOnWriteArraySet<Integer> mPauseReasons = new CopyOnWriteArraySet<>();

    /**
     * 已保存的采集数据条数，达到最大记录数后停止该任务，任务停止时清零
     */
    private int mSaveCounter = 0;

    public BaseTask() {

    }

    /**
     * 在UI线程中释放资源
     */
    protected abstract void releaseOnUiThread();

    @Override
    public MonitorConfig getMonitorInfo() {
        return mMonitorInfo;

    }

    /**
     * 任务是否在可运行的时间范围内
     *
     * @return
     */
    @Override
    public boolean isCanWork() {
        if (null == mMonitorInfo) {
            return false;
        }
        boolean isRight = false;
        // startTime is exclusive and an endTime of 0 or less means no end. Example: with startTime
        // 1000 and now 1500, endTime 0 gives true and endTime 1200 gives false.
        if (System.currentTimeMillis() > mMonitorInfo.startTime) {
            if (mMonitorInfo.endTime > 0 && System.currentTimeMillis() > mMonitorInfo.endTime) {
                //超过时间范围，正常结束
                LogX.d(TAG, "task expired: " + getTaskName());
            } else {
                isRight = true;
            }
        } else {
            LogX.d(TAG, "task does not reach the start time.");
        }
        return isRight;
    }

    @Override
    public boolean isPaused() {
        return mIsPaused;
    }

    @Override
    public boolean isPausedBy(int reason) {
        return mPauseReasons.contains(reason);
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * 按指定原因暂停任务
     *
     * @param reason
     */
    public void pause(int reason) {
        // mIsPaused is set here and cleared only in tryResume when no reasons remain.
        mPauseReasons.add(reason);
        if (!mPauseReasons.isEmpty()) {
            LogX.w(TAG, getTaskName() + " is paused. by reason: " + reason);
            mIsPaused = true;
        }
    }

    /**
     * 保存采集信息，判断是否超过最大记录数,上报一条记录
     *
     * @param reportInfo
     */
    public void save(ReportInfo reportInfo) {
        // Records arriving before start or after stop are dropped, even inside the time window.
        if (null == reportInfo || !isStarted()) {
            LogX.d("task can not work:" + getTaskName());
            return;
        }

        // isCanWork fails on a null config, so recordCount is read only when a config exists. A
        // record arriving outside the window, or when recordCount is 0 or less, stops the task
        // instead of being reported.
        if (isCanWork() && mSaveCounter < mMonitorInfo.recordCount) {
            LogX.d("save task: " + getTaskName() + " info " + reportInfo.toString());
            if (LogX.isRecordLog()) {
                try {
                    //记录上报数据，用于调试
                    HistoryInfo historyInfo = new HistoryInfo();
                    historyInfo.type = getTaskName();
                    historyInfo.info = reportInfo.toJson().toString();
                    DebugManager.getInstance().saveHistoryInfo(historyInfo);
                } catch (JSONException e) {
                    LogX.e("save task error", e);
                }
            }
            switch (reportInfo.getReportType()) {
                case 1:
                    ReportFacade.cache(reportInfo.getEventId(), reportInfo.toMap());
                    break;
                case 0:
                    ReportFacade.report(reportInfo.getEventId(), reportInfo.toMap());
                    break;
                case -1:
                    //不上报
                    break;
                default:
                    LogX.e(TAG, "report failed: wrong report type.");
                    break;
            }

            // Every record in the window counts, including type -1 and unknown types. Example:
            // with recordCount 30, the 30th save sends a maxCountJob business event and stops the
            // task, which resets the counter to 0.
            mSaveCounter++;
            if (mSaveCounter > 0 && mMonitorInfo.recordCount > 0 && mSaveCounter == mMonitorInfo.recordCount) {
                //统计数据到达最大值
                LogX.d("taskName = " + getTaskName() + " maxCount = " + mSaveCounter);

                HashMap<String, String> businessInfo = new HashMap<>();
                businessInfo.put("taskName", getTaskName());
                businessInfo.put("maxCount", String.valueOf(mSaveCounter));
                ReportFacade.reportBusinessInfo("maxCountJob", businessInfo, false);

                stop();
            }
        } else {
            stop();
        }
    }

    /**
     * 设置任务配置信息，未下发最大记录数时按监测项使用默认值
     */
    public void setMonitorInfo(MonitorConfig monitorInfo) {
        if (monitorInfo != null && monitorInfo.spare1 == 0) {
            monitorInfo.spare1 = 0;
        }
        if (monitorInfo != null) {
            mMonitorInfo = monitorInfo;
            // Defaults apply only when the config leaves recordCount at 0; an unlisted monitor ID
            // keeps 0, so save stops the task at its first record.
            if (mMonitorInfo.recordCount == 0) {
                //当没有下发recordCount时，使用默认值
                String monitorId = monitorInfo.monitorId;
                if ("00000002".equals(monitorId)) {
                    mMonitorInfo.recordCount = 30;
                } else if ("00000003".equals(monitorId)) {
                    mMonitorInfo.recordCount = 30;
                } else if ("00000004".equals(monitorId)) {
                    mMonitorInfo.recordCount = 100;
                } else if ("00000005".equals(monitorId)) {
                    mMonitorInfo.recordCount = 10;
                } else if ("00000006".equals(monitorId)) {
                    mMonitorInfo.recordCount = 100;
                } else if ("00000007".equals(monitorId)) {
                    mMonitorInfo.recordCount = 10;
                } else if ("00000008".equals(monitorId)) {
                    mMonitorInfo.recordCount = 1000;
                } else if ("00000009".equals(monitorId)) {
                    mMonitorInfo.recordCount = 1000;
                }
            }
        } else {
            // A null config is replaced by an empty one, so later reads of mMonitorInfo do not hit
            // null.
            mMonitorInfo = new MonitorConfig();
        }
    }

    /**
     * 启动任务，更新任务状态
     */
    public void start() {
        // Outside the time window this is a no-op; it does not check whether the task is already
        // started.
        if (!isCanWork()) {
            return;
        }
        mIsStarted = true;
        LogX.d(TAG, "start task :" + getTaskName());
    }

    /**
     * 停止任务，更新任务状态并清空保存计数
     */
    public void stop() {
        LogX.d(TAG, "stop task: " + getTaskName());
        // Release and the power-listener check run through executeToUI, while the counter and
        // started flag are reset on the calling thread.
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                releaseOnUiThread();
                TaskManager.getInstance().unregisterPowerListenersIfIdle();
            }
        });
        mSaveCounter = 0;
        mIsStarted = false;
    }

    @Override
    public void tryResume(int reason) {
        // Removing an absent reason changes nothing, but if the set is already empty the task is
        // still marked resumed.
        boolean remove = mPauseReasons.remove(reason);
        if (mPauseReasons.isEmpty()) {
            LogX.w(TAG, getTaskName() + " is resumed. by reason: " + reason);
            mIsPaused = false;
        } else if (remove) {
            LogX.d(TAG, getTaskName() + "(still in pause) lift pause reason: " + reason);
        }
    }

    @Override
    public boolean isHitWhiteList(String processName) {
        // Accepts every process unless a subclass overrides it.
        return true;
    }

    @Override
    public boolean isRequireHook() {
        return false;
    }

}
