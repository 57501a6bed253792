/*
 * Watches display changes for a swipe activity and asks it to redraw its card view when display 1
 * changes. register builds one DisplayListener, holds the activity only through a weak reference
 * and has callbacks delivered on the main looper. unregister removes the listener and clears the
 * field, so a later register can install a new one.
 */
package app.swipe.bridge;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.activity.NewSwipeActivity;

import java.lang.ref.WeakReference;

public class DisplayRotationWatcher {

    private DisplayManager.DisplayListener displayListener;
    private WeakReference<NewSwipeActivity> activityRef;

    public void register(NewSwipeActivity activity) {
        // While a listener is installed, repeated register calls do nothing, and the activity
        // passed to them is ignored until unregister has run.
        if (displayListener == null) {
            activityRef = new WeakReference<>(activity);
            displayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    LogUtil2.i("BroadcastRegisterDealer", "display add:" + displayId);
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    LogUtil2.i("BroadcastRegisterDealer", "display change:" + displayId);
                    // Changes to any display other than id 1 are only logged.
                    if (displayId == 1) {
                        NewSwipeActivity currentActivity = activityRef.get();
                        // The weak reference lets the activity be collected while the listener is
                        // still registered; once it is gone, the change is dropped.
                        if (currentActivity == null) {
                            return;
                        }
                        // Display.getRotation on the activity needs API 30 (R), so on older
                        // releases no refresh happens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            LogUtil2.d("BroadcastRegisterDealer", "onReceive->rotation: " + currentActivity.getDisplay().getRotation());
                            currentActivity.refreshCardView();
                        }
                    }
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                    LogUtil2.i("BroadcastRegisterDealer", "display remove:" + displayId);
                }
            };
            DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        }
    }

    public void unregister(Context context) {
        if (displayListener != null) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
    }
}
