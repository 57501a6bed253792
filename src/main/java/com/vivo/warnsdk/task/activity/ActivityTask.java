/*
 * Monitors activity starts and requires the instrumentation hook. It starts only when not already
 * running, reports any record held in pendingReport once it starts, and unhooks instrumentation on
 * stop.
 */
package com.vivo.warnsdk.task.activity;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.InstrumentationHooker;

import vivo.util.VLog;

/**
 * Activity启动监测任务
 */

public class ActivityTask extends BaseTask {

    /**
     * Static, so it is shared by every instance; start reports it once and clears it.
     */
    public static volatile BaseReportInfo pendingReport;

    @Override
    public void start() {

        // Unlike BaseTask.start, a second start while running is ignored.
        if (!isCanWork() || isStarted()) {
            return;
        }

        super.start();

        //检测并修正容纳最大记录数
        clampMaxCount();

        //上报任务启动前暂存的数据
        if (pendingReport != null) {
            // Sent straight through ReportFacade, so it bypasses save and does not count toward
            // recordCount.
            ReportFacade.reportInfo(getTaskName(), pendingReport);
            pendingReport = null;
        }

    }

    @Override
    public void stop() {
        super.stop();
        // Unhooks after the base stop, whatever hook needs other tasks have.
        InstrumentationHooker.unhook();
        VLog.d("ActivityTask", "is unhook instrumentation success: " + !InstrumentationHooker.isHooked());
    }

    @Override
    public String getTaskName() {
        return "activitystart";
    }

    @Override
    public boolean isRequireHook() {
        return true;
    }

    @Override
    protected void releaseOnUiThread() {
        // nothing to do.
    }

    /**
     * 容纳最大记录数传值范围[1,100]，超出范围时使用30
     */
    private void clampMaxCount() {

        if (mMonitorInfo == null) {
            return;
        }
        int maxCount = mMonitorInfo.recordCount;
        // Example: a recordCount of 0 or 150 becomes 30, while 100 stays.
        if (maxCount < 1 || maxCount > 100) {
            mMonitorInfo.recordCount = 30;
        }
    }
}
