/*
 * Base for the response detectors: ClickMonitor calls start and stop around each watch, and a
 * subclass calls notifyMonitor when it sees a response, which ends the watch as answered.
 */
package com.vivo.warnsdk.task.click.detector;

import com.vivo.warnsdk.task.click.ClickMonitor;

public abstract class Detector {
    public abstract void start();
    public abstract void stop();

    // 通知 ClickMonitor 事件已触发
    protected void notifyMonitor() {
        ClickMonitor.getInstance().stopMonitoring();
    }
}
