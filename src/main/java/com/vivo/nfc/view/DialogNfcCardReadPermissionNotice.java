/*
 * Runs an activity that shows a card-read permission notice dialog and sends the user's choice out
 * as broadcasts. onCreate exits at once below SDK 33; otherwise it reads three boolean extras,
 * prepares the window and builds the dialog. Confirm or cancel broadcasts the chosen value,
 * reports a click under id 2 to VivoNfcAdapter2 and finishes. Dismissal broadcasts that the notice
 * is no longer showing, reports the dismissal and finishes. The dialog is held in a static field,
 * so the static dismissNoticeDialog can close it without an instance.
 */
package com.vivo.nfc.view;

import nfc.res.ui.dialog.ids.StringRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.DialogUtils;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.NfcUtil;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;

public class DialogNfcCardReadPermissionNotice extends Activity {
    private static final String TAG_NFC_CARD_READ = "NfcCardReadNotice";
    /**
     * Shared by every instance; written by showNoticeDialog and cleared by dismissNoticeDialog and
     * sendSelectionResult.
     */
    private static Dialog noticeDialog=null;
    public DialogNfcCardReadPermissionNotice() {
        String phoneModelName = SystemProperties.get("ro.vivo.product.model", "");
    }
    /**
     * Reads the field into a local before the check, and clears the reference even when the dialog
     * was already hidden.
     */
    public static void dismissNoticeDialog() {
        Dialog dialog = noticeDialog;
        if (dialog != null && dialog.isShowing()) {
            noticeDialog.dismiss();
            LogUtil2.d(TAG_NFC_CARD_READ, "dismissDialog");
        }
        noticeDialog = null;
    }
    private boolean disposeBackKey;
    private boolean disposeHomeKey;
    private boolean disposeTouchOutside;
    /**
     * Each extra defaults to false when absent; a null intent or an exception while reading
     * finishes the activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                this.disposeBackKey = intent.getBooleanExtra("dispose_back_key", false);
                this.disposeHomeKey = intent.getBooleanExtra("dispose_home_key", false);
                this.disposeTouchOutside = intent.getBooleanExtra("dispose_touch_outside", false);
                LogUtil2.d(TAG_NFC_CARD_READ, "DisposeBackKey = " + this.disposeBackKey + "--- DisposeHomeKey = " + this.disposeHomeKey + "--- DisposeTouchOutside = " + this.disposeTouchOutside);
            } catch (Exception e) {
                LogUtil2.e(TAG_NFC_CARD_READ, "get intent data error :" + e);
                finish();
            }
        } else {
            LogUtil2.e(TAG_NFC_CARD_READ, "intent is null");
            finish();
        }
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // The selection broadcast goes out, the static reference is cleared and finish is
        // requested, all before the click is reported.
        sendSelectionResult(true);
        reportAccepted();
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        sendSelectionResult(false);
        reportDenied();
    }

    private void onNoticeDismissed(DialogInterface dialog) {
        // Runs whenever the dialog is dismissed while this listener is attached;
        // onConfigurationChanged detaches it first, so a rebuild does not trigger these steps.
        Intent intent = new Intent("com.android.nfc.read_crad_is_notice_showing");
        intent.putExtra("sIsNoticeShowing", false);
        sendBroadcast(intent);
        reportDismissed();
        finish();
    }

    private void reportDenied() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(2, 2);
    }

    private void reportDismissed() {
        VivoNfcAdapter2.getInstance().dismissWalletDialog(2);
    }

    private void reportAccepted() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(2, 1);
    }

    /**
     * Shared by both buttons: true for confirm and false for cancel, carried in the
     * SelectedPermission extra.
     */
    private void sendSelectionResult(boolean select) {
        LogUtil2.i(TAG_NFC_CARD_READ, "select: " + select);
        Intent intent = new Intent("com.android.nfc.read_crad.selected.permission");
        intent.putExtra("SelectedPermission", select);
        sendBroadcast(intent);
        // With the reference cleared here, the dismissNoticeDialog call in onDestroy finds nothing
        // left to dismiss.
        noticeDialog = null;
        finish();
    }

