/*
 * Drives fingerprint or keyguard verification for the swipe page, keeping its state as bit flags
 * in fingerStatus and mirroring the lifecycle in lifecycleState. On resume, startFingerAuth either
 * posts message 107 on XFlip-enabled devices or calls tryStartFingerAuth. That method hands card
 * types 3 and 5 to the activity's tap-pay or car-key triggers, and otherwise starts authentication
 * only when the flags, page status, lifecycle and foreground checks all pass. authCallback routes
 * results back to the activity and keeps the shared failure count in FingerRetryConfig. onStop
 * re-arms or clears flags and stops authentication, unless the lock-screen counter says to skip.
 */
package com.vivo.pay.swipe.lifecycle;

import app.swipe.util.SwipeTool;
import app.bank.swipe.viewmodel.SwipeViewModel;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.finger.FingerprintAuthenticator;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;

/**
 * 指纹验证相关生命周期处理
 */
public class FingerCycle implements LifecycleObserver {
    private NewSwipeActivity activity;

    private RetryCounter retryCounter;
    /**
     * Only RESUMED lets tryStartFingerAuth start authentication; onPause drops it back to STARTED.
     */
    private Lifecycle.State lifecycleState;
    private FingerprintAuthenticator fingerAuth;
    private boolean shouldRetryFinger;
    private StatusViewer authCallback; //指纹验证回调
    /**
     * Bit set read and changed only through addFingerFlag, removeFingerFlag and hasFingerFlag; bit
     * 1 marks authentication already started.
     */
    public int fingerStatus = 0; //指纹状态

