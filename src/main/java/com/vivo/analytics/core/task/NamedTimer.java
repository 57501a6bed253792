/*
 * Measures elapsed time on the elapsedRealtime clock and can rename the current thread for the
 * span between beginNamed and finish. Both fields are plain instance state, so a begin and its
 * finish must run on the same thread with no other begin in between.
 */
package com.vivo.analytics.core.task;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class NamedTimer {

    private static final String TAG = "NamedValue";

    private static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(2);

    private long startTime = 0;
    private String previousName = "";


    public void begin() {
        beginNamed("");
    }

    public long end() {
        return finish(-1, "", true);
    }

    public void reset() {
        startTime = 0L;
        previousName = "";
    }

    public void beginNamed(String name) {
        startTime = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(name)) {
            String currentName = Thread.currentThread().getName();
            // Example: on a thread named "pool-1-thread-2", beginNamed("v-upload") saves that name
            // and renames the thread; finish sets it back.
            previousName = TextUtils.isEmpty(currentName) ? "" : currentName;
            Thread.currentThread().setName(name);
        }

    }

    public long finish(int what, String logname, boolean checkTimeout) {
        long useTime = SystemClock.elapsedRealtime() - startTime;
        if (!TextUtils.isEmpty(previousName)) {
            Thread.currentThread().setName(previousName);
        }
        startTime = 0L;
        previousName = "";
        return useTime;
    }


}
