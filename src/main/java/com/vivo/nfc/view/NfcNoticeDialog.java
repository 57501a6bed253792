/*
 * Builds and runs a lock-screen-capable notice dialog whose look comes from an
 * NfcNoticeDialogConfig and whose outcome is reported through DialogCallback. The constructor
 * inflates the content, picks a Lottie animation, bitmap or drawable, sets the window and key
 * handling, and registers a screen on/off receiver. show() starts a 60 s auto-close timer and,
 * when configured, a per-second countdown that keeps the confirm button disabled. Dismissal in any
 * way ends in onDismiss, which reports the checkbox state, stops both timers, unregisters the
 * receiver and cancels the animation. Screen-off or auto-close can end the whole process through
 * checkUserPermit.
 */
package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;
import mifare.res.ids.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.dialog.DialogUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.ViewAccessibilityUtils;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.base.ActivityStateMonitor;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.DeviceTypeHelper;
import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.ref.WeakReference;

public class NfcNoticeDialog {
    private static String TAG = "NfcNoticeDialog";
    private VDialog dialog;
    private Context context;
    private NfcNoticeDialogConfig config;
    private CountDownTimer autoCloseTimer; // 自动关闭定时器
    /**
     * Screen on resumes and screen off pauses the looping animation, so it does not run while the
     * display is dark.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (lottieView != null) {
                    lottieView.resumeAnimation();
                }
                LogUtil2.i(TAG, "display change unlock");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (lottieView != null) {
                    lottieView.pauseAnimation();
                }
                // Foldables keep the dialog across screen-off; on other devices it is closed and
                // the process may be ended.
                if (isShowing3() && !DeviceTypeHelper.isFoldable()) {
                    dismissDialog6();
                    //检查用户是否同意当次的用户协议
                    checkUserPermit();
                }
                LogUtil2.i(TAG, "display change lock");
            }
        }
    };
    private ButtonCountDownTimer buttonTimer;
    private ImageView imageView;
    private LottieAnimationView lottieView;
    private TextView textView;
    private static long DEFAULT_COUNTDOWN_MS = 3000;
    /**
     * Static, so every instance shares it: onTick writes the latest remaining time here, and a
     * later dialog's countdown starts from that value unless cancelButtonTimer has reset it to
     * 3000.
     */
    private static long remainingMillis = DEFAULT_COUNTDOWN_MS;
    private VCheckBox checkBox;

