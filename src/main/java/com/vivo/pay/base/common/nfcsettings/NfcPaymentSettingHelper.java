/*
 * Checks that NFC is on and that payment routing uses type 1 before a payment flow. If either is
 * missing, it shows a dialog and then turns NFC on and switches routing. State and routing are
 * read through a platform adapter chosen by SDK level. Binder calls run on a worker-thread
 * Handler, while dialogs and listener callbacks are posted to a main-looper NfcStateHandler;
 * volatile flags carry state between the two threads. Callers set listeners and flags, then call
 * checkSettings. On close they can call checkDefaultWalletStateAndAutoClose and disableNfcOnClose
 * to undo what this helper changed, and release to drop listeners.
 */
package com.vivo.pay.base.common.nfcsettings;

import app.device.CardErrorHandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.nfc.INfcAdapter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralvelor.nfc.NxpNfcAdapter;
import com.torviria.widget.dialog.DialogBuilder;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcAdapterUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SeConfigPrefs;
import com.vivo.pay.base.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class NfcPaymentSettingHelper {
    private final static String TAG = "NfcAndPayMethodSettingDialog";
    /**
     * Message codes handled by NfcStateHandler: the 1.2 s timeout of the first check, a delayed
     * re-check after a failure with no callable installed, and the end of the flow with a failure
     * toast.
     */
    private final static int MSG_SETTINGS_CHECK_TIMEOUT = 1;
    private final static int MSG_RECHECK_SETTINGS = 2;
    private final static int MSG_FINISH_CHECK = 3;
    private FragmentActivity activity;
    private SettingsListener settingsListener;
    private boolean showNfcHint = true;

    /**
     * Cleared after the first restore attempt, so checkDefaultWalletStateAndAutoClose writes the
     * old type back at most once.
     */
    private boolean needRestorePaymentType = true;
    /**
     * Recomputed on each checkSettings from two preferences; when true the settings dialog is
     * built but not shown, and the confirm path runs at once.
     */
    private boolean autoOpenAgreed;
    private String tradeType = "";

    /**
     * True when the service reported STATE_ON or STATE_TURNING_ON, or after enableNfc succeeded.
     * It is written on the worker thread and read on the main thread, hence volatile.
     */
    private volatile boolean nfcEnableOrEnabling;
    /**
     * Cleared after a successful disable, so disableNfcOnClose turns NFC off at most once.
     */
    private boolean needDisableNfc = true;
    /**
     * Set only when enableNfc itself turned NFC on; the close paths check it so NFC that was
     * already on stays on.
     */
    private volatile boolean nfcEnabledByApp;

    private volatile boolean readerModeEnableOrEnabling;
    private boolean needOpenReaderMode = false;
    private volatile boolean readerModeEnabled;

    /**
     * Type read by the last successful check, kept for restoring on close. MIN_VALUE is the
     * adapters' failure sentinel, and selectPaymentType2 ignores it.
     */
    private int oldPaymentType = Integer.MIN_VALUE;
    /**
     * Whether routing must end at type 1; checkSettings rewrites it from the caller's value and
     * autoOpenAgreed.
     */
    private boolean needSwitchVivoWalletDefault = false;
    /**
     * True when the read type is 1 or after this helper switched to it; type 1 is what
     * selectDefaultPaymentType writes.
     */
    private volatile boolean vivoWalletDefault;
    /**
     * Set only when this helper performed the switch, which makes a restore on close worthwhile.
     */
    private volatile boolean vivoWalletSwitched;

    private NfcStateHandler stateHandler;
    private Handler workHandler;
    private INfcAdapter nfcAdapter;
    private ExtendedPaymentTypeAdapter paymentTypeAdapter;
    /**
     * Counts 200 ms polls in checkNfcStateAndSwitch. Zero marks either a first attempt or the
     * point just after STATE_ON was seen, and other code uses that to pick between a finish
     * message and a -2 report.
     */
    private int retryCount;
    /**
     * Latched true the first time runExceptionCallback runs a callable and never reset here. After
     * that, runExceptionCallback returns at once and notifyListener stops forwarding results.
     */
    private boolean nfcExceptionDialogShown;
    /**
     * First-wins slot filled by setPendingCallable; runExceptionCallback shows nothing and
     * schedules a re-check while it is null.
     */
    private Callable<Boolean> pendingCallable = null;
    private ResetCallback resetCallback;
    private ReaderModeListener readerModeListener;
    /**
     * Shows a non-cancelable error dialog whose button finishes the activity and drops the
     * listeners. It then reports an error_scene 2 event and returns false, which
     * runExceptionCallback forwards as a failed check.
     */
    private Callable<Boolean> nfcExceptionCallable = new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            // When the activity is gone, no dialog is shown, but false is still returned.
            if (activity != null && !activity.isDestroyed()) {
                LogUtil2.d(TAG, "this is show dialog");
                DialogBuilder builder = new DialogBuilder(activity, -1);
                builder.setLayoutRes(StringIds.nfcExceptionDialogText);
                builder.setNeutralButton(StringIds.confirmButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (activity != null) {
                            activity.finish();
                            release();
                            LogUtil2.d(TAG, "onclick nfc settings exception dialog, finish activity");
                        }
                    }
                });
                Dialog alertDialog = builder.create();
                // Not cancelable, so the dialog closes only through its button.
                alertDialog.setCancelable(false);
                alertDialog.show();

                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("error_scene", "2");
                DataReportHelper.reportEvent("00100|033", trackMap);
            }
            return false;
        }
    };

    /**
     * Receives the outcome of the flow. onPaymentTypeSet gets 0 when routing is or becomes type 1,
     * and -2 when NFC never reached STATE_ON or a later poll failed. onFinished follows a failure
     * toast unless NFC and reader mode are both on.
     */
    public interface SettingsListener {
        void onPaymentTypeSet(int type);

        void onSwitchDefault();

        void onOptionClick(boolean optionState);

        void onCheckResult(boolean result);

        void onFinished();
    }

    public interface ResetCallback {
        void onReset();
    }

    public interface ReaderModeListener {
        void onReaderMode(boolean readerMode);
    }

    /**
     * Bound to the main looper so dialogs, toasts and most listener calls run on the UI thread
     * while binder work stays on workHandler.
     */
    private class NfcStateHandler extends Handler {

        private NfcStateHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first check gave no answer within 1.2 s. The built-in error callable is
                // installed if none is set yet, and then run.
                case MSG_SETTINGS_CHECK_TIMEOUT:
                    LogUtil2.d(TAG, "check settings timeout, mNfcExceptionDialogShown=" + nfcExceptionDialogShown);
                    setPendingCallable(nfcExceptionCallable);
                    runExceptionCallback();
                    break;
                // Arrives 1.2 s after a failure with no callable. The adapters are rebound and the
                // check rerun, now with the error callable installed, so a second failure shows
                // the dialog instead of scheduling yet another re-check.
                case MSG_RECHECK_SETTINGS:
                    LogUtil2.d(TAG, "checkout settings again");
                    initAdapter();
                    setPendingCallable(nfcExceptionCallable);
                    checkSettings();
                    break;
                case MSG_FINISH_CHECK:
                    // NFC on but routing not type 1 gets the non-default hint; every other failure
                    // gets the generic settings-failed hint.
                    if (showNfcHint) {
                        if (nfcEnableOrEnabling && !vivoWalletDefault) {
                            CardErrorHandler.showToast(StringIds.walletNotDefaultHint);
                        } else {
                            CardErrorHandler.showToast(StringIds.nfcSettingFailedHint);
                        }
                    }
                    notifyFinished();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used at SDK Q and below. It reaches a vendor binder by reflection on the platform
     * INfcAdapter and applies a type by writing the parameter and then the routing, power and
     * event config for that same type.
     */
    public static class NxpPaymentTypeAdapter implements ExtendedPaymentTypeAdapter {
        private INfcAdapter nfcAdapter;
        private NxpNfcAdapter nxpAdapter;

        public NxpPaymentTypeAdapter(INfcAdapter nfcAdapter) {
            this.nfcAdapter = nfcAdapter;
        }

        @Override
        public int getPaymentType2() {
            if (!isAdapterValid()) {
                LogUtil2.d(TAG, "getPaymentType(), adapter invalid");
                return Integer.MIN_VALUE;
            }

            try {
                int type = nxpAdapter.queryStatus("com.vivo.nfcbaseapp");
                LogUtil2.i(TAG, "mNxpNfcAdapter current defaultId: " + type);
                return type;
            } catch (RemoteException ex) {
                LogUtil2.e(TAG, "Exception occur NfcAdapter.getState(), don't show dialog: " + ex);
            }
            return Integer.MIN_VALUE;
        }

        @Override
        public void selectDefaultPaymentType() throws Exception {
            if (!isAdapterValid()) {
                LogUtil2.d(TAG, "selectPaymentType(), adapter invalid");
                return;
            }

            // The same five calls as selectPaymentType2 with the type fixed at 1, so this behaves
            // as selectPaymentType2(1).
            nxpAdapter.queryCapability("com.vivo.nfcbaseapp");
            nxpAdapter.setParameter("com.vivo.nfcbaseapp", 1);
            nxpAdapter.setRoutingConfig(1, true, true, false);
            nxpAdapter.setPowerConfig(1, true, true, false);
            nxpAdapter.setEventConfig(1, true, true, false);
        }

        @Override
        public void selectPaymentType2(int type) throws Exception {
            // MIN_VALUE means the old type was never read, so nothing is written in that case.
            if (!isAdapterValid() || type == Integer.MIN_VALUE) {
                LogUtil2.d(TAG, "selectPaymentType(), adapter invalid");
                return;
            }

            nxpAdapter.queryCapability("com.vivo.nfcbaseapp");
            nxpAdapter.setParameter("com.vivo.nfcbaseapp", type);
            nxpAdapter.setRoutingConfig(type, true, true, false);
            nxpAdapter.setPowerConfig(type, true, true, false);
            nxpAdapter.setEventConfig(type, true, true, false);
        }

        @Override
        public boolean isAdapterValid() {
            return nxpAdapter != null;
        }

        @Override
        public void init(IBinder binder) throws Exception {
            // The binder argument is not used; the vendor interface comes from the INfcAdapter
            // given to the constructor. A missing reflective method throws up to initAdapter,
            // which logs it and leaves nxpAdapter null.
            IBinder binderVendor = (IBinder) nfcAdapter.getClass().getMethod("getNfcAdapterVendorInterface", String.class).invoke(nfcAdapter, "nxp");
            // Returning leaves nxpAdapter null, so isAdapterValid stays false and checkSettings
            // takes the error path.
            if (binderVendor == null) {
                LogUtil2.e(TAG, "binder nxp nfc is null return");
                return;
            }

            nxpAdapter = NxpNfcAdapter.Stub.asInterface(binderVendor);
            if (nxpAdapter == null) {
                LogUtil2.e(TAG, "nxp nfc adapter is null return");
                return;
            }

            LogUtil2.d(TAG, "init NxpNfcAdapter success");
        }
    }

    /**
     * Used above SDK Q. It wraps the singleton adapter from the platform library and asks for
     * readiness on every call instead of caching it.
     */
    public static class VivoPaymentTypeAdapter implements ExtendedPaymentTypeAdapter {
        private VivoNfcAdapter2 vivoNfcAdapter;

        @Override
        public int getPaymentType2() {
            if (!isAdapterValid()) {
                LogUtil2.d(TAG, "getPaymentType(), adapter invalid");
                return Integer.MIN_VALUE;
            }

            // A MIN_VALUE from the library is treated as a failed call and passed on unchanged as
            // the sentinel.
            int type = vivoNfcAdapter.getPaymentType("com.vivo.nfcbaseapp");
            if (type != Integer.MIN_VALUE) {
                LogUtil2.i(TAG, "VivoAdapter current defaultId: " + type);
                return type;
            }
            LogUtil2.e(TAG, "Exception occur when calling VivoAdapter.getPaymentType, don't show dialog");
            return Integer.MIN_VALUE;
        }

        @Override
        public void selectDefaultPaymentType() throws Exception {
            if (!isAdapterValid()) {
                LogUtil2.d(TAG, "selectPaymentType(), adapter invalid");
                return;
            }

            vivoNfcAdapter.selectPaymentType("com.vivo.nfcbaseapp", 1);
        }

        @Override
        public void selectPaymentType2(int type) throws Exception {
            if (!isAdapterValid() || type == Integer.MIN_VALUE) {
                LogUtil2.d(TAG, "selectPaymentType(), adapter invalid");
                return;
            }

            vivoNfcAdapter.selectPaymentType("com.vivo.nfcbaseapp", type);
        }

        @Override
        public boolean isAdapterValid() {
            // Readiness is re-read each time, so an adapter that stops being ready turns invalid
            // without re-init.
            return vivoNfcAdapter != null && vivoNfcAdapter.isAdapterReady();
        }

        @Override
        public void init(IBinder binder) throws Exception {
            // The binder argument is not used. initAdapter2 is tried once when the singleton is
            // not ready; if it is still not ready, isAdapterValid stays false.
            vivoNfcAdapter = VivoNfcAdapter2.getInstance();
            if (!vivoNfcAdapter.isAdapterReady()) {
                vivoNfcAdapter.initAdapter2();
            }

            if (!vivoNfcAdapter.isAdapterReady()) {
                LogUtil2.e(TAG, "vivo nfc adapter invalid");
                return;
            }

            LogUtil2.d(TAG, "init VivoNfcAdapter success");
        }
    }

    /**
     * Contract shared by both routing adapters: init comes first, and isAdapterValid stays false
     * until it succeeds. getPaymentType2 returns MIN_VALUE on failure, and
     * selectDefaultPaymentType routes to type 1.
     */
    public interface PaymentTypeAdapter {
        int getPaymentType2();

        void selectDefaultPaymentType() throws Exception;

        boolean isAdapterValid();

        void init(IBinder binder) throws Exception;
    }

    /**
     * Adds writing an arbitrary type, which the close path uses to put oldPaymentType back.
     */
    public interface ExtendedPaymentTypeAdapter extends PaymentTypeAdapter{
        void selectPaymentType2(int type) throws Exception;
    }

    /**
     * Binds the NFC service and routing adapter right away. If the service is absent, the fields
     * stay null and checkSettings falls through to runExceptionCallback.
     */
    public NfcPaymentSettingHelper(FragmentActivity activity) {
        this.activity = activity;
        initAdapter();
        stateHandler = new NfcStateHandler();

        workHandler = new Handler(CommonUtil2.getWorkerThread().getLooper());
        workHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread after the user's or the auto-agreed confirm. enableNfc and the first
     * poll go to the same worker looper, so the enable request is made before the first state
     * read. retryCount is zeroed first so the poll gets its full budget, and 0 is reported at once
     * when routing is already type 1 because no switch will follow.
     */
    private void startCheckNfcState() {
        if (!nfcEnableOrEnabling) {
            enableNfc();
        }

        retryCount = 0;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                checkNfcStateAndSwitch();
            }
        });
        if (vivoWalletDefault && settingsListener != null) {
            settingsListener.onPaymentTypeSet(0);
        }
    }

    /**
     * Worker-thread poll. At STATE_ON it posts the reset callback, switches routing to type 1 if
     * required and reports 0. Otherwise it re-posts itself every 200 ms: at counts 0 through 25 it
     * increments and retries, so after 26 re-posts (about 5.2 s) it gives up and reports -2 if a
     * switch was still pending.
     */
    private void checkNfcStateAndSwitch() {
        // Local copy, so a re-check that rebinds the field on the main thread cannot swap the
        // adapter between reads.
        final INfcAdapter nfcAdapter = this.nfcAdapter;
        if (nfcAdapter == null) {
            LogUtil2.e(TAG, "handleMessage but mINfcAdapter == null");
            retryCount = 0;
            return;
        }
        try {
            if (nfcAdapter.getState() == NfcAdapter.STATE_ON) {
                retryCount = 0;
                resetSettings();
                if (!vivoWalletDefault && needSwitchVivoWalletDefault) {
                    LogUtil2.d(TAG, "set ese as nfc default routing");
                    paymentTypeAdapter.selectDefaultPaymentType();
                    // The flags are set before 0 is posted, so a repeated poll or a later check
                    // does not switch again.
                    vivoWalletDefault = true;
                    vivoWalletSwitched = true;
                    setPaymentType(0);
                }
                if (readerModeListener != null && needOpenReaderMode) {
                    if (!PropertyUtil.isCardReadFtEnabled()) {
                        readerModeEnableOrEnabling = true;
                        setReaderMode(true);
                    } else {
                        readerModeEnableOrEnabling = VivoNfcAdapter2.getInstance().isReaderModeEnabled();
                        if (readerModeEnableOrEnabling) {
                            setReaderMode(true);
                        } else {
                            enableReaderMode();
                        }
                    }
                }
            } else {
                // check 5s
                if (retryCount <= 25) {
                    retryCount++;
                    workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNfcStateAndSwitch();
                        }
                    }, 200);
                } else {
                    // NFC never reached STATE_ON within the budget; -2 tells the listener that the
                    // routing switch did not happen.
                    retryCount = 0;
                    if (!vivoWalletDefault && needSwitchVivoWalletDefault) {
                        setPaymentType(-2);
                    }
                    LogUtil2.d(TAG, "check nfc state, over time");
                }
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "set wallet Exception: " + e);
            // retryCount is 0 both on a first read and just after the STATE_ON branch zeroed it,
            // so a failing switch ends in MSG_FINISH_CHECK with a toast. A failure during later
            // polls reports -2 instead.
            if (!vivoWalletDefault && needSwitchVivoWalletDefault) {
                if (retryCount == 0) {
                    stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                } else {
                    setPaymentType(-2);
                }
            }
            retryCount = 0;
        }
    }

    /**
     * With no callable, the first failure schedules one re-check after 1.2 s and reports an
     * error_scene 3 event without showing anything. With a callable, it latches the shown flag,
     * runs the callable once and forwards its Boolean, with null as false, to onCheckResult.
     */
    private void runExceptionCallback() {
        if (nfcExceptionDialogShown) {
            return;
        }
        if (pendingCallable == null) {
            stateHandler.sendEmptyMessageDelayed(MSG_RECHECK_SETTINGS, 1200);
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("error_scene", "3");
            DataReportHelper.reportEvent("00100|033", trackMap);
            return;
        }
        nfcExceptionDialogShown = true;
        try {
            Boolean result = pendingCallable.call();
            if (settingsListener != null) {
                settingsListener.onCheckResult((result == null) ? false : result);
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "there is an error: " + e);
        }
    }

    /**
     * Arms the 1.2 s timeout on the main handler, then reads state and type on the worker thread.
     * Every exit clears the timeout through notifyListener or onSettingsCheckFailed, so the
     * timeout fires only if a binder call stalls. Example: state OFF and type 2 give
     * vivoWalletDefault false, onCheckResult(false) and a posted settings dialog.
     */
    private void checkNfcSettings() {
        stateHandler.sendEmptyMessageDelayed(MSG_SETTINGS_CHECK_TIMEOUT, 1200);

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int nfcState = nfcAdapter.getState();
                    nfcEnableOrEnabling = (nfcState == NfcAdapter.STATE_ON || nfcState == NfcAdapter.STATE_TURNING_ON);
                } catch (RemoteException ex) {
                    LogUtil2.e(TAG, "Exception occur NfcAdapter.getState(), don't show dialog: " + ex);
                    onSettingsCheckFailed();
                    return;
                }

                int type = paymentTypeAdapter.getPaymentType2();
                // Computed before the sentinel test, so a failed read leaves vivoWalletDefault
                // false.
                vivoWalletDefault = (1 == type);
                if (type == Integer.MIN_VALUE) {
                    onSettingsCheckFailed();
                    return;
                }
                // Recorded only after a successful read, so a restore never writes the sentinel.
                oldPaymentType = type;
                LogUtil2.d(TAG, "checkSettings, mIsNfcEnableOrEnabling = " + nfcEnableOrEnabling + ", mVivoWalletDefault = " + vivoWalletDefault + ", mOldPaymentType = " + oldPaymentType);
                // Nothing needs fixing. The switch step runs here only when a reset or reader-mode
                // listener is set.
                if (nfcEnableOrEnabling && (!needSwitchVivoWalletDefault || vivoWalletDefault)) {
                    notifyListener(true);
                    if (resetCallback != null || readerModeListener != null) {
                        retryCount = 0;
                        checkNfcStateAndSwitch();
                    }
                } else if (nfcEnableOrEnabling && retryCount != 0) {
                    notifyListener(true);
                    checkNfcStateAndSwitch();
                } else {
                    notifyListener(false);
                    showNfcSettingsDialog();
                }
            }
        });
    }

    /**
     * Worker-thread off switch that acts only while NFC is known on and not yet disabled here. On
     * a false result both flags stay set, so a later call can try again.
     */
    private void disableNfc() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (nfcEnableOrEnabling && needDisableNfc) {
                        boolean result = NfcAdapterUtils.disableNfc(nfcAdapter, true);
                        LogUtil2.d(TAG, "disableNfc: mNfcAdapter.disable() = " + result);
                        if (!result) {
                            return;
                        }

                        nfcEnableOrEnabling = false;
                        needDisableNfc = false;
                    }
                } catch (Exception ex) {
                    LogUtil2.e(TAG, "close NFC failed exception = " + ex);
                }
            }
        });
    }

    private void enableReaderMode() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!readerModeEnableOrEnabling) {
                        boolean result = VivoNfcAdapter2.getInstance().enableReaderMode();
                        LogUtil2.d(TAG, "enableRead: VivoNfcAdapter.getAdapter().isReaderModeEnabled() = " + result);
                        if (!result) {
                            setReaderMode(false);
                            stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                            return;
                        }

                        setReaderMode(true);
                        readerModeEnableOrEnabling = true;
                        readerModeEnabled = true;
                    }
                } catch (Exception ex) {
                    LogUtil2.e(TAG, "open reader mode failed exception = " + ex);
                    stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
            }
        });
    }

    /**
     * Finds the platform NFC service binder and picks the routing adapter by SDK level. Any init
     * exception is logged; paymentTypeAdapter is already assigned by then, and its isAdapterValid
     * decides whether checkSettings proceeds. It is called again on MSG_RECHECK_SETTINGS,
     * replacing both fields.
     */
    private void initAdapter() {
        try {
            IBinder binder = ServiceManager.getService("nfc");
            // When the service is absent, both fields keep their previous values, which are null
            // on the first call.
            if (binder == null) {
                LogUtil2.e(TAG, "binder nfc is null return");
                return;
            }

            nfcAdapter = INfcAdapter.Stub.asInterface(binder);
            if (nfcAdapter == null) {
                LogUtil2.e(TAG, "nfc adapter is null return");
                return;
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//28 29 are nxp, 30 is vivo, 32 also vivo
                paymentTypeAdapter = new VivoPaymentTypeAdapter();
            } else {
                paymentTypeAdapter = new NxpPaymentTypeAdapter(nfcAdapter);
            }
            paymentTypeAdapter.init(binder);
        } catch (Exception ex) {
            LogUtil2.e(TAG, "initAdapter error " + ex);
        }
    }

    /**
     * Posted to the main thread so the timeout is cancelled before runExceptionCallback runs;
     * otherwise a failure and a late timeout could each schedule a re-check.
     */
    private void onSettingsCheckFailed() {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                stateHandler.removeMessages(MSG_SETTINGS_CHECK_TIMEOUT);
                runExceptionCallback();
            }
        });
    }

    /**
     * Cancels the timeout and forwards the result unless the error dialog has already taken over.
     * enableNfc also uses it to report true once NFC was switched on.
     */
    private void notifyListener(final boolean result) {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                stateHandler.removeMessages(MSG_SETTINGS_CHECK_TIMEOUT);
                if (!nfcExceptionDialogShown && settingsListener != null) {
                    settingsListener.onCheckResult(result);
                }
            }
        });
    }

    /**
     * onFinished is withheld only while NFC and reader mode are both on or turning on.
     */
    private void notifyFinished() {
        if (nfcEnableOrEnabling && readerModeEnableOrEnabling) {
            return;
        }
        if (settingsListener != null) {
            settingsListener.onFinished();
        }
    }

    private void resetSettings() {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resetCallback != null) {
                    resetCallback.onReset();
                }
            }
        });
    }

    private void setReaderMode(final boolean readerMode) {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (readerModeListener != null) {
                    readerModeListener.onReaderMode(readerMode);
                }
            }
        });
    }

    /**
     * Posts the outcome so onPaymentTypeSet runs on the main thread even when called from the
     * worker poll.
     */
    private void setPaymentType(final int type) {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (settingsListener != null) {
                    settingsListener.onPaymentTypeSet(type);
                }
            }
        });
    }

    /**
     * Both callers here pass false, so the never-notify preference is written only by other code
     * paths. onOptionClick fires unless NFC and reader mode are both already on, onSwitchDefault
     * fires while a routing switch is still pending, and then the enable-and-poll sequence starts.
     */
    private void onPositiveClick(boolean isOption) {
        LogUtil2.d(TAG, "onClickPositiveBtn: "
                + ", mIsNfcEnableOrEnabling: " + nfcEnableOrEnabling
                + ", mNeedSwitchVivoWalletDefault: " + needSwitchVivoWalletDefault
                + ", mIsVivoWalletDefault: " + vivoWalletDefault
                + ", mNeedOpenReaderMode: " + needOpenReaderMode
                + ", mIsReadEnableOrEnabling: " + readerModeEnableOrEnabling
                + ", isOption: " + isOption);

        if (isOption && activity != null && SeConfigPrefs.getInstance(activity) != null) {
            SeConfigPrefs.getInstance(activity).setNfcNeverNotify(true);
        }
        if (!nfcEnableOrEnabling || !readerModeEnableOrEnabling) {
            if (settingsListener != null) {
                settingsListener.onOptionClick(isOption);
            }
        }
        if (!vivoWalletDefault && needSwitchVivoWalletDefault && settingsListener != null) {
            settingsListener.onSwitchDefault();
        }
        startCheckNfcState();
    }

    /**
     * Labels the event with the text of the button tapped; tradeType is included only when
     * non-empty.
     */
    private void trackDialogClick(boolean isPositive) {
        Map<String, String> trackMap = new HashMap<>();
        if (!TextUtils.isEmpty(tradeType)) {
            trackMap.put("tradeType", tradeType);
        }
        if (isPositive) {
            trackMap.put("Toast_name", StringUtils.getStringResSafe(activity, StringIds.confirmButtonText));
        } else {
            trackMap.put("Toast_name", StringUtils.getStringResSafe(activity, StringIds.cancelButtonText));
        }
        DataReportHelper.reportTraceEvent("602|002|01|033", trackMap, 1);
    }

    /**
     * The shown event is reported only when a tradeType was set.
     */
    private void trackSwitchDialogShown() {
        if (!TextUtils.isEmpty(tradeType)) {
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("tradeType", tradeType);
            DataReportHelper.reportTraceEvent("602|001|02|033", trackMap, 1);
        }
    }

    /**
     * Worker thread; it does nothing if NFC is already on or turning on. A false result or an
     * exception posts MSG_FINISH_CHECK. Success reports true and marks nfcEnabledByApp so the
     * close path turns NFC off again.
     */
    private void enableNfc() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!nfcEnableOrEnabling) {
                        boolean result = NfcAdapterUtils.enableNfc(nfcAdapter);
                        LogUtil2.d(TAG, "enableNfc: mNfcAdapter.enable() = " + result);
                        if (!result) {
                            stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                            return;
                        }

                        notifyListener(true);
                        nfcEnableOrEnabling = true;
                        nfcEnabledByApp = true;
                    }
                } catch (Exception ex) {
                    LogUtil2.e(TAG, "open NFC failed exception = " + ex);
                    stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                }
            }
        });
    }

    private void showNfcSettingsDialog() {
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                // Re-tested on the main thread because the worker may have changed these flags
                // since the post; when NFC, routing and reader mode are all satisfied, nothing is
                // shown.
                if (nfcEnableOrEnabling && (!needSwitchVivoWalletDefault || vivoWalletDefault)
                        && (!needOpenReaderMode || readerModeEnableOrEnabling)) {
                    return;
                }
                if (activity.isDestroyed() || activity.isFinishing()) {
                    LogUtil2.d(TAG, "showNfcSettingsDialog mActivity is finishing");
                    return;
                }

                DialogBuilder builder = new DialogBuilder(activity, -2);
                builder.setLayoutRes(StringIds.nfcSettingsDialogText);
                builder.setTitleRes(StringIds.nfcSettingsDialogTitle);
                // The neutral button carries the confirm text and the positive button the cancel
                // text. Confirming stores agreement, so the next checkSettings sets autoOpenAgreed
                // and skips the dialog if the auto-open preference is on.
                builder.setNeutralButton(StringIds.confirmButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (activity != null && SeConfigPrefs.getInstance(activity) != null) {
                            SeConfigPrefs.getInstance(activity).putBoolean("key_nfc_auto_open_agree", true);
                        }
                        onPositiveClick(false);
                        trackDialogClick(true);
                    }
                });
                builder.setPositiveButton(StringIds.cancelButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        stateHandler.sendEmptyMessage(MSG_FINISH_CHECK);
                        trackDialogClick(false);
                    }
                });
                Dialog alertDialog = builder.create();
                alertDialog.setCancelable(false);

                if (autoOpenAgreed) {
                    onPositiveClick(false);
                } else {
                    alertDialog.show();
                    trackSwitchDialogShown();
                }
            }
        });
    }

    /**
     * Restore path, run on the caller's thread. It acts only when auto-open was agreed, this
     * helper turned NFC on or switched routing, an adapter exists and no restore has happened yet.
     * Example: old type 2 switched to 1 reads 1, writes 2 back and clears needRestorePaymentType;
     * if old is MIN_VALUE, selectPaymentType2 skips the write but the flag is still cleared.
     */
    public void checkDefaultWalletStateAndAutoClose() {
        if (!autoOpenAgreed || (!nfcEnabledByApp && !vivoWalletSwitched) || paymentTypeAdapter == null || !needRestorePaymentType) {
            return;
        }
        try {
            int newType = paymentTypeAdapter.getPaymentType2();
            LogUtil2.d(TAG, "checkDefaultWalletStateAndAutoClose: newPaymentType = "
                    + newType + ", mOldPaymentType = " + oldPaymentType);
            if (newType != oldPaymentType) {
                paymentTypeAdapter.selectPaymentType2(oldPaymentType);
                needRestorePaymentType = false;
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "set wallet Exception: " + e);
        }
    }

    /**
     * Acts only when auto-open was agreed, this helper turned NFC on and it has not been disabled
     * yet. The actual disable runs later on the worker thread.
     */
    public void disableNfcOnClose() {
        if (!autoOpenAgreed || !nfcEnabledByApp || !needDisableNfc) {
            return;
        }
        disableNfc(); // Turn off switch
    }

    /**
     * Callbacks already posted to the handlers find null listeners and do nothing; the activity
     * reference is kept.
     */
    public void release() {
        settingsListener = null;
        resetCallback = null;
        readerModeListener = null;
    }

    /**
     * Entry point. autoOpenAgreed needs the auto-open preference (default true) and the agree
     * preference (default false) both true. The check then runs asynchronously, or
     * runExceptionCallback runs synchronously when the adapters are unusable.
     */
    public void checkSettings() {
        autoOpenAgreed = activity != null && SeConfigPrefs.getInstance(activity) != null
                && SeConfigPrefs.getInstance(activity).getBoolean("key_sp_turn_on_nfc_settings_auto_open", true)
                && SeConfigPrefs.getInstance(activity).getBoolean("key_nfc_auto_open_agree", false);
        // Parsed as (!need && agreed) ? false : true. Caller false and agreed stays false, caller
        // false and not agreed becomes true, and caller true stays true. A later call therefore
        // sees the value written here.
        needSwitchVivoWalletDefault = !needSwitchVivoWalletDefault && autoOpenAgreed ? false : true;
        if (nfcAdapter != null && paymentTypeAdapter != null && paymentTypeAdapter.isAdapterValid()) {
            checkNfcSettings();
        } else {
            LogUtil2.e(TAG, "checkSettings adapter invalid: mINfcAdapter=" + nfcAdapter + ", mPaymentTypeAdapter valid=" + (paymentTypeAdapter != null ? paymentTypeAdapter.isAdapterValid() : null));
            runExceptionCallback();
        }
    }

    /**
     * First-wins: the timeout and re-check paths try to install the built-in error callable, which
     * takes effect only if no callable is set yet.
     */
    public void setPendingCallable(Callable<Boolean> callable) {
        if (pendingCallable != null) {
            return;
        }
        pendingCallable = callable;
    }

    public void setSettingsListener(SettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setShowNfcHint(boolean showNfcHint) {
        this.showNfcHint = showNfcHint;
    }

    /**
     * checkSettings reads and rewrites this field, so set it before calling that method.
     */
    public void setNeedSwitchVivoWalletDefault(boolean needSwitchVivoWalletDefault) {
        this.needSwitchVivoWalletDefault = needSwitchVivoWalletDefault;
    }
}
