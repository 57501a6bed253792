/*
 * Builds and drives one system overlay yes/no dialog tied to NFC dialog id 16. The constructor
 * assembles the dialog with a VDialogBuilder and wires both buttons and dismissal to
 * VivoNfcAdapter2 reports. It then applies the window type, user flags and key handling.
 * showDialog4, isShowing2 and dismissDialog5 act on the dialog stored by the latest construction;
 * before any construction the shared field is null, so they do nothing or return false.
 */
package com.vivo.nfc.view;

import mifare.res.ids.StringIds;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.util.LogUtil2;

public class BeamShareDialog {
    /**
     * Static, so every instance shares it; each new BeamShareDialog replaces the previous dialog
     * without dismissing it.
     */
    private static VDialog dialog;

    public BeamShareDialog(Context context,
                           boolean disposeBackKey,
                           boolean disposeHomeKey,
                           boolean disposeTouchOutside,
                           boolean isOwnerUser) {
        LogUtil2.d("BeamShareDialog", "BeamShareDialog()");
        VDialogBuilder allUserDialogBuilder = new VDialogBuilder(
                context,
                -1);
        allUserDialogBuilder.applyMessageResId(
                StringIds.stringId04);

        allUserDialogBuilder.applyPositiveButtonResId(
                com.android.internal.R.string.yes,
                (dialog, which) -> {
                    LogUtil2.d("BeamShareDialog", "onPositiveButton");
                    // Both buttons report against id 16 and differ only in the second argument: 1
                    // here, 2 for the negative button.
                    VivoNfcAdapter2.getInstance().setNfcDialogClick(16, 1);
                });

        allUserDialogBuilder.applyNegativeButtonResId(
                com.android.internal.R.string.no,
                (dialog, which) -> {
                    LogUtil2.d("BeamShareDialog", "onNegativeButton");
                    VivoNfcAdapter2.getInstance().setNfcDialogClick(16, 2);
                });

        allUserDialogBuilder.applyOnDismissListener(dialog -> {
            LogUtil2.d("BeamShareDialog", "OnDismissListener");
            // Runs on every close, whether from a button, an outside touch or dismissDialog5, so
            // id 16 is reported once per close.
            VivoNfcAdapter2.getInstance().dismissWalletDialog(16);
        });

        dialog = allUserDialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Only non-owner users get the all-user window flags; the owner keeps the default
            // flags.
            if (!isOwnerUser) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // The overlay type lets the dialog appear without an activity.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        dialog.setCanceledOnTouchOutside(disposeTouchOutside);
        if (disposeBackKey) {
            // Returning true consumes the back key so the dialog stays open; any other key returns
            // false and keeps its default handling.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i("BeamShareDialog", "KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }

        // Skipped when the window is null, so the home-key flag is then never set.
        if (window != null && disposeHomeKey) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            NfcUtil.setHomeKeyDispatchedFlag(layoutParams);
        }
    }

    public void dismissDialog5() {
        if (dialog != null && dialog.isShowing()) {
            LogUtil2.d("BeamShareDialog", "dismissDialog()");
            dialog.dismiss();
        }
    }

    public boolean isShowing2() {
        LogUtil2.d("BeamShareDialog", "isShowing()");
        return dialog != null && dialog.isShowing();
    }

    public void showDialog4() {
        // Guarded so that a second call while the dialog is showing neither shows it again nor
        // reports the show event twice.
        if (dialog != null && !dialog.isShowing()) {
            LogUtil2.d("BeamShareDialog", "showDialog()");
            dialog.show();
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(16);
        }
    }
}
