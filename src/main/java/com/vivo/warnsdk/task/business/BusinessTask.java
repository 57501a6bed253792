/*
 * Filters business records and forwards them to the base task's storage, dropping any record whose
 * messageId is on the config manager's blacklist. Every configuration passed in is forced to
 * monitorType 2, and start() sets the record count to 10000.
 */
package com.vivo.warnsdk.task.business;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.ReportInfo;
import app.wallet.util.CollectionUtils;

import java.util.HashSet;

/**
 * APP性能监控的业务层上报
 *
 */

public class BusinessTask extends BaseTask {

    @Override
    protected void releaseOnUiThread() {
    }

    @Override
    public String getTaskName() {
        return "business";
    }

    @Override
    public void save(ReportInfo info) {
        // A null info is dropped. The blacklist check applies only to BusinessRecord instances;
        // any other ReportInfo is saved without filtering.
        if (info == null) {
            return;
        }
        HashSet<String> blackList = WarnConfigManager.getInstance().getBlackList();
        if (CollectionUtils.isNotEmpty(blackList)) {
            if (info instanceof BusinessRecord) {
                if (blackList.contains(((BusinessRecord) info).messageId)) {
                    return;
                }
            }
        }
        super.save(info);
    }

    @Override
    public void setMonitorInfo(MonitorConfig info) {
        // A null config is replaced by a fresh MonitorConfig, so the base task always receives one
        // with monitorType 2.
        if (info == null) {
            info = new MonitorConfig();
        }
        info.monitorType = 2;
        super.setMonitorInfo(info);
    }

    private void applyMonitorDefaults() {
        MonitorConfig cfg = this.mMonitorInfo;
        if (cfg == null) {
            return;
        }
        // Unlike the other tasks, which clamp only out-of-range counts, this overwrites any
        // configured value.
        cfg.recordCount = 10000;
    }

    @Override
    public void start() {
        if (!this.isCanWork() || this.isStarted()) {
            return;
        }
        super.start();
        this.applyMonitorDefaults();
    }
}
