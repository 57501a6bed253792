package com.vivo.pay.swipe.finger;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.vivo.pay.base.common.verify.utils.FingerRectUtils;

/**
 * Tells the swipe page where the in-display fingerprint icon is, so it can keep its views clear
 * of it.
 */
public class FingerManager {

    /**
     * Told once the sensor area is known, and when it changes.
     */
    public interface Callback {
        void onReady();

        void onStatusChanged(int status);
    }

    /**
     * Bound to the main looper, so onReady always runs on the main thread, after create has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private Rect fingerRect;

    private FingerManager(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads the sensor area of the activity's display and reports it on the main thread.
     */
    public static FingerManager create(Activity activity, Callback callback) {
        final FingerManager manager = new FingerManager(callback);
        // A front sensor (type 4) has no area on screen, so fingerRect stays null and the icon
        // counts as not shown.
        manager.fingerRect = FingerType.getFingerType(activity) == 4 ? null : FingerRectUtils.getFingerprintSensorRect(activity);
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // release may have cleared the callback before this post runs.
                if (manager.callback != null) {
                    manager.callback.onReady();
                }
            }
        });
        return manager;
    }

    /**
     * 0 when there is no sensor area.
     */
    public int getFingerTop() {
        return fingerRect != null ? fingerRect.top : 0;
    }

    public boolean isFingerIconShown() {
        return fingerRect != null && !fingerRect.isEmpty();
    }

    /**
     * Drops a pending onReady too, so nothing reaches a page that has gone.
     */
    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
