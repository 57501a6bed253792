package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.view.View;

import app.res.ids2.ColorResIds;

import com.vivo.pay.base.common.callback.DialogListener;
import com.vivo.wallet.base.component.view.CommonDialog;

/**
 * Checks of the device's system software.
 */
public class DeviceUtils {

    /**
     * Whether the ROM is version 3.0 or later (its notifications use the ROM 3 small icon).
     */
    public static boolean isRomVersionAtLeast3() {
        // The version is compared as a float, and 3.0 itself counts.
        return RomUtils.getRomVersion() >= 3.0f;
    }

    /**
     * {longitude, latitude} of the device's last known fix; "0" for both without one.
     */
    public static String[] getLngAndLat() {
        String[] location = LocationUtil.getLocation();
        // LocationUtil returns an empty array without a fix or permission. Any length other than 2
        // falls back to {"0", "0"}.
        return location.length == 2 ? location : new String[]{"0", "0"};
    }

    /**
     * Asks the user with the given message; the buttons close the dialog and tell the listener.
     */
    public static void showRequestDialog(Activity activity, int messageResId, final DialogListener listener) {
        // The listener is called without a null check, so it must not be null.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessageResId(messageResId);
        dialog.setPositiveButtonRes(ColorResIds.positiveButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener never sees it
                // still open.
                dialog.dismiss();
                listener.onPositive();
            }
        });
        dialog.setNegativeButtonRes(ColorResIds.negativeButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        // This must come after the setters, so the message and button texts reach the views before
        // show().
        dialog.refreshViews();
        dialog.show();
    }
}
