/*
 * Counts a window being added, as reported by WindowAddManager, as a response: start and stop add
 * and remove this listener, and each onViewAdded ends the watch.
 */
package com.vivo.warnsdk.task.click.detector;

import com.vivo.warnsdk.task.window.hook.WindowAddManager;

public class RegistryDetector extends Detector implements WindowAddManager.WindowAddListener {
    @Override
    public void stop() {
        WindowAddManager.getInstance().removeListener(this);
    }

    @Override
    public void start() {
        WindowAddManager.getInstance().addListener(this);
    }

    @Override
    public void onViewAdded() {
        notifyMonitor();
    }
}
