/*
 * A full-screen fingerprint prompt built as a dialog fragment: newInstance stores the status
 * callback and the cancellation signal, onCreateView picks a layout and places the card near the
 * sensor, and onViewCreated starts authentication and the show animation. Success, cancel, confirm
 * and back all go through animateDismiss, which plays the hide animation and then calls dismiss.
 * dismiss cancels the signal and closes the fragment, unless five or more failures were counted,
 * in which case it waits first. mFailCount, isDismissing and isConfirmClicked are shared by the
 * click handlers, the authentication callback and the dismiss path.
 */
package app.fingerprint.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;

import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.StyleIds;
import app.device.DensityUtils;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;
import com.vivo.pay.base.common.verify.utils.ViewAnimationHelper;
import com.vivo.pay.base.common.verify.utils.WindowUtils;
import com.vivo.pay.swipe.finger.FingerType;

/**
 * 指纹弹窗
 *
 */
public class FingerprintDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private static final String TAG = "FingerDialog";
    /**
     * Incremented by showFailure on each failure or lockout; reset to 0 on success and by dismiss
     * when it delays the close.
     */
    private int mFailCount = 0;//记录指纹失败次数
    /**
     * Main-thread handler for the delayed close in dismiss; a real close clears everything posted
     * to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private StatusViewer callback;
    private FingerprintManager fingerprintManager;
    /**
     * Cancelled and set to null by dismiss, so the authentication started in onViewCreated ends
     * when the dialog closes.
     */
    private CancellationSignal cancellationSignal;
    private View rootView;
    /**
     * The positioned card inside rootView, set in adjustDialogMargin; the show and hide animations
     * run on it.
     */
    private View dialogView;
    private TextView statusText;

    /**
     * Set once by animateDismiss and never cleared here, so each instance plays its hide animation
     * only once.
     */
    private boolean isDismissing = false;   // 是否正在关闭
    /**
     * Set by the confirm button so that the next authentication error skips the callback.isShowing
     * check once.
     */
    private boolean isConfirmClicked;       // 是否点击了确认按钮

    /**
     * The callback and signal are set on fields, not put in the argument bundle.
     */
    public static FingerprintDialog newInstance(StatusViewer callback, CancellationSignal cancellationSignal) {
        FingerprintDialog fragment = new FingerprintDialog();
        fragment.setFingerCallback(callback);
        fragment.setCancellationSignal(cancellationSignal);

        return fragment;
    }

    public void setCancellationSignal(CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is marked secure, may show over the lock screen, uses the overlay window
        // type, fills the screen and hides the system bars.
        Dialog dialog = new Dialog(requireContext(), StyleIds.styleId2);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowUtils.addSecureFlag(window);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), ColorIds.colorId10)));
            WindowUtils.hideSystemBars(window);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // With both sizes at MATCH_PARENT and y at 0, the card's position comes only from the
            // margins set in adjustDialogMargin.
            lp.y = 0;
            window.setAttributes(lp);
        }
        // Registers onKey, which turns back into an animated close.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default layout is kept when the device is not a flip device and fingerType is
        // neither 4 nor 6.
        int layoutId = LayoutResIds.defaultLayoutId;
        // 指纹类型
        int fingerType = FingerType.getFingerType(getContext());
        LogUtil2.d(TAG, "onCreateView  fingerType = " + fingerType);
        Rect fingerRect = null;
        // For fingerType 4 no sensor rect is read, so adjustDialogMargin leaves the card where the
        // layout puts it.
        if (fingerType == 4) {
            layoutId = DeviceUtils.isNightMode() ? LayoutResIds.nightLayoutId : LayoutResIds.dayLayoutId;
        } else {
            if (DeviceModeUtils.isFlipDevice()) {
                layoutId = LayoutResIds.fingerCodeLayoutId;
            } else if (fingerType == 6) {
                layoutId = LayoutResIds.fingerSwipeLayoutId;
            }
            // Read for every type other than 4; a null rect or one with bottom 0 also skips
            // positioning.
            fingerRect = FingerRectUtils.getFingerprintSensorRect(getContext());
        }
        final View view = inflater.inflate(layoutId, container, false);
        bindViews(view);
        // Must follow bindViews, since it reads rootView and statusText set there.
        adjustDialogMargin(fingerRect, fingerType);

        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back's key-up plays the hide animation instead of closing at once, and reports code 8 to
        // the callback. It is consumed so the default back handling does not close the dialog
        // without the animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            LogUtil2.d(TAG, "onKey: back");
            startDisappearAnimation();
            // 指纹取消
            if (callback != null) {
                callback.showMessage(8, "");
            }

            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity neither authentication nor the show animation starts, and rootView
        // stays invisible.
        if (getActivity() == null) {
            return;
        }
        LogUtil2.d(TAG, "onViewCreated: ");
        Context context = getActivity().getApplicationContext();
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Authenticates with no crypto object and no handler, passing the shared signal so that
        // dismiss can stop it.
        fingerprintManager.authenticate(null, cancellationSignal,
                33554432, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        LogUtil2.d(TAG, "startFingerAuth -> onAuthenticationError: errorCode = " + errorCode);
                        if (callback != null) {
                            // After a confirm click the flag is cleared and the error is not
                            // offered to callback.isShowing; otherwise a true result from
                            // isShowing ends handling here.
                            if (isConfirmClicked) {
                                isConfirmClicked = false;
                            } else {
                                if (callback.isShowing(errorCode)) return;
                            }
                        }
                        // 指纹锁定
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) showFailure(true);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        LogUtil2.d(TAG, "startFingerAuth -> onAuthenticationFailed: mFingerTimes = " + mFailCount);
                        // Each failed match counts toward the limit of 5 in showFailure and
                        // dismiss.
                        showFailure(false);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        LogUtil2.d(TAG, "startFingerAuth -> onAuthenticationSucceeded: ");

                        // Resetting the count first means the close that follows in dismiss is not
                        // delayed.
                        mFailCount = 0;
                        // Plays the hide animation with hideView false, so callback.hide is not
                        // called on this path.
                        startDisappearAnimation();
                        if (callback != null) {
                            callback.setTitleRes(1);
                        }
                    }
                }, null);

        startAppearAnimation();
    }

    public void setFingerCallback(StatusViewer callback) {
        this.callback = callback;
    }

    private void bindViews(View view) {
        rootView = view;
        // Hidden until the show animation starts, so the card is never seen before it is
        // positioned.
        view.setVisibility(View.INVISIBLE);

        View cancelButton = view.findViewById(ResourceIds.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped, and the hide animation is itself guarded by
                // isDismissing.
                if (CommonUtil2.isRapidClick()) {
                    return;
                }
                startDisappearAnimation();
                if (callback != null) {
                    // Code 6 is reported for the cancel button and code 8 for the back key.
                    callback.showMessage(6, "");
                }
            }
        });

        cancelButton.setContentDescription(getString(ColorResIds.closeDescription));
        // The view is announced as a clickable button whatever its own class is.
        cancelButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(android.widget.Button.class.getName());
                info.setClickable(true);
            }
        });
        // Its click action gets this label, and running the action goes through the same listener.
        setAccessibilityClick(cancelButton, getString(ColorResIds.closeActionLabel));

        //字体加粗
        TextView titleText = view.findViewById(ResourceIds.titleText);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        VButton confirmButton = view.findViewById(ResourceIds.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil2.isRapidClick()) {
                    return;
                }
                // The flag is set before dismissing, because dismiss cancels the signal and the
                // error that may follow must skip the isShowing check.
                isConfirmClicked = true;
                // Unlike cancel and success, confirm passes true, so callback.hide runs after the
                // close.
                animateDismiss(true);
            }
        });

        statusText = view.findViewById(ResourceIds.statusText);
        // Kept gone until showFailure sets a message.
        statusText.setVisibility(View.GONE);
    }

    private void setAccessibilityClick(final View target, String text) {

        // The empty label of the new action is replaced by text.
        ViewCompat.replaceAccessibilityAction(target, new AccessibilityNodeInfoCompat
                        .AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, ""), text,
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View host, AccessibilityViewCommand.CommandArguments info) {
                        // callOnClick runs the listener, including its rapid-click check, and the
                        // action always reports success.
                        target.callOnClick();
                        return true;
                    }
                });


    }

    /**
     * 根据指纹位置调整弹窗位置
     */
    private void adjustDialogMargin(Rect fingerRect, int fingerType) {
        // Without an activity dialogView stays null, so neither animation runs.
        Activity context = getActivity();
        if (context == null) {
            LogUtil2.e(TAG, "initDialogMargin: context == null.");
            return;
        }

        // Default gap between the card and the sensor area; foldables, large screens and
        // fingerType 6 change it below.
        int marginSpace = getResources().getDimensionPixelSize(DimenIds.bottomSpace);

        final View container = rootView.findViewById(ResourceIds.dialogContainer);
        this.dialogView = container;
        int buttonHeight = getResources().getDimensionPixelSize(DimenIds.dialogHeight);
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        int orientation = context.getWindowManager().getDefaultDisplay().getRotation();
        // Used only as the status text's top margin on flip devices; large screens in ROTATION_90
        // raise it to 100dp.
        int marginTop = DensityUtils.dpToPx(context, 20f); // 20dp

        int fingerTopSpace;
        int dialogMarginBottom = 0;
        // Only logged: "0" for the default branch, "1" for foldable and "2" for large screen.
        String id = "";
        if (fingerRect != null && fingerRect.bottom != 0) {
            fingerTopSpace = getResources().getDimensionPixelSize(DimenIds.fingerBottomSpace);
            // Vertical centre of the sensor, e.g. top 2100 and bottom 2200 give 2150.
            int fingerCenterY = (fingerRect.bottom + fingerRect.top) / 2;
            id = "0";
            //折叠屏适配
            if (DeviceModeUtils.isFoldableDevice()) {
                id = "1";
                fingerTopSpace = DensityUtils.dpToPx(context, 124f);
                buttonHeight = DensityUtils.dpToPx(context, 364f);
                marginSpace = getResources().getDimensionPixelSize(DimenIds.buttonSpace);
                containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (DeviceModeUtils.isLargeScreen()) {//平板适配
                id = "2";
                // In ROTATION_90 the horizontal centre of the rect stands in for the vertical one
                // and the card hangs from the top, so the margin computed below becomes a top
                // margin.
                if (orientation == Surface.ROTATION_90) {
                    containerLp.width = getResources().getDimensionPixelSize(DimenIds.landscapeWidth);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    containerLp.setMarginEnd(getResources().getDimensionPixelSize(DimenIds.endMargin));
                    buttonHeight = DensityUtils.dpToPx(context, 263f);
                    fingerCenterY = (fingerRect.right + fingerRect.left) / 2;
                    fingerTopSpace = DensityUtils.dpToPx(context, 88f);
                    marginTop = DensityUtils.dpToPx(context, 100f);
                } else if (orientation == Surface.ROTATION_270) {
                    containerLp.width = getResources().getDimensionPixelSize(DimenIds.landscapeWidth);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_START);
                    containerLp.setMarginStart(getResources().getDimensionPixelSize(DimenIds.startMargin));
                    fingerCenterY = (fingerRect.right + fingerRect.left) / 2;
                    buttonHeight = DensityUtils.dpToPx(context, 313f);
                    fingerTopSpace = DensityUtils.dpToPx(context, 96f);
                } else {
                    containerLp.width = getResources().getDimensionPixelSize(DimenIds.landscapeWidth);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    containerLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    containerLp.setMarginEnd(getResources().getDimensionPixelSize(DimenIds.startMargin));
                    buttonHeight = DensityUtils.dpToPx(context, 313f);
                    fingerTopSpace = DensityUtils.dpToPx(context, 96f);
                }
                marginSpace = getResources().getDimensionPixelSize(DimenIds.buttonSpace);
            } else {
                if (fingerType == 6) {
                    marginSpace = getResources().getDimensionPixelSize(DimenIds.landscapeSpace);
                    fingerTopSpace = getResources().getDimensionPixelSize(DimenIds.portraitGap);
                    buttonHeight = getResources().getDimensionPixelSize(DimenIds.portraitHeight);
                }
            }

            // On flip devices the fingerprint icon sits fingerTopSpace above the bottom and the
            // status text gets marginTop.
            if (DeviceModeUtils.isFlipDevice()) {
                ImageView fingerImage = rootView.findViewById(ResourceIds.fingerIcon);
                NightModeUtils.setViewNightMode(getContext(), fingerImage, 0);
                RelativeLayout.LayoutParams fingerParams = (RelativeLayout.LayoutParams) fingerImage.getLayoutParams();
                fingerParams.bottomMargin = fingerTopSpace;
                fingerImage.setLayoutParams(fingerParams);

                RelativeLayout.LayoutParams statusTextLp = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
                statusTextLp.topMargin = marginTop;
                statusText.setLayoutParams(statusTextLp);
            }

            int screenHeight = DeviceModeUtils.getRealWindowHeight();
            // Example: screen height 2400, centre 2150, marginSpace 40 and fingerTopSpace 100 give
            // 2400 - 2150 - 40 - 100 = 110 px.
            dialogMarginBottom = screenHeight - fingerCenterY - marginSpace - fingerTopSpace;
            // When the result is 0 or less, neither the margin nor the height is changed and the
            // layout's own values stay.
            if (dialogMarginBottom > 0) {
                if (orientation == Surface.ROTATION_90) {
                    containerLp.topMargin = dialogMarginBottom;
                } else {
                    containerLp.bottomMargin = dialogMarginBottom;
                }

                // The height is set only together with the margin, so both change as a pair.
                containerLp.height = buttonHeight;
                container.setLayoutParams(containerLp);
            }
        }
        // dialogHeight in the log is buttonHeight, whether or not it was applied.
        LogUtil2.d(TAG, "initDialogMargin: end, marginBottom = " + dialogMarginBottom
                + "  fingerRect = " + fingerRect + "  dialogHeight = " + buttonHeight
                + "  rotation = " + orientation + "  logCondition = " + id);
    }


    /**
     * 指纹关闭
     */
    @Override
    public void dismiss() {
        // At 5 or more failures the close is held back 2500 ms so the lock message can be read.
        // The count is reset first, so the delayed close, which calls dismiss again, takes the
        // else branch and really closes.
        if (mFailCount >= 5) {
            // Example: the fifth failure shows the locked text, and a close asked for right then
            // happens 2500 ms later.
            mFailCount = 0;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.d(TAG, "delay dismiss.");
                    // If a hide animation already ran, the close happens at once; otherwise the
                    // card is hidden first with hideView true.
                    if (isDismissing) {
                        dismiss();
                    } else {
                        animateDismiss(true);
                    }
                }
            }, 2500L);
        } else {
            // Clears any delayed close still pending, so it cannot fire after this real close.
            mHandler.removeCallbacksAndMessages(null);
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                LogUtil2.i(TAG, "cancel finger");
                cancellationSignal.cancel();
                // Cleared after cancelling so a later dismiss does not cancel it again.
                cancellationSignal = null;
            }

            // With no fragment manager nothing is closed and only a log line is written; errors
            // from super.dismiss are logged and not thrown.
            if (getFragmentManager() != null) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                    LogUtil2.e(TAG, "dismiss: error = " + e);
                }
            } else {
                LogUtil2.d(TAG, "dismiss: Fragment not associated with a fragment manager.");
            }
        }
    }

    /**
     * hideView true also calls callback.hide after the close, but only while the activity is alive
     * and its state is not saved.
     */
    public void animateDismiss(boolean hideView) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs after the hide animation, so five or more failures still delay the real
                // close here.
                dismiss();
                if (hideView && callback != null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isDestroyed()) {
                        FragmentManager manager = activity.getSupportFragmentManager();
                        if (manager != null && !manager.isStateSaved()) {
                            callback.hide();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        ViewAnimationHelper.playHideAnimation(dialogView, hideListener);
    }

    public void startDisappearAnimation() {
        // Same hide path, but callback.hide is not called.
        animateDismiss(false);
    }

    public void startAppearAnimation() {
        // dialogView is null when adjustDialogMargin returned early, and then nothing is shown.
        if (dialogView != null) {
            dialogView.setVisibility(View.INVISIBLE);
            Animator.AnimatorListener showLister = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // rootView is made visible only when the animation starts, after bindViews hid
                    // it.
                    rootView.setVisibility(View.VISIBLE);
                    dialogView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

            // Posted to the view's queue, so the animation starts after onViewCreated returns and
            // not inside it.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    ViewAnimationHelper.playShowAnimation(dialogView, showLister);
                }
            });
        }
    }


    private void showFailure(boolean locked) {
        // Counted before the text is chosen: the fourth failure shows the retry text, and the
        // fifth, or any lockout, shows the locked text.
        mFailCount++;
        if (statusText != null) {
            if (mFailCount < 5 && !locked) {
                statusText.setText(ColorResIds.fingerRetryText);
            } else {
                statusText.setText(ColorResIds.fingerLockedText);
            }
            statusText.setVisibility(View.VISIBLE);
        }

        if (callback != null) {
            // The callback is told on every failure and lockout, with code 1.
            callback.show(1);
        }
    }

}
