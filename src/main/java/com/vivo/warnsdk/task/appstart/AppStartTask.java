/*
 * Runs app-start monitoring as a task that requires the instrumentation hook. start() proceeds
 * only once and only while the task may work; it clamps the record count and then reports any
 * record parked in pendingRecord before the task began. stop() removes the instrumentation hook
 * and logs whether the hook is still installed afterwards.
 */
package com.vivo.warnsdk.task.appstart;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.hook.InstrumentationHooker;

import vivo.util.VLog;

/**
 * 应用启动监控
 */

public class AppStartTask extends BaseTask {
    /**
     * Static and volatile so that a record stored from another thread before start() is visible
     * there; it is cleared after reporting so it is sent once.
     */
    public static volatile BaseReportInfo pendingRecord = null;

    private void normalizeSampleRate() {
        MonitorConfig cfg = this.mMonitorInfo;
        if (cfg == null) {
            return;
        }
        // A count outside 1..100, such as 0 or 150, becomes 30; a count of 50 is kept.
        if (cfg.recordCount < 1 || cfg.recordCount > 100) {
            cfg.recordCount = 30;
        }
    }

    @Override
    public boolean isRequireHook() {
        return true;
    }

    @Override
    protected void releaseOnUiThread() {
    }

    @Override
    public String getTaskName() {
        return "appstart";
    }

    @Override
    public void start() {
        if (!this.isCanWork() || this.isStarted()) {
            return;
        }
        super.start();
        normalizeSampleRate();
        if (pendingRecord != null) {
            ReportFacade.reportInfo(this.getTaskName(), pendingRecord);
            pendingRecord = null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // 还原
        InstrumentationHooker.unhook();
        VLog.d("AppStartTask", "is unhook instrumentation success: " + !InstrumentationHooker.isHooked());
    }

}
