/*
 * Builds a non-cancelable confirmation dialog around a caller-given message and reports its events
 * to VivoNfcAdapter2 under id 14. The positive button sends click code 1 and the negative sends 2,
 * dismissal calls dismissWalletDialog, and showDialog sends a show event. All setup happens in the
 * constructor. Callers then use showDialog, isDialogShowing and dismissDialog, each of which
 * checks the dialog for null and its showing state first.
 */
package com.vivo.nfc.view;

import nfc.res.ui.dialog.ids.StringRes;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.NfcUtil;
import com.vivo.pay.base.common.util.LogUtil2;

public class ConfirmConnectDialog {
    private static final String TAG_TAG = "ConfirmConnectDialog";

    public ConfirmConnectDialog(Context context, boolean interceptBackKey, boolean applyWindowAttributes, boolean cancelOnTouchOutside, String message, boolean disableWindowAllUserFlags) {
        LogUtil2.d(TAG_TAG, "ConfirmConnectDialog()");
        VDialogBuilder vDialogBuilder = new VDialogBuilder(context, -1);
        Resources resources = context.getResources();
        // Line breaks are stripped and the text is put in quotes
        String replaceMessage = "\"" + message.replaceAll("\\r|\\n", "") + "\"";
        vDialogBuilder.applyMessage(String.format(resources.getString(StringRes.confirm_connect_message_format), replaceMessage));
        // Not cancelable; set before the buttons are added.
        vDialogBuilder.applyCancelable(false);
        vDialogBuilder.applyPositiveButton(resources.getString(StringRes.confirm_connect_positive), (dialog, i) -> {
            LogUtil2.d(TAG_TAG, "onPositiveButton()");
            VivoNfcAdapter2.getInstance().setNfcDialogClick(14, 1);
        });
        vDialogBuilder.setNegativeButton(resources.getString(StringRes.confirm_connect_negative), (dialog, i) -> {
            LogUtil2.d(TAG_TAG, "onNegativeButton()");
            VivoNfcAdapter2.getInstance().setNfcDialogClick(14, 2);
        });
        vDialogBuilder.applyOnDismissListener(dialog -> {
            LogUtil2.d(TAG_TAG, "OnDismissListener()");
            VivoNfcAdapter2.getInstance().dismissWalletDialog(14);
        });
        this.dialog = vDialogBuilder.create();
        Window window = this.dialog.getWindow();
        if (window != null) {
            // All-user window flags are applied by default; passing true for
            // disableWindowAllUserFlags skips them.
            if (disableWindowAllUserFlags == false) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // The same overlay type as in the other wrappers.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (interceptBackKey) {
            // Returning true consumes the back key so it does nothing; any other key returns false
            // and keeps its normal handling.
            this.dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG_TAG,"KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }
        if (window != null && applyWindowAttributes) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
    }

    /**
     * Package-private and assigned once in the constructor from the builder.
     */
    VDialog dialog;

    public void dismissDialog() {
        if (dialog !=null && dialog.isShowing()) {
            LogUtil2.d(TAG_TAG, "dismissDialog()");
            // Dismissing also runs the dismiss listener set in the constructor, which reports
            // dismissWalletDialog(14).
            dialog.dismiss();
        }
    }
    public boolean isDialogShowing() {
        LogUtil2.d(TAG_TAG, "isShowing()");
        return dialog !=null && dialog.isShowing();
    }

    public void showDialog() {
        if (dialog != null && !this.dialog.isShowing()) {
            LogUtil2.d(TAG_TAG, "showDialog()");
            this.dialog.show();
            // The show event is reported only when the dialog goes from hidden to shown, so
            // repeated calls do not report it twice.
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(14);
        }
    }
}
