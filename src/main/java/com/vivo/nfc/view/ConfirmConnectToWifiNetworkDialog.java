/*
 * Builds a dialog asking whether to connect to a named Wi-Fi network and reports its events to
 * VivoNfcAdapter2 under id 15. The positive button sends click code 1 and the negative sends 2,
 * dismissal calls dismissWalletDialog, and showDialog sends a show event. The constructor sets the
 * title, message, buttons, window flags and key handling. After that, showDialog, isDialogShowing
 * and dismissDialog act only after checking that the dialog is non-null and checking its showing
 * state.
 */
package com.vivo.nfc.view;

import nfc.res.ui.dialog.ids.StringRes;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.R;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.NfcUtil;
import com.vivo.pay.base.common.util.LogUtil2;

public class ConfirmConnectToWifiNetworkDialog {
    private static final String TAG_TAG = "ConfirmConnectToWifiNetworkDialog";
    private final VDialog dialog;

    public ConfirmConnectToWifiNetworkDialog(Context context, boolean interceptBackKey, boolean applyWindowAttributes, boolean cancelOnTouchOutside, String wifiName, boolean disableWindowAllUserFlags) {
        LogUtil2.d(TAG_TAG, "ConfirmConnectToWifiNetworkDialog()");
        VDialogBuilder vDialogBuilder = new VDialogBuilder(context, -1);
        vDialogBuilder.applyTitleResId(StringRes.connect_wifi_title);
        Resources resources = context.getResources();
        // wifiName goes into the format string as given, with no quoting or line-break removal.
        vDialogBuilder.applyMessage(String.format(resources.getString(StringRes.connect_wifi_message_format), wifiName));
        // The cancel label comes from the platform's internal string resources, not the app's own
        // resources.
        vDialogBuilder.applyNegativeButtonResId(R.string.cancel, (dialog, i) -> {
            LogUtil2.d(TAG_TAG, "onNegativeButton()");
            VivoNfcAdapter2.getInstance().setNfcDialogClick(15, 2);
        });
        vDialogBuilder.applyPositiveButtonResId(StringRes.connect_wifi_positive, (dialog, i) -> {
            LogUtil2.d(TAG_TAG, "onPositiveButton()");
            VivoNfcAdapter2.getInstance().setNfcDialogClick(15, 1);
        });
        vDialogBuilder.applyOnDismissListener(dialog -> {
            LogUtil2.d(TAG_TAG, "onDismiss()");
            VivoNfcAdapter2.getInstance().dismissWalletDialog(15);
        });
        this.dialog = vDialogBuilder.create();

        Window window = this.dialog.getWindow();
        if (window != null) {
            // All-user window flags are applied unless disableWindowAllUserFlags is true.
            if (disableWindowAllUserFlags == false) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // The overlay type lets the dialog be shown from a non-activity context.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (interceptBackKey) {
            // Only the back key is consumed by returning true; other keys return false and keep
            // their default handling.
            this.dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG_TAG,"KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }
        // Sets the home-key flag on the window's current attributes only when
        // applyWindowAttributes is true and a window exists.
        if (window != null && applyWindowAttributes) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
    }

    public void dismissDialog() {
        if (dialog != null && this.dialog.isShowing()) {
            LogUtil2.d(TAG_TAG, "dismissDialog()");
            this.dialog.dismiss();

        }
    }

    public boolean isDialogShowing() {
            LogUtil2.d(TAG_TAG, "isShowing()");
            return dialog !=null && dialog.isShowing();
    }

    public void showDialog() {
            if (dialog !=null && !this.dialog.isShowing()) {
                LogUtil2.d(TAG_TAG, "showDialog()");
                this.dialog.show();
                // Reported only when the dialog actually switches from hidden to shown.
                VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(15);
            }
    }
}
