/*
 * Builds a disclaimer dialog with an icon, a message and two buttons, and reports its events to
 * VivoNfcAdapter2 under id 10. Through private helpers, the positive button reports click code 1
 * and the negative reports 2; dismissal calls dismissWalletDialog, and showDialog sends a show
 * event. The constructor also applies window flags, the overlay type, the home-key flag and
 * back-key handling. Afterwards, showDialog, isDialogShowing and dismissDialog act on the built
 * dialog.
 */
package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import nfc.res.ui.dialog.ids.StringRes;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.NfcUtil;
import com.vivo.pay.base.common.util.LogUtil2;

public class OpenShareDisclaimerDialog {
    private static final String TAG_TAG = "OpenVivoShareDisclaimerDialog";
    private VDialog dialog;
    /**
     * The three flags are copied from the constructor; only applyWindowAttributes is read again,
     * later in the constructor.
     */
    private boolean interceptBackKey;
    private boolean applyWindowAttributes;
    private boolean cancelOnTouchOutside;

    public OpenShareDisclaimerDialog(Context context, boolean interceptBackKey, boolean applyWindowAttributes, boolean cancelOnTouchOutside, boolean disableWindowAllUserFlags) {
        this.interceptBackKey = interceptBackKey;
        this.applyWindowAttributes = applyWindowAttributes;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        VDialogBuilder builder = new VDialogBuilder(context, -2);
        builder.applyIconResId(DrawableIds.share_disclaimer_drawable);
        VDialogBuilder messageBuilder = builder.applyMessageResId(StringRes.share_disclaimer_message);
        messageBuilder.applyPositiveButtonResId(StringRes.share_disclaimer_positive, (dialog, which) -> {
            onPositiveButton(dialog, which);
        });
        messageBuilder.applyNegativeButtonResId(StringRes.share_disclaimer_negative, (dialog, which) -> {
            onNegativeButton(dialog, which);
        });
        messageBuilder.applyOnDismissListener((dialog) -> {
            VivoNfcAdapter2.getInstance().dismissWalletDialog(10);
        });
        dialog = messageBuilder.create();
        // Touch-outside handling is set right after create, before the window is configured.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.onDeprecatedHook();
        Window window = dialog.getWindow();
        if (window != null) {
            // All-user window flags are applied unless disableWindowAllUserFlags is true.
            if (disableWindowAllUserFlags == false) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // The overlay type lets the dialog show from a non-activity context.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        if (window != null && this.applyWindowAttributes) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        if (interceptBackKey) {
            // Only the back key is consumed; other keys return false and reach their default
            // handling.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG_TAG,"KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }
    }
    private void reportCancelled() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(10, 2);
    }
    /**
     * The button handlers only log and report; they do not dismiss the dialog themselves.
     */
    private void onPositiveButton(DialogInterface dialog, int which) {
        LogUtil2.d(TAG_TAG, "onPositiveButton()");
        reportConfirmed();
    }

    private void onNegativeButton(DialogInterface dialog, int which) {
        LogUtil2.d(TAG_TAG, "onNegativeButton()");
        reportCancelled();
    }

    private void reportConfirmed() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(10, 1);
    }

    /**
     * Does nothing when the dialog is already hidden; otherwise dismissal also triggers the
     * dismissWalletDialog(10) report.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            LogUtil2.d(TAG_TAG, "dismissDialog()");
            dialog.dismiss();
        }
    }
    public boolean isDialogShowing() {
        LogUtil2.d(TAG_TAG, "isShowing()");
        return dialog !=null && dialog.isShowing();
    }

    public void showDialog() {
        // The show event is reported only when this call actually shows the dialog.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            LogUtil2.d(TAG_TAG,"mOpenVivoShareDisclaimerDialog is show ");
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(10);
        }
    }

}
