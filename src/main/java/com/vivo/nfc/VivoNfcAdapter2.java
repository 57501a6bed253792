/*
 * Wraps the system NFC binder, and a vendor extension binder obtained from it, in a lazily created
 * singleton that turns each public call into one vendor binder call. initAdapter2 looks up the
 * "nfc" service, converts it to INfcAdapter, fetches the vendor binder by reflection and stores
 * both in fields that every method reads. Most methods either call a dedicated vendor method
 * directly, or build a JSON request with a "method" key, send it through loadValue and read "code"
 * (1 means success) and method-specific fields from the JSON reply. When a call throws
 * NullPointerException or DeadObjectException, recoverFromException clears both fields and
 * rebinds, and the method then retries itself. mInRecovery is cleared only in getInstance, so a
 * caller that keeps the reference gets at most one rebind.
 */
package com.vivo.nfc;

import app.core.thread.MainThreadPoster;

import android.nfc.INfcAdapter;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.ServiceManager;
import android.text.TextUtils;

import com.vivo.pay.base.common.bean.NfcHelpResourceBean;
import com.vivo.pay.base.common.bean.KeyValue;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;

import org.json.JSONObject;

public class VivoNfcAdapter2 {
    /**
     * Set by the first recoverFromException call and cleared only by getInstance, so it bounds
     * recursive retries to one rebind per getInstance call.
     */
    private boolean mInRecovery = false;
    /**
     * Framework NFC binder; kept so isAdapterReady can report whether both binders were obtained.
     */
    private INfcAdapter mNfcAdapter;
    /**
     * Vendor binder that almost every public method calls; null until initAdapter2 succeeds and
     * cleared again during recovery.
     */
    private VivoNfcAdapter mVivoNfcAdapter;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile VivoNfcAdapter2 sInstance;

    /**
     * Binding runs once here, and a failure still yields an instance with null fields; later calls
     * then either return their defaults or go through the null-pointer recovery path.
     */
    private VivoNfcAdapter2() {
        initAdapter2();
    }

    // Rebinds the adapters once per getInstance() call after a dead binder or a missing adapter.
    private boolean recoverFromException(Exception e) {
        // A second failure returns false here, which stops the caller's recursive retry instead of
        // looping.
        if(mInRecovery) {
            return false;
        }
        // The flag is set even when the exception is not one that triggers a rebind, so a later
        // dead-binder error before the next getInstance call is not recovered.
        mInRecovery = true;
        // NullPointerException covers calls made while mVivoNfcAdapter is still null;
        // DeadObjectException is what a binder call throws when the remote process has died.
        // JSONException and other RemoteExceptions are not retried.
        boolean shouldInitialise = e instanceof NullPointerException | e instanceof DeadObjectException;
        if(shouldInitialise) {
            LogUtil2.d("VivoNfcAdapter","attempt Dead Service Recovery");
            // Both fields are cleared before rebinding so that a failed rebind leaves
            // isAdapterReady false instead of keeping the dead binders.
            mNfcAdapter = null;
            mVivoNfcAdapter = null;
            // Only a true result here makes the caller repeat its call.
            return initAdapter2();
        }
        return false;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static VivoNfcAdapter2 getInstance() {
        if (sInstance == null) {
            synchronized (VivoNfcAdapter2.class) {
                if (sInstance == null) {
                    sInstance = new VivoNfcAdapter2();
                }
            }
        }
        // Runs outside the lock on every call, re-arming recovery for the next failing operation.
        sInstance.mInRecovery = false;
        return sInstance;
    }

    /**
     * Returns the vendor isEnabled result. With no null check, a missing adapter raises a
     * NullPointerException, which triggers one rebind and retry; any other failure yields false.
     */
    public boolean enableReaderMode() {
        try {
            return mVivoNfcAdapter.isEnabled();
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "enableReaderMode Exception:" + e);
            if(recoverFromException(e)) {
                return enableReaderMode();
            }
        }
        return false;
    }

