package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import nfc.res.ui.dialog.ids.StringRes;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;

import com.torviria.widget.dialog.o00O0O;
import com.torviria.widget.dialog.o00Oo0;
import com.vivo.nfc.NfcAdapterWrapper;
import com.vivo.nfc.NfcUtil;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * Wraps a share disclaimer dialog. Its buttons and its dismissal are reported to the adapter under
 * id 10.
 */
public class OpenShareDisclaimerDialog {
    private static final String TAG_TAG = "OpenVivoShareDisclaimerDialog";
    private o00O0O dialog;
    private boolean interceptBackKey;
    private boolean applyWindowAttributes;
    private boolean cancelOnTouchOutside;

    public OpenShareDisclaimerDialog(Context context, boolean interceptBackKey, boolean applyWindowAttributes, boolean cancelOnTouchOutside, boolean disableWindowAllUserFlags) {
        this.interceptBackKey = interceptBackKey;
        this.applyWindowAttributes = applyWindowAttributes;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        o00Oo0 builder = new o00Oo0(context, -2);
        builder.Oooo0O0(DrawableIds.share_disclaimer_drawable);
        o00Oo0 messageBuilder = builder.OoooOoo(StringRes.share_disclaimer_message);
        messageBuilder.OoooO(StringRes.share_disclaimer_positive, (dialog, which) -> {
            onPositiveButton(dialog, which);
        });
        messageBuilder.Oooo0oO(StringRes.share_disclaimer_negative, (dialog, which) -> {
            onNegativeButton(dialog, which);
        });
        messageBuilder.OoooO0((dialog) -> {
            NfcAdapterWrapper.getInstance().dismissWalletDialog(10);
        });
        // dialog is assigned here and never set to null, so dismissDialog and showDialog do not
        // null-check it.
        dialog = messageBuilder.OooO0OO();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.OooOO0o();
        Window window = dialog.getWindow();
        if (window != null) {
            // Windows are flagged for all users unless the caller opts out.
            if (disableWindowAllUserFlags == false) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // 2038 is TYPE_APPLICATION_OVERLAY. This lets the dialog show from a non-activity
            // context.
            window.setType(2038);
        }
        if (window != null && this.applyWindowAttributes) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        // When enabled, back is consumed and never reaches the dialog. Other keys pass through.
        if (interceptBackKey) {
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
        NfcAdapterWrapper.getInstance().setNfcDialogClick(10, 2);
    }
    private void onPositiveButton(DialogInterface dialog, int which) {
        LogUtil2.d(TAG_TAG, "onPositiveButton()");
        reportConfirmed();
    }

    private void onNegativeButton(DialogInterface dialog, int which) {
        LogUtil2.d(TAG_TAG, "onNegativeButton()");
        reportCancelled();
    }

    private void reportConfirmed() {
        NfcAdapterWrapper.getInstance().setNfcDialogClick(10, 1);
    }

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
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            LogUtil2.d(TAG_TAG,"mOpenVivoShareDisclaimerDialog is show ");
            NfcAdapterWrapper.getInstance().setNfcDialogShowEvent(10);
        }
    }

}
