/*
 * Shows an overlay dialog with confirm and cancel buttons that offers an app download. The
 * positive button opens an app-store page and reports a click; the negative button only reports a
 * click. Any dismissal tells VivoNfcAdapter2 through dismissWalletDialog, and showDialog reports a
 * show event. The constructor booleans choose outside-touch cancelling, all-user window flags, the
 * home-key flag and back-key handling.
 */
package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import mifare.res.ids.StringIds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.DialogUtils;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.util.LogUtil2;

public class WalletDownloadDialog2 {
    private Dialog dialog;
    private Context context;
    private boolean useCustomAttributes;
    private boolean cancelOnTouchOutside;
    private boolean cancelOnBack;

    public WalletDownloadDialog2(Context context, boolean cancelOnBack, boolean useCustomAttributes, boolean cancelOnTouchOutside, boolean isShowWalletDownload) {
        this.context = context;
        this.cancelOnBack = cancelOnBack;
        this.useCustomAttributes = useCustomAttributes;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        // Floating mode is set once at construction, before the dialog is built.
        DialogUtils.setFloating(true);
        VDialogBuilder builder = new VDialogBuilder(context, -2);
        builder.setIcon(DrawableIds.drawableId05);
        builder.setTitle(StringIds.stringId65);
        builder.setPositiveButton(StringIds.stringId01, (dialog, which) -> onPositiveButton(dialog, which));
        builder.setNegativeButton(StringIds.stringId64, (dialog, which) -> onNegativeButton(dialog, which));
        // Runs on every dismissal, whether from a button, outside touch or dismissDialog.
        builder.setOnDismissListener(dialog -> VivoNfcAdapter2.getInstance().dismissWalletDialog(9));
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // When isShowWalletDownload is false the window gets NfcUtil's all-user flags.
            if (!isShowWalletDownload) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY); //锁屏界面弹框显示
        }

        // useCustomAttributes only controls the home-key flag.
        if (window != null && useCustomAttributes) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        if (cancelOnBack) {
            // When cancelOnBack is true the back key is consumed, so back does not close the
            // dialog.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i("WalletDownloadDialog", "KEYCODE_BACK");
                    return true;//拦截Back键
                }
                return false;
            });
        }

    }

    /**
     * Opens the store page in a set package; NEW_TASK is needed because the context may not be an
     * activity, and a failure such as a missing store app is only logged.
     */
    private void openAppStore() {
        try {
            Uri download = Uri.parse("market://details?id=com.vivo.wallet");
            Intent intent = new Intent(Intent.ACTION_VIEW, download);
            intent.setPackage("com.evmerel.appstore");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.d("WalletDownloadDialog", "openAppStore e =" + e.toString());
        }
    }

    private void onPositiveButton(DialogInterface dialog, int which) {
        LogUtil2.i("WalletDownloadDialog", "onPositiveButton");
        openAppStore();
        // The click is reported after the launch attempt, even if that attempt failed.
        reportPositiveClick();
    }

    private void onNegativeButton(DialogInterface dialog, int which) {
        LogUtil2.i("WalletDownloadDialog", "onNegativeButton");
        reportNegativeClick();
    }

    /**
     * Both reports use the same first argument as the show and dismiss events; only the second
     * value tells the buttons apart.
     */
    private void reportNegativeClick() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(9, 2);
    }

    private void reportPositiveClick() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(9, 3);
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            LogUtil2.i("WalletDownloadDialog", "dismissDialog");
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        LogUtil2.i("WalletDownloadDialog", "isShowing");
        return dialog.isShowing();
    }


    public void showDialog() {
        // A dialog already showing is left alone and no second show event is reported.
        if (!dialog.isShowing()) {
            LogUtil2.i("WalletDownloadDialog", "showDialog");
            dialog.show();
            // 上报日志统计
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(9);
        }
    }
}