    /**
     * The explicit null check returns before any binder call, so this method never starts a rebind
     * when the adapter is missing; only exceptions from the call itself can.
     */
    public void setNfcDialogClick(int dialogName, int clickType) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "walletDialogClick");
            request.put("dialogName", dialogName);
            request.put("clickType", clickType);
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            // optInt gives 0 when "code" is absent, so a reply without a code counts as a failure.
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogClick: success !");
            } else {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogClick: fail code = " + code + " msg = " + msg);
            }
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setNfcDialogClick: exception = " + e);
            if(recoverFromException(e)) {
                setNfcDialogClick(dialogName,clickType);
            }
        }
    }

    /**
     * dialogName is final so the anonymous Runnable can capture it; the binder round trip runs on
     * a pool thread and the caller returns at once.
     */
    public void setNfcDialogShowEvent(final int dialogName) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject();
                    request.put("method", "walletDialogShow");
                    request.put("dialogName", dialogName);
                    String requestJson = request.toString();
                    String resultJson = mVivoNfcAdapter.loadValue(requestJson);
                    LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
                    LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
                    JSONObject result = new JSONObject(resultJson);
                    int code = result.optInt("code");
                    String msg = result.optString("msg");
                    if (code == 1) {
                        LogUtil2.d("VivoNfcAdapter", "setNfcDialogShowEvent success !");
                    } else {
                        LogUtil2.d("VivoNfcAdapter", "setNfcDialogShowEvent: fail code = " + code + " msg = " + msg);
                    }
                } catch (Exception e) {
                    LogUtil2.e("VivoNfcAdapter", "setNfcDialogShowEvent: exception = " + e);
                    if(recoverFromException(e)) {
                        // The retry re-enters the public method, which checks for null again and
                        // posts a fresh task instead of running inline.
                        setNfcDialogShowEvent(dialogName);
                    }
                }
            }
        });
    }

    /**
     * Returns the "page_style" value on success; 1 is the result when the adapter is missing, the
     * reply code is not 1, or an exception occurs.
     */
    public int getFirstOpenNfcStyle() {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return 1;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "getFirstOpenNfcStyle");
            request.put("from", "com.vivo.wallet");
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "getFirstOpenNfcStyle success !");
                // optInt returns 0 when "page_style" is absent, so a success reply without that
                // key yields 0, not the default of 1.
                return result.optInt("page_style");
            }
            LogUtil2.d("VivoNfcAdapter", "getFirstOpenNfcStyle: fail code = " + code + " msg = " + msg);
            return 1;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getFirstOpenNfcStyle: exception = " + e);
            if(recoverFromException(e)) {
                getFirstOpenNfcStyle();
            }
            return 1;
        }
    }

    /**
     * Defaults to false in every failure case; optBoolean also gives false when "isFirstOpenNfc"
     * is missing from a successful reply.
     */
    public boolean getFirstOpenNfcState() {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return false;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "getFirstOpenNfcState");
            request.put("from", "com.vivo.wallet");
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "getFirstOpenNfcState success !");
                return result.optBoolean("isFirstOpenNfc");
            }
            LogUtil2.d("VivoNfcAdapter", "getFirstOpenNfcState: fail code = " + code + " msg = " + msg);
            return false;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getFirstOpenNfcState: exception = " + e);
            if(recoverFromException(e)) {
                getFirstOpenNfcState();
            }
            return false;
        }
    }

    /**
     * Has three outcomes: null when the adapter is missing or an exception occurs, a bean holding
     * only code and msg when the code is not 1, and a bean with resType, resData and textData
     * filled on success. Callers must handle null and check the code.
     */
    public NfcHelpResourceBean getWalletDialogResource(int name) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return null;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "getWalletResource");
            request.put("dialogName", name);
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            // The bean is filled with code and msg before the branch, so a failed reply still
            // reports its cause to the caller.
            NfcHelpResourceBean nfcHelpResourceBean = new NfcHelpResourceBean();
            nfcHelpResourceBean.setCode(code);
            nfcHelpResourceBean.setMsg(msg);
            if (code == 1) {
                String resType = result.optString("resType");
                String resData = result.optString("resData");
                String textData = result.optString("textData");
                nfcHelpResourceBean.setResType(resType);
                nfcHelpResourceBean.setResData(resData);
                nfcHelpResourceBean.setTextData(textData);
                return nfcHelpResourceBean;
            }
            LogUtil2.d("VivoNfcAdapter", "getWalletDialogResource: fail code = " + code + " msg = " + msg);
            return nfcHelpResourceBean;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getWalletDialogResource: exception = " + e);
            if(recoverFromException(e)) {
                getWalletDialogResource(name);
            }
            return null;
        }
    }

    /**
     * No null check: a missing adapter throws a NullPointerException and goes through recovery. On
     * success the latitude string goes in key and the longitude string in value, e.g. "22.5" and
     * "114.0"; any failure returns null.
     */
    public KeyValue getNfcLocation() {
        try {
            JSONObject request = new JSONObject();
            request.put("method", "getNfcLocation");
            request.put("from", "com.vivo.wallet");
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                String latitude = result.optString("latitude");
                String longitude = result.optString("longitude");
                KeyValue keyValue = new KeyValue();
                keyValue.key = latitude;
                keyValue.value = longitude;
                return keyValue;
            }
            LogUtil2.e("VivoNfcAdapter", "getNfcLocation: fail code = " + code + " msg = " + msg);
            return null;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getNfcLocation: exception = " + e);
            if(recoverFromException(e)) {
                getNfcLocation();
            }
            return null;
        }
    }

    /**
     * The lock is acquired for the given duration, and the method returns false when the call fails
     * and recovery is not possible.
     */
    public boolean invokeWalletDelay(String aid, long duration) {
        try {
            // aid and duration are passed to acquireLock unchanged.
            return mVivoNfcAdapter.acquireLock(aid, duration);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "invokeWalletDelay Exception:" + e);
            if(recoverFromException(e)) {
                return invokeWalletDelay(aid,duration);
            }
        }
        return false;
    }

    /**
     * Returns the vendor isReady result, or false when the call fails and no rebind succeeds.
     */
    public boolean isReaderModeEnabled() {
        try {
            return mVivoNfcAdapter.isReady();
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "isReaderModeEnabled Exception:" + e);
            if(recoverFromException(e)) {
                return isReaderModeEnabled();
            }
        }
        return false;
    }

    /**
     * Forwards enabled to the vendor enableFeature call and returns its result, false on failure.
     */
    public boolean notifyNfcDwpChange(boolean enabled) {
        try {
            return mVivoNfcAdapter.enableFeature(enabled);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "notifyNfcDwpChange Exception:" + e);
            if(recoverFromException(e)) {
                return notifyNfcDwpChange(enabled);
            }
        }
        return false;
    }

    /**
     * Integer.MIN_VALUE is the value returned when checkAccess fails and recovery does not
     * succeed.
     */
    public int getPaymentType(String packageName) {
        try {
            return mVivoNfcAdapter.checkAccess(packageName);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getPaymentType Exception:" + e);
            if(recoverFromException(e)) {
                return getPaymentType(packageName);
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * The byte array goes to verifySignature as it is. Only the exception message is logged, not
     * the exception itself.
     */
    public boolean setContactlessParameter(byte[] parameter) {
        try {
            return mVivoNfcAdapter.verifySignature(parameter);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setContactlessParameter Exception: " + e.getMessage());
            if(recoverFromException(e)) {
                return setContactlessParameter(parameter);
            }
        }
        return false;
    }

    /**
     * Returns the vendor getRawData bytes; null is returned when the call fails and no rebind
     * succeeds.
     */
    public byte[] getContactlessParameter() {
        try {
            return mVivoNfcAdapter.getRawData();
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getContactlessParameter Exception: " + e.getMessage());
            if(recoverFromException(e)) {
                return getContactlessParameter();
            }
            return null;
        }
    }

    /**
     * Forwards time to the vendor setTimeout; failures are only logged, apart from the one
     * recovery retry.
     */
    public void notifyCardPageStart(long time) {
        try {
            mVivoNfcAdapter.setTimeout(time);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "notifyCardPageStart: error = " + e);
            if(recoverFromException(e)) {
                notifyCardPageStart(time);
            }
        }
    }

    /**
     * Public so callers can rebind directly. It returns true only when both the framework binder
     * and the vendor binder were obtained, and each step that finds null returns false early.
     */
    public boolean initAdapter2() {
        try {
            // ServiceManager is a hidden platform API; null means no "nfc" service is registered.
            IBinder service = ServiceManager.getService("nfc");
            if (service == null) {
                LogUtil2.e("VivoNfcAdapter", "binder nfc is null");
                return false;
            }
            INfcAdapter nfcAdapter = INfcAdapter.Stub.asInterface(service);
            // Assigned before the null check, so isAdapterReady sees the outcome even when a later
            // step fails.
            mNfcAdapter = nfcAdapter;
            if (nfcAdapter == null) {
                LogUtil2.e("VivoNfcAdapter", "mNfcAdapter is null");
                return false;
            }
            // The vendor binder getter is not part of the INfcAdapter interface this code compiles
            // against, so it is looked up by reflection. A missing method or a throwing call ends
            // in the catch below and returns false.
            IBinder vendorInterface = (IBinder) nfcAdapter.getClass().getMethod("getNfcAdapterVendorInterface", String.class).invoke(nfcAdapter, "vivo");
            if (vendorInterface == null) {
                LogUtil2.d("VivoNfcAdapter", "binder vivo nfc is null");
                return false;
            }
            VivoNfcAdapter vivoNfcAdapter = VivoNfcAdapter.Stub.asInterface(vendorInterface);
            mVivoNfcAdapter = vivoNfcAdapter;
            if (vivoNfcAdapter == null) {
                LogUtil2.e("VivoNfcAdapter", "sVivoNfc Adapter is null");
                return false;
            }
            LogUtil2.d("VivoNfcAdapter", "initAdapter() success");
            return true;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "getNfcAdapterInner Exception " + e.getMessage());
            return false;
        }
    }

    public boolean isAdapterReady() {
        // True only when both binders are set, which after recovery means the last initAdapter2
        // call got past the vendor step.
        return (mNfcAdapter == null || mVivoNfcAdapter == null) ? false : true;
    }

    /**
     * Returns 0 on failure, so a caller cannot tell a failed call from a genuine 0 result;
     * setConfig, switchCard and switchCardHCIEvent follow the same convention.
     */
    public int selectPaymentType(String packageName, int type) {
        try {
            return mVivoNfcAdapter.readIntProperty(packageName, type);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "selectPaymentType Exception:" + e);
            if(recoverFromException(e)) {
                return selectPaymentType(packageName,type);
            }
        }
        return 0;
    }

    public void switchCardByType(int cardType) {
        try {
            // The card type is sent with a fixed package name rather than one supplied by the
            // caller.
            mVivoNfcAdapter.setOption(cardType, "com.vivo.nfcbaseapp");
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "switchCard Exception:" + e);
            if(recoverFromException(e)) {
                switchCardByType(cardType);
            }
        }
    }

    public int setConfig(String config, String packageName) {
        try {
            return mVivoNfcAdapter.invokeCommand(config, packageName);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setConfig Exception:" + e);
            if(recoverFromException(e)) {
                return setConfig(config,packageName);
            }
        }
        return 0;
    }

    /**
     * The type and aid go unchanged to the vendor queryOption call, whose integer result is
     * returned.
     */
    public int switchCard(int type, String aid) {
        try {
            return mVivoNfcAdapter.queryOption(type, aid);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "switchCard Exception:" + e);
            if(recoverFromException(e)) {
                return switchCard(type,aid);
            }
        }
        return 0;
    }

    public void resetSwitchCard() {
        try {
            // Takes no arguments and returns nothing; failures are only logged and retried once
            // after a rebind.
            mVivoNfcAdapter.resetState();
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "switchCard Exception:" + e);
            if(recoverFromException(e)) {
                resetSwitchCard();
            }
        }
    }

    public int switchCardHCIEvent(String json) {
        try {
            // The JSON string is passed through unparsed; this method does not check it.
            return mVivoNfcAdapter.getStatusCode(json);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "switchCardHCIEvent: " + e);
            if(recoverFromException(e)) {
                return switchCardHCIEvent(json);
            }
        }
        return 0;
    }

    public void updateSwipeCardMode(int mode) {
        try {
            // The mode is sent as its decimal string, e.g. 2 becomes "2", with the same fixed
            // package name as switchCardByType.
            mVivoNfcAdapter.storeValue(String.valueOf(mode), "com.vivo.nfcbaseapp");
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "updateSwipeCardMode: exception = " + e);
            if(recoverFromException(e)) {
                updateSwipeCardMode(mode);
            }
        }
    }

    public boolean setPassiveListen(boolean enabled) {
        try {
            // The system property forces passive listening on.
            if (TextUtils.equals("on", DeviceUtils.getSystemProperty("persist.vivo.icbc.pson", ""))) {
                // Reassigning the parameter means the recovery retry below also sends the forced
                // value.
                enabled = true;
            }
            return mVivoNfcAdapter.applyFlag(enabled);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setPassiveListen Exception:" + e);
            if(recoverFromException(e)) {
                return setPassiveListen(enabled);
            }
        }
        return false;
    }

    public void openSwipeCardDialog() {
        // Runs on a cached pool thread and returns nothing to the caller.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject();
                    request.put("method", "openSwipeCardDialog");
                    request.put("from", "com.vivo.nfcbaseapp");
                    // Exceptions from the binder call or from parsing the reply end in the catch
                    // below, which only logs them; invokeComm may already have attempted a rebind.
                    new JSONObject(invokeComm(request)).optInt("code");
                } catch (Exception e) {
                    LogUtil2.e("VivoNfcAdapter", "openSwipeCardDialog: error = " + e);
                }
            }
        });
    }

    public String invokeComm(JSONObject request) {
        // Shorthand that always logs the reply string.
        return commNfcInvoke(request, true);
    }

    /**
     * The flag logResult only decides whether the result string is written to the log. The return
     * value is the same either way, or null when an exception is thrown.
     */
    public String commNfcInvoke(JSONObject request, boolean logResult) {
        try {
            // The request is serialized on each call; only its "method" value is logged, together
            // with the reply when logResult is true.
            String resultJson = mVivoNfcAdapter.loadValue(request.toString());
            if (logResult) {
                LogUtil2.d("VivoNfcAdapter", "commNfcInvoke: method = " + request.optString("method") + "  result = " + resultJson);
                return resultJson;
            }
            LogUtil2.d("VivoNfcAdapter", "commNfcInvoke: method = " + request.optString("method"));
            return resultJson;
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "commNfcInvoke: exception = " + e);
            if(recoverFromException(e)) {
                invokeComm(request);
            }
            return null;
        }
    }

    /**
     * Sends "walletDialogDismiss" with only the dialog name; the reply code is only logged.
     */
    public void dismissWalletDialog(int dialogName) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "walletDialogDismiss");
            request.put("dialogName", dialogName);
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogDismissEvent success !");
            } else {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogDismissEvent: fail code = " + code + " msg = " + msg);
            }
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setNfcDialogDismissEvent: exception = " + e);
            if(recoverFromException(e)) {
                dismissWalletDialog(dialogName);
            }
        }
    }

    public void dismissWalletDialogWithCheckbox(int dialogName, int checkboxSelect) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "walletDialogDismiss");
            request.put("dialogName", dialogName);
            // Adds checkboxSelect to the same "walletDialogDismiss" request that
            // dismissWalletDialog sends.
            request.put("checkboxSelect", checkboxSelect);
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogDismissEvent success !");
            } else {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogDismissEvent: fail code = " + code + " msg = " + msg);
            }
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setNfcDialogDismissEvent: exception = " + e);
            if(recoverFromException(e)) {
                dismissWalletDialogWithCheckbox(dialogName, checkboxSelect);
            }
        }
    }

    /**
     * Forwards enabled to the vendor setPolling call; failures are only logged, apart from the one
     * recovery retry.
     */
    public void startRfDiscovery(boolean enabled) {
        try {
            mVivoNfcAdapter.setPolling(enabled);
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "startRfDiscovery Exception:" + e);
            if(recoverFromException(e)) {
                startRfDiscovery(enabled);
            }
        }
    }

    /**
     * Sends the same "walletDialogClick" request as setNfcDialogClick with an extra "data" field.
     */
    public void setNfcDialogClickWithData(int dialogName, int clickType, String data) {
        if (mVivoNfcAdapter == null) {
            LogUtil2.e("VivoNfcAdapter", "mVivoNfcAdapter is null !");
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("method", "walletDialogClick");
            request.put("dialogName", dialogName);
            request.put("clickType", clickType);
            // JSONObject.put with a null value removes the key, so a null data leaves "data" out
            // of the request.
            request.put("data", data);
            String requestJson = request.toString();
            String resultJson = mVivoNfcAdapter.loadValue(requestJson);
            LogUtil2.d("VivoNfcAdapter", "request json = " + requestJson);
            LogUtil2.d("VivoNfcAdapter", "result json = " + resultJson);
            JSONObject result = new JSONObject(resultJson);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            if (code == 1) {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogClick: success !");
            } else {
                LogUtil2.d("VivoNfcAdapter", "setNfcDialogClick: fail code = " + code + " msg = " + msg);
            }
        } catch (Exception e) {
            LogUtil2.e("VivoNfcAdapter", "setNfcDialogClick: exception = " + e);
            if(recoverFromException(e)) {
                setNfcDialogClickWithData(dialogName,clickType,data);
            }
        }
    }
}
