/*
 * Shows toasts with the application context from any thread, and only while the app is in the
 * foreground. Calls made off the main thread are posted to a handler on the main looper; empty
 * text is dropped before any thread switch. On ROM versions below 13.0 the toast is placed at the
 * bottom with a 64 dp offset; newer versions keep the default placement.
 */
package com.vivo.pay.base.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.vivo.ic.BaseLib;

import app.device.DensityUtils;

public class ToastUtils {
    // Below ROM 13.0 the toast is lifted from the bottom edge
    private static final boolean isNewOsVersion = RomUtils.getRomVersion() >= 13.0;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showToast(final String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final String text, final int duration) {
        // Null or empty text is dropped without logging.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (isMainThread()) {
            showToastInternal(text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastInternal(text, duration);
                }
            });
        }
    }

    private static void showToastInternal(final String text, final int duration) {
        // The foreground check runs on the main thread when the toast is shown, so a toast posted
        // from another thread is dropped if the app has left the foreground in the meantime.
        if (!AppForegroundUtils.isAppForeground(BaseLib.getContext())) {
            LogUtil2.d("ToastUtils", "Wallet app is not in Foreground");
            return;
        }
        Toast toastBuilder = Toast.makeText(BaseLib.getContext(), text, duration);
        int offsize = DensityUtils.dpToPx(BaseLib.getContext(), 64.0F);
        if (!isNewOsVersion) {
            // The 64 dp offset, converted to pixels, raises the toast from the bottom edge; it is
            // computed on every call but used only on older ROMs.
            toastBuilder.setGravity(Gravity.BOTTOM, 0, offsize);
        }
        toastBuilder.show();
    }
}