    /**
     * config must be non-null, since its toString() is logged before any null check; callback may
     * be null, and then confirm and dismiss are not reported.
     */
    public NfcNoticeDialog(Context context, NfcNoticeDialogConfig config, final DialogCallback callback) {
        this.context = context;
        this.config = config;
        LogUtil2.d(TAG, "NfcNoticeDialog mConfig = " + this.config.toString());
        VDialogBuilder builder = new VDialogBuilder(context, -1);
        builder.setTitle(config.titleText);
        builder.setPositiveButton(config.confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirm();
                    // Stops the countdown only when a callback exists.
                    cancelButtonTimer();
                }
            }
        });
        View viewContent = LayoutInflater.from(this.context).inflate(LayoutIds.layoutId08, null);
        // Views must be bound before bindContent, which writes into them; both run before create()
        // so the dialog is built with its content filled in.
        bindViews(viewContent);
        bindContent();
        builder.applyView(viewContent);
        if (config.isShowCountDown) {
            // Only constructed here; it is started in show(), so the countdown runs from when the
            // dialog appears.
            buttonTimer = new ButtonCountDownTimer(this.context, remainingMillis, 1000); // 每秒更新
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(config.disposeTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Non-owner-user dialogs get window flags from NfcUtil so they appear for all users.
            if (!config.isOwnerUser) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY); // 锁屏界面弹框显示
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // Sets a NfcUtil flag on the window attributes when the config asks to handle the home
        // key.
        if (window != null && config.disposeHomeKey) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        if (config.disposeBackKey) {
            // Consumes only the back key, so back cannot close the dialog; other keys go on to
            // default handling.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG, "KEYCODE_BACK");
                    return true; // 拦截Back键
                }
                return false;
            });
        }
        // All cleanup hangs off this listener, so it runs however the dialog closes; the screen
        // receiver registered right after stays registered until that dismissal.
        dialog.setOnDismissListener(dialogInterface -> onDismiss(callback, dialogInterface));
        // 注册广播接收器
        registerScreenReceiver();
    }

    private void cancelAutoCloseTimer2() {
        LogUtil2.d(TAG, "cancelAutoCloseTimer()");
        if (null != autoCloseTimer) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
    }

    private void bindViews(View viewContent) {
        textView = viewContent.findViewById(ViewIds.viewId41);
        imageView = viewContent.findViewById(ViewIds.viewId13);
        lottieView = viewContent.findViewById(ViewIds.viewId22);
        checkBox = viewContent.findViewById(ViewIds.viewId50);
    }

    /**
     * Ends the process only when the stored "isfirstshow" flag is still true (its default when
     * absent) and no activity is live, so a dialog shown over a running activity never kills the
     * app.
     */
    private void checkUserPermit() {
        boolean notAgreeUserPermit = SharedPrefsHelper.getInstance(BaseApplication.getApplication())
                .getBoolean("isfirstshow", true);
        boolean hasActivityInForeground = ActivityStateMonitor.INSTANCE.hasLiveActivities();
        LogUtil2.d(TAG, "checkUserPermit notAgreeUserPermit = " + notAgreeUserPermit);
        LogUtil2.d(TAG, "checkUserPermit hasActivityInForeground = " + hasActivityInForeground);
        if (!hasActivityInForeground && notAgreeUserPermit) {
            try {
                LogUtil2.d(TAG, "exitProcess time=" + System.currentTimeMillis());
                // If killProcess returns, System.exit(0) is the second attempt; any exception is
                // only logged.
                Process.killProcess(Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                LogUtil2.e(TAG, "exitProcess e:" + e.getMessage());
            }
        }

    }

    private void onDismiss(DialogCallback callback, DialogInterface dialogInterface) {
        if (callback != null) {
            // Reports true only when the checkbox exists and is ticked.
            callback.onDismissed(checkBox != null && checkBox.isChecked());
            // The config's bitmap is recycled and cleared here, but only when a callback was
            // given.
            if (config != null && config.icon != null) {
                config.icon.recycle();
                config.icon = null;
            }
            cancelButtonTimer();
        }
        // These run even without a callback, so timers, receiver and animation stop on every
        // dismissal.
        cancelAutoCloseTimer2();
        unregisterScreenReceiver();
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);
    }

    private void showImageResource(int resId) {
        if (imageView != null && lottieView != null) {
            imageView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
            imageView.setImageResource(resId);
        }
    }

    /**
     * Picks one image source by priority: a non-empty animation JSON, then an unrecycled bitmap,
     * then a non-zero countDownSeconds passed to showImageResource; if none applies only a log
     * line is written. Tip text and checkbox visibility are applied independently.
     */
    private void bindContent() {
        if (config == null) {
            showImageResource(DrawableIds.drawableId03); // 默认图片
            LogUtil2.d(TAG, "mWalletDialogResource is null");
        } else {
            if (!TextUtils.isEmpty(config.iconName)) { // 优先动画
                showLottieAnimation(config.iconName);
            } else if (config.icon != null && !config.icon.isRecycled()) { // 其次Bitmap
                showBitmap(config.icon);
            } else if (config.countDownSeconds != 0) { // 其次imageResId
                showImageResource(config.countDownSeconds);
            } else {
                LogUtil2.d(TAG, "all res is null !");
            }
            if (!TextUtils.isEmpty(config.contentText)) {
                setTipText(config.contentText);
            }
            if (checkBox != null) {
                checkBox.setVisibility(config.showNoRemind ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void unregisterScreenReceiver() {
        // unregisterReceiver throws if the receiver is not registered, e.g. on a second dismissal,
        // so the error is caught and logged.
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            LogUtil2.d(TAG, "unregisterReceiver error :" + e);
        }
    }

    // 启动1分钟自动关闭定时器
    private void startAutoCloseTimer() {
        // 60 000 ms total with a log line each second; on finish it dismisses only a dialog still
        // showing, then checks whether the process should end.
        autoCloseTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil2.d(TAG, "auto close timer tick = " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                    if (dialog != null && dialog.isShowing()) {
                        LogUtil2.d(TAG, "auto close dialog");
                        if (isShowing3()){
                            dialog.dismiss(); // 关闭弹窗
                            checkUserPermit();
                        }
                    }
            }
        };
        autoCloseTimer.start();
    }

    private void showLottieAnimation(String jsonFileName) {
        if (imageView != null && lottieView != null) {
            imageView.setVisibility(View.GONE);
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAnimationFromJson(jsonFileName);
            lottieView.playAnimation();
            // Looping keeps the animation running for the dialog's life until dismissal cancels
            // it.
            lottieView.loop(true);
        }
    }

    /**
     * Closing here triggers the dismiss listener, which also cancels the button timer.
     */
    public void dismissDialog6() {
        if (dialog.isShowing()) {
            LogUtil2.d(TAG, "dismissDialog()");
            dialog.dismiss();
            cancelButtonTimer();
        }
    }

    /**
     * 取消倒计时（如需提前关闭）
     */
    public void cancelButtonTimer(){
        // The reset to 3000 ms happens only when a timer existed, and buttonTimer becomes null, so
        // showing the same instance again starts no countdown.
        if (buttonTimer != null) {
            buttonTimer.cancel();
            buttonTimer = null;
            remainingMillis = DEFAULT_COUNTDOWN_MS;
        }
    }

    public boolean isShowing3() {
        LogUtil2.d(TAG, "isShowing()");
        return dialog.isShowing();
    }

    /**
     * 设置当前显示的图片
     *
     * @param bitmap 要显示的Bitmap对象
     */
    public void showBitmap(Bitmap bitmap) {
        if (imageView != null && lottieView != null) {
            imageView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置文本内容
     *
     * @param text 要显示的文本
     */
    public void setTipText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Holds the context weakly; onTick reads it without a null check when formatting the label.
     */
    private class ButtonCountDownTimer extends CountDownTimer {
        private final WeakReference<Context> contextRef;
        public ButtonCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onFinish() {
            // Restores the configured confirm label and enables the button once the countdown
            // ends.
            if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(config.confirmText);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            // Shown seconds round up: with 2999 ms left, 2999/1000 = 2, plus 1 gives "3", so the
            // label never shows 0 before onFinish.
            String buttonText = String.format(
                contextRef.get().getString(StringIds.stringId31),
                String.valueOf((millisUntilFinished / 1000) + 1)
            );
            if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(buttonText);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Showing an already visible dialog does nothing, so timers are not started twice.
     */
    public void show() {
        if (!dialog.isShowing()) {
            LogUtil2.d(TAG, "showDialog()");
            DialogUtils.setFloating(true);
            dialog.show();
            // Reports the show event with the id NfcUtil maps from the config's dialogType.
            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(NfcUtil.getInstance().getDialogId(config.dialogType));
            // The positive button is looked up after show(), when the dialog's buttons exist.
            ViewAccessibilityUtils.setAccessibilityDescription(dialog.getButton(DialogInterface.BUTTON_POSITIVE), config.confirmText, Button.class.getName());
            if (buttonTimer != null) {
                buttonTimer.start();
            }
            startAutoCloseTimer();
        }
    }

    public interface DialogCallback {
        /**
        * @param disableNoRemind 是否不再提示
        */
        void onDismissed(boolean disableNoRemind);
        /**
         * 点击确定的时候。
         */
        void onConfirm();
    }
}