    private void setupTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour set on a window is ignored while FLAG_TRANSLUCENT_STATUS is set,
        // so that flag is removed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the transparent status bar colour set below is
        // not applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags are OR-ed into the existing visibility bits so other flags are kept.
        int uiVisibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void showNoticeDialog() {
        Dialog dialog = noticeDialog;
        // A notice already on screen is left as it is, so a second call cannot stack another
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            LogUtil2.e(TAG_NFC_CARD_READ, "null != mNoticeDialog && mNoticeDialog.isShowing()");
            return;
        }
        VDialogBuilder builder = new VDialogBuilder(this, -1);
        builder.applyTitleResId(StringRes.card_read_notice_title);
        // applyMessageResId returns the builder that receives all the later settings.
        VDialogBuilder noticeBuilder = builder.applyMessageResId(StringRes.card_read_notice_message).setSummaryResId(StringRes.card_read_notice_summary);
        noticeBuilder.applyPositiveButtonResId(StringRes.card_read_notice_positive, (dialogInterface, which) -> {
            onConfirmClicked(dialogInterface, which);
        });
        noticeBuilder.applyNegativeButtonResId(StringRes.card_read_notice_negative, (dialogInterface, which) -> {
            onCancelClicked(dialogInterface, which);
        });
        noticeBuilder.applyOnDismissListener((dialogInterface) -> {
            onNoticeDismissed(dialogInterface);
        });
        // Swallow the back key while the notice is shown
        noticeBuilder.applyOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogUtil2.i(TAG_NFC_CARD_READ, "KEYCODE_BACK");
                return true;
            }
            return false;
        });
        noticeDialog = noticeBuilder.create();
        LogUtil2.d(TAG_NFC_CARD_READ, "mNoticeDialog.create()");
        // The window type must be set before show() or it has no effect.
        noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The home-key flag goes on the dialog's window here, and separately on the activity
        // window in onCreate.
        if (this.disposeHomeKey) {
            NfcUtil.setHomeKeyDispatchedFlag(noticeDialog.getWindow().getAttributes());
        }
        // Cancel is turned off on the created dialog; touch-outside then follows the
        // dispose_touch_outside extra.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(this.disposeTouchOutside);
        noticeDialog.show();
        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the activity window as wide as the display, then replaces a showing notice with a
     * freshly built one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        Dialog dialog = noticeDialog;
        if (dialog != null && dialog.isShowing()) {
            // Removing the listener first stops onNoticeDismissed from broadcasting and finishing
            // the activity during the rebuild.
            dialog.setOnDismissListener(null);
            dismissNoticeDialog();
            // Floating mode is set again before rebuilding, as in onCreate.
            DialogUtils.setFloating(true);
            showNoticeDialog();
        }
        LogUtil2.i(TAG_NFC_CARD_READ, "onConfigurationChanged  newConfig" + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColdStartAnalyzer.onActivityLaunch(this);
        LogUtil2.d(TAG_NFC_CARD_READ, "DialogNfcCardReadPermissionNotice onCreate()");
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below SDK level 33 the activity finishes without reading extras or showing anything.
        if (sdkVersion < 33) {
            LogUtil2.d(TAG_NFC_CARD_READ, "< android 14 finish...");
            finish();
            return;
        }
        readIntentExtras();
        if (this.disposeHomeKey) {
            NfcUtil.setHomeKeyDispatchedFlag(getWindow().getAttributes());
        }
        setupTransparentStatusBar(this);
        // Floating mode is set before the dialog is built.
        DialogUtils.setFloating(true);
        showNoticeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any notice still shown is dismissed and the static reference is cleared, even if a
        // different instance created it.
        dismissNoticeDialog();
        LogUtil2.d(TAG_NFC_CARD_READ, "DialogNfcCardReadPermissionNotice onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