    public FingerCycle(NewSwipeActivity activity) {
        this.activity = activity;
        this.fingerStatus = 0;
        this.lifecycleState = Lifecycle.State.INITIALIZED;
        this.fingerAuth = new FingerprintAuthenticator();
        this.retryCounter = new RetryCounter();

        this.authCallback = new StatusViewer() {

            @Override
            public void showMessage(int fingerType, CharSequence msg) {
                LogUtil2.d("FingerCycle", "canceled: errorCode = " + fingerType);
                if (FingerCycle.this.activity != null) {
                    FingerCycle.this.activity.onVerifyFailed();
                }
                // Codes 6 and 8 also restart the page's refresh timer, in addition to the failure
                // handling above.
                if (fingerType == 6 || fingerType == 8) {
                    if (FingerCycle.this.activity != null) {
                        FingerCycle.this.activity.resetFreshTimer();
                    }
                }
            }

            @Override
            public void setIcon(int fingerType) {
                LogUtil2.d("FingerCycle", "fingerType: " + fingerType);
                // Type 0 with finger unlock on sets the same 256 flag that initFingerStatus sets.
                if (fingerType == 0 && CommonUtil2.isFingerUnlockOpen()) {
                    FingerCycle.this.addFingerFlag(256);
                }
            }

            @Override
            public boolean isShowing(int fingerType) {
                LogUtil2.d("FingerCycle", "error: errorCode = " + fingerType);
                if (FingerCycle.this.activity != null) {
                    FingerCycle.this.activity.resetFreshTimer();
                }
                // Always returns false after resetting the refresh timer.
                return false;
            }

            @Override
            public void hide() {
                // Restarts through keyguard authentication rather than fingerprint authentication.
                startFingerVerify();
            }

            @Override
            public void show(int fingerType) {
                // Increments the shared failure count; tryStartFingerAuth stops starting once the
                // count reaches 5, unless XFlip is enabled.
                int fingerTimes = FingerRetryConfig.getInstance().getFingerTimes();
                fingerTimes = fingerTimes + 1;
                FingerRetryConfig.getInstance().setFingerTimes(fingerTimes);
                if (FingerCycle.this.activity != null) {
                    FingerCycle.this.activity.handleVerifyFailed(1);
                }
            }

            @Override
            public void setTitleRes(int fingerType) {
                LogUtil2.d("FingerCycle", "succeed: type = " + fingerType);
                if (activity != null) {
                    activity.onVerifySuccess("1");
                }
                // 重置指纹验证次数
                FingerRetryConfig.getInstance().setFingerTimes(0);
            }
        };
        // Runs after authCallback is built, with fingerStatus at 0, so only the flags found here
        // are set at construction.
        initFingerStatus(); //初始化指纹状态
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        LogUtil2.d("FingerCycle", "on create");
        this.lifecycleState = Lifecycle.State.CREATED;
        SwipeStatic.writeFingerState(activity, 1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        lifecycleState = Lifecycle.State.DESTROYED;
        SwipeStatic.writeFingerState(activity, 0);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtil2.d("FingerCycle", "on pause");
        // Leaving RESUMED stops tryStartFingerAuth from starting until the next onResume.
        lifecycleState = Lifecycle.State.STARTED;
        retryCounter.increment();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LogUtil2.d("FingerCycle", "on resume");
        lifecycleState = Lifecycle.State.RESUMED;
        startFingerAuth();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        LogUtil2.d("FingerCycle", "on start");
        lifecycleState = Lifecycle.State.STARTED;
        SwipeStatic.writeFingerState(activity, 1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d("FingerCycle", "on stop");
        // On a skipped stop the finger state, flags and running authentication are all left
        // unchanged.
        if (retryCounter.consumeLockRetry()) {
            // 锁屏时跳过后续逻辑
            return;
        }
        lifecycleState = Lifecycle.State.CREATED;
        SwipeStatic.writeFingerState(activity, 0);
        // For card type 3 a retry is wanted only while the card is not opened; for other types,
        // only for types SwipeTool supports.
        if (activity.getCardMgtCycler().cardType == 3) {
            shouldRetryFinger = !activity.cardOpenedFlag;
        } else {
            shouldRetryFinger = SwipeTool.isSupportedCardType(activity.getCardMgtCycler().cardType);
        }
        // Flag 16 is only added here and is never removed in this class, so once it is set it
        // stays set.
        if (shouldRetryFinger && activity.getCardMgtCycler().sourceType != -1) {
            addFingerFlag(16);
        }
        // Clearing bit 1 lets the next tryStartFingerAuth start authentication again after resume.
        removeFingerFlag(1);
        stopFingerAuth();
    }

    public void addFingerFlag(int... flags) {
        for (int flag : flags) {
            fingerStatus |= flag;
        }
        LogUtil2.i("FingerCycle", "addFingerFlag: fingerStatus = " + fingerStatus);
    }

    public void stopFingerAuth() {
        this.fingerAuth.stopAuth();
    }

    public boolean hasFingerFlag(int status) {
        // Every bit asked for must be set. For example, with fingerStatus 272 (256|16), asking for
        // 16 is true but asking for 17 is false.
        return (fingerStatus & status) == status;
    }

    public boolean isFingerAuthReady() {
        return fingerAuth.isReady();
    }

    public void removeFingerFlag(int... flags) {
        for (int flag : flags) {
            fingerStatus &= ~flag;
        }
    }

    /**
     * 初始化指纹信息
     */
    public void initFingerStatus() {
        int status = this.fingerAuth.getFingerStatus();
        LogUtil2.d("FingerCycle", "initFingerStatus: status = " + status);
        // These cases exclude each other, so at most one of 256 and 16777216 is added here.
        if (status == 0 && CommonUtil2.isFingerUnlockOpen()) { //已开启锁屏指纹
            addFingerFlag(256);
        } else if (ScreenLockManager.isKeyguardSecure2(BaseLib.getContext())) {
            addFingerFlag(16777216);
        }
    }

    public void startFingerAuth() {
        // Once the activity records verification from XFlip, resuming starts nothing.
        if (activity.hasVerifiedFromXFlip) {
            LogUtil2.d("FingerCycle", "startFingerAuth: mActivity.mHasVerifiedFromXFlip is true");
            return;
        }
        if (DeviceUtils.xFlipEnabled) {
            Handler handler = activity.getUiHandler();
            if (handler != null) {
                stopFingerAuth();
                LogUtil2.d("FingerCycle", "startFingerAuth: send message MSG_SHOW_VERIFY_DIALOG_FROM_XFLIP");
                // 107：显示XFlip验证对话框的消息
                handler.removeMessages(107);
                handler.sendEmptyMessageDelayed(107, 300L);
                return;
            }
        }
        tryStartFingerAuth(false);
    }

    public void tryStartFingerAuth(boolean fromXflip) {
        // On a flip device this proceeds only when called with fromXflip true.
        if (DeviceUtils.isFlipDevice() && !fromXflip) {
            // 折叠屏设备仅在来自XFlip时继续
            return;
        }
        CardMgtCycler cardMgtCycler = activity.getCardMgtCycler();
        // Checked in order, so card type 3 with pay active takes the tap-pay trigger even when the
        // fingerprint flags are set.
        if (cardMgtCycler != null && cardMgtCycler.cardType == 3 && SwipeViewModel.needPayActive(activity) && !activity.isFromNfcEntry()) {
            activity.tapPayTrigger.trigger(1);
        } else if (cardMgtCycler != null && cardMgtCycler.cardType == 5 && SeSettingsUtil.getNfcCarkeyVerifySettingStatus() && SwipeViewModel.isSwipeAllowed(activity)) {
            activity.carKeyTrigger.trigger(1);
        } else if (hasFingerFlag(16) && (hasFingerFlag(256) || hasFingerFlag(16777216))
                && !hasFingerFlag(1)) {
            LogUtil2.d("FingerCycle", "start try");
            if (activity.getPageCycle().hasPageStatus(16) && lifecycleState == Lifecycle.State.RESUMED &&
                    SwipeStatic.isProcessForeground(activity, android.os.Process.myUid(), android.os.Process.myPid())) {
                int times = FingerRetryConfig.getInstance().getFingerTimes();
                // With 5 or more recorded failures nothing starts, unless XFlip is enabled.
                if (times < 5 || DeviceUtils.xFlipEnabled) {
                    // Flag 1048576 blocks starting even when all other checks pass.
                    if (!hasFingerFlag(1048576)) {
                        // Flag 256 selects fingerprint authentication; otherwise keyguard
                        // authentication is used.
                        if (hasFingerFlag(256)) {
                            fingerAuth.startFingerprintAuth(activity, authCallback);
                        } else {
                            fingerAuth.startKeyguardAuth(activity, authCallback);
                        }
                        LogUtil2.i("FingerCycle", "start finger auth end");
                        // Marks authentication as started so repeated calls do nothing until
                        // onStop clears bit 1.
                        addFingerFlag(1);
                    }
                }
            }
        }
    }

    /**
     * 重新开始指纹验证
     */
    public void startFingerVerify() {
        if (activity != null) {
            // Gives the refresh timer 600000 ms, which is ten minutes, before authentication
            // restarts.
            activity.restartFreshTimer(600000L);
        }
        fingerAuth.startKeyguardAuth(activity, authCallback);
        StartActUtils.hasLaunched = true;
    }
}
