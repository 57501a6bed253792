/*
 * Lock-screen entry point for a vehicle digital key request. onCreate goes on only when the brand
 * identifier extra equals "0002". It then sets the window to turn the screen on and show over the
 * keyguard. Next it either offers to install the wallet package or, if that package is already
 * installed, finishes at once. The dialog's confirm button dismisses the keyguard, opens the app
 * market for that package and reports the click, and both buttons close the dialog and finish the
 * activity.
 */
package com.vivo.pay.carkey.activty;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.pay.common.ui.widget.dialog.CustomDialog;

import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;

public class CarKeyCCCOptionsDialog extends CarKeyBaseActivity {
    private static final String TAG = "CarKeyCCCOptionsDialog";

    /**
     * The method is static so the dialog listener can pass the activity in. A null activity, a
     * missing keyguard service or an unlocked keyguard makes it do nothing, and so does a platform
     * below API 26, because requestDismissKeyguard is only called from there on.
     */
    public static void dismissKeyguard(Activity context) {

        if (context == null) {

            return;

        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.isKeyguardLocked()) {

            LogUtil2.d(TAG, "this is lock");

            if (Build.VERSION.SDK_INT >= 26) {

                // The request is asynchronous and its callback only logs the outcome, so the
                // caller carries on without waiting for the unlock.
                km.requestDismissKeyguard(context, new KeyguardManager.KeyguardDismissCallback() {
                    @Override

                    public void onDismissCancelled() {

                        super.onDismissCancelled();

                        LogUtil2.d(TAG, "unlock canceled");

                    }

                    @Override

                    public void onDismissError() {

                        super.onDismissError();

                        LogUtil2.d(TAG, "unlock error");

                    }

                    @Override

                    public void onDismissSucceeded() {

                        super.onDismissSucceeded();

                        LogUtil2.d(TAG, "unlock success");

                    }

                });

            }

        }

    }
    /**
     * The title is kept in a local so that both listeners can report it together with the label of
     * the button that was tapped.
     */
    private void showInstallWalletDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        String title = getString(StringIds.walletDialogTitle);
        dialog.setTitle(title);
        dialog.setMessage(StringIds.walletDialogMessage);
        dialog.setPositiveButton(StringIds.walletDialogConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking is requested before the market opens so the market screen is not left
                // behind the lock screen. A failure to open the market is only logged, and the
                // report, dismissal and finish still run.
                dismissKeyguard(CarKeyCCCOptionsDialog.this);
                try {
                    PackageUtils.getInstance().openMarket(BaseApplication.getContext(), "com.vivo.wallet");
                } catch (Exception e) {
                    LogUtil2.e(TAG, "showInstallWalletDialog: exception = "+ e);
                }
                CommonHelpers.reportPopupButtonClick(title, v.getResources().getString(StringIds.walletDialogConfirm));
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton(StringIds.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelpers.reportPopupButtonClick(title, v.getResources().getString(StringIds.cancel));
                dialog.dismiss();
                finish();
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * The flags turn the screen on, show the window over the keyguard, dismiss the keyguard and
     * keep the screen on. The UI flags lay content behind a transparent status bar with dark
     * icons. Exceptions are logged so window setup cannot abort onCreate.
     */
    public void initWindow(Window window) {
        LogUtil2.i(TAG, "init window");
        try {
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);
        } catch (Exception e) {
            LogUtil2.e(TAG, e.getMessage());
        }
        LogUtil2.d(TAG, "finish init window");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.d(TAG, "onCreate");
        try {
            // Only a non-empty extra equal to exactly "0002" continues. Any other value, including
            // a missing extra, finishes the activity and returns before the window is set up.
            String formDKF = getIntent().getStringExtra("EXTRA_VEHICLE_BRAND_IDENTIFIER");
            LogUtil2.d(TAG, "onCreate cardCode form DKF : " + formDKF);
            if (!TextUtils.isEmpty(formDKF) && TextUtils.equals("0002", formDKF)) {
            } else {
                finish();
                return;
            }
        }catch (Exception e) {
            LogUtil2.d(TAG, "onCreate Exception form DKF : " + e.getMessage());
            finish();
        }

        initWindow(getWindow());
        // The install prompt appears only when the wallet package is absent; otherwise there is
        // nothing to offer and the activity closes straight away.
        if(!PackageUtils.getInstance().isApkInstalled(BaseApplication.getContext(), "com.vivo.wallet")) {
            showInstallWalletDialog();
        } else {
            finish();
        }
    }


}
