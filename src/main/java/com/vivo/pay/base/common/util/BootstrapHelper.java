package com.vivo.pay.base.common.util;

import com.vivo.pay.base.common.base.ActivityStateMonitor;
import com.vivo.pay.base.common.base.BaseApplication;

/**
 * Start-up work that needs the running Application, run once from AppApplication after the SDKs
 * are set up.
 */
public class BootstrapHelper {

    private static boolean started;

    /**
     * Registers the activity state monitor, which the NFC notice dialog asks whether any activity
     * is alive. Later calls do nothing.
     */
    public static synchronized void start() {
        // Without an Application yet, started stays false, so a later call can still register.
        if (started || BaseApplication.getApplication() == null) {
            return;
        }
        // The flag is set under the class lock, so the monitor is registered at most once.
        started = true;
        ActivityStateMonitor.INSTANCE.register(BaseApplication.getApplication());
    }
}
