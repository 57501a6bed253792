package com.vivo.pay.application;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for the start's work on worker threads: AppApplication reads the CPLC from the secure
 * element and stores it in the prefs. Tests that drive the secure element, the account or the
 * backend themselves wait for it first, so the start's reads don't interleave with theirs.
 */
public final class StartWork {

    private StartWork() {
    }

    /** Waits (up to 30 s) until the start stored the CPLC, and returns it ("" if it never came). */
    public static String awaitCplc() throws InterruptedException {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // An empty string means the CPLC is not stored yet.
        String cplc = (String) prefs.getValue("cplc", "");
        // 600 rounds of 50 ms give the 30 s limit. Each round idles the main looper, so work the
        // start posted there can finish.
        for (int i = 0; i < 600 && cplc.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            cplc = (String) prefs.getValue("cplc", "");
        }
        return cplc;
    }
}
