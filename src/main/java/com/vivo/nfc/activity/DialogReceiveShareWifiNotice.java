/*
 * Shows a Wi-Fi share notice as a system-alert dialog and reports what the user does with it to
 * VivoNfcAdapter2. onCreate gates on API level and an interception check, reads the intent extras
 * into fields, drops any older dialog and builds a new one. Confirm sends the SSID, password and
 * type as JSON and dismisses the dialog. Dismissal reports the close and finishes the activity.
 * The dialog lives in a static field shared by all instances, so a new launch replaces a dialog
 * left by an earlier one.
 */
package com.vivo.nfc.activity;

import mifare.res.ids.LayoutIds;
import app.core.res.ui.ids.StringIds;
import mifare.res.ids.ViewIds;
import app.core.thread.MainThreadPoster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.nfc.ViewAccessibilityUtils;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.util.LogUtil2;

import java.util.HashMap;

public class DialogReceiveShareWifiNotice extends Activity {

    /**
     * These defaults are overwritten by getStringExtra, which yields null for an absent extra, so
     * null can reach setText and the JSON map.
     */
    private String ssid = "";
    private String password = "";
    private String type = "";
    private Button confirmButton;
    private TextView ssidView;
    private TextView passwordView;
    private TextView passwordLabelView;
    private TextView typeView;
    /**
     * Static, so it outlives the activity that built it; its dismiss listener still points at that
     * creating activity.
     */
    private static Dialog noticeDialog;
    /**
     * These three flags stay false unless the matching boolean extra is set.
     */
    private boolean disposeBackKey = false;
    private boolean disposeHomeKey = false;
    private boolean disposeTouchOutside = false;
    /**
     * Must run before showNoticeDialog, which reads these fields. An exception is logged, and any
     * fields not yet assigned keep their earlier values.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                ssid = intent.getStringExtra("ssid");
                password = intent.getStringExtra("password");
                type = intent.getStringExtra("type");
                disposeBackKey = intent.getBooleanExtra("dispose_back_key", false);
                disposeHomeKey = intent.getBooleanExtra("dispose_home_key", false);
                disposeTouchOutside = intent.getBooleanExtra("dispose_touch_outside", false);
                LogUtil2.d("DialogReceiveShareWifiNotice", "DisposeBackKey = " + disposeBackKey
                        + "--- DisposeHomeKey = " + disposeHomeKey + "--- DisposeTouchOutside = " + disposeTouchOutside
                        + "--- mSid = " + ssid + "--- mType =" + type);
            } catch (Exception ex) {
                LogUtil2.d("DialogReceiveShareWifiNotice", "getIntentValue error = " + ex);
            }
        }

    }

    /**
     * Reports first, then dismisses. The dismissal fires onDialogDismissed, so a confirm sends
     * both the data report and the close report.
     */
    private void onConfirmClicked(View view) {
        reportShareInfo();
        dismissNoticeDialog();
    }

