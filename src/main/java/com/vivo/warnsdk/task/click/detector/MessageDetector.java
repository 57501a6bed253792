/*
 * Watches the main looper's dispatch logs and treats the dispatch of a Toast callback as a
 * response to the click. The printer is installed once, at construction, and replaces any printer
 * already set on the main looper; start and stop only switch the flag it checks.
 */
package com.vivo.warnsdk.task.click.detector;

import android.os.Looper;
import android.util.Printer;

public class MessageDetector extends Detector {
    private boolean enabled;
    public MessageDetector() {
        // 安装消息监听器
        installMessageLogging();
    }

    private void installMessageLogging() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (!enabled) {
                    return;
                }
                if (x.startsWith(">>>>> Dispatching") && x.contains("Toast$CallbackBinder")) {
                    notifyMonitor();
                }
            }
        });
    }

    @Override
    public void stop() {
        enabled = false;
    }

    @Override
    public void start() {
        enabled = true;
    }
}