    /**
     * Runs for any dismissal of a dialog built here, including cancel() or a replacing dismiss()
     * from a later launch, so the creating activity reports and finishes.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        reportDialogClosed();
        finish();
    }

    private void reportShareInfo() {
        HashMap<String, String> nfcInfoMap = new HashMap<>();
        nfcInfoMap.put("ssid", ssid);
        nfcInfoMap.put("password", password);
        nfcInfoMap.put("type", type);
        // For ssid "Home", password "abc1" and type "WPA", this gives one JSON object with those
        // three keys; key order follows the HashMap, not insertion.
        String shareInfo = new Gson().toJson(nfcInfoMap);
        // The adapter call runs on a pool thread, not the UI thread.
        MainThreadPoster.executeOnPool(() ->
                VivoNfcAdapter2.getInstance().setNfcDialogClickWithData(12, 1,shareInfo));
    }

    private void reportDialogClosed() {
        MainThreadPoster.executeOnPool(() ->
                VivoNfcAdapter2.getInstance().dismissWalletDialog(12));
    }
    private void showNoticeDialog() {
        VDialogBuilder builder = new VDialogBuilder(this, -1);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(LayoutIds.receive_share_wifi_notice, null);
        // If inflation yields null, nothing is shown and the activity is not finished.
        if (dialogView == null) {
            LogUtil2.e("DialogReceiveShareWifiNotice", "layout is null");
            return;
        }
        TextView titleView = (TextView) dialogView.findViewById(ViewIds.share_wifi_notice_title);
        ssidView = (TextView) dialogView.findViewById(ViewIds.share_wifi_ssid);
        typeView = (TextView) dialogView.findViewById(ViewIds.share_wifi_type);
        passwordLabelView = (TextView) dialogView.findViewById(ViewIds.share_wifi_password_label);
        passwordView = (TextView) dialogView.findViewById(ViewIds.share_wifi_password);
        confirmButton = (Button) dialogView.findViewById(ViewIds.share_wifi_notice_confirm_cancel_negative);
        ssidView.setText(ssid);
        ViewAccessibilityUtils.setDescription(confirmButton, confirmButton.getText().toString() + this.getString(StringIds.double_click_to_close));
        // Only the exact string "nopass" hides the password label and value; any other type,
        // including null, keeps them visible.
        if("nopass".equals(type)) {
            passwordLabelView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
        }
        typeView.setText(type);
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        builder.applyView(dialogView);
        if(disposeBackKey) {
            // Returning true swallows the back key while the dialog has focus; other keys are not
            // consumed.
            builder.applyOnKeyListener((dialog, keyCode, event) -> {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        LogUtil2.i("DialogReceiveShareWifiNotice", "KEYCODE_BACK");
                        return true;
                    }
                    return false;
            });
        }
        // Dismissing here also fires the old dialog's listener, which finishes the activity that
        // created it.
        if(noticeDialog != null && noticeDialog.isShowing()) {
            LogUtil2.d("DialogReceiveShareWifiNotice", "mNoticeDialog is show , dismiss mNoticeDialog");
            noticeDialog.dismiss();
        }
        noticeDialog = builder.create();
        // Shown as a system alert window so it can appear outside an app task
        noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The flag is written into the window attributes before show().
        if (disposeHomeKey) {
            NfcUtil.setHomeKeyDispatchedFlag(noticeDialog.getWindow().getAttributes());
        }
        noticeDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
        noticeDialog.setCancelable(false);
        // Order matters: on Android, setCanceledOnTouchOutside(true) also makes the dialog
        // cancelable again, overriding the line above when disposeTouchOutside is true.
        noticeDialog.setCanceledOnTouchOutside(disposeTouchOutside);
        LogUtil2.d("DialogReceiveShareWifiNotice", "showDialog()");
        noticeDialog.show();
        // The show event is reported only after show() returns.
        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(12);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; a real dismissal triggers
     * onDialogDismissed.
     */
    public void dismissNoticeDialog() {
        if(noticeDialog != null && noticeDialog.isShowing()) {
            LogUtil2.d("DialogReceiveShareWifiNotice", "dismissDialog()");
            noticeDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.d("DialogReceiveShareWifiNotice", "DialogReceiveShareWifiNotice onCreate()");
        // Below API level 33 the activity finishes at once, without reading extras or showing
        // anything.
        if(Build.VERSION.SDK_INT < 33) {
            LogUtil2.d("DialogReceiveShareWifiNotice", "< android 14 ,finish...");
            finish();
            return;
        }
        // The checked key is "dismiss_open_vivo_share_disclaimer_dialog"; a positive check
        // finishes without a dialog.
        if (NfcUtil.getInstance().shouldIntercept("dismiss_" + "open_vivo_share_disclaimer_dialog")) {
            LogUtil2.d("DialogReceiveShareWifiNotice", "< os5.0 && target dialog , interception...");
            finish();
            return;
        }
        getWindow();
        readIntent();
        // cancel() fires the older dialog's dismiss listener. Clearing the field means the
        // isShowing check in showNoticeDialog then finds nothing to dismiss.
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
        showNoticeDialog();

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
