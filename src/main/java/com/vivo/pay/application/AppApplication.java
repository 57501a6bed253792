/*
 * Serves as the NFC base module's lifecycle hook. onAppCreate sets up the SDKs and routing,
 * listens for account changes, registers a receiver for changes to one package, and publishes a
 * device tag. It then uses a pooled thread to reset a global setting and, if no CPLC is stored
 * yet, load one. initCplc sets nfcSupported and, on an RxJava io thread, stores the result of
 * getNfcCid. getNfcCid returns either the low-cost NFC die ID or the secure-element CPLC, and both
 * paths share cplcCache and the "cplc" preference under a class-level lock.
 */
package com.vivo.pay.application;

import app.card.bridge.CardBridgeImpl;
import app.card.bridge.NfcCardDataUpdater;
import app.nfc.db2.NfcPromotionTable;
import app.wallet.cplc.SeCardMgrEngine;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.device.StatusBarUtils;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.vivo.analytics.VivoDataReport;
import com.vivo.ic.BaseLib;
import com.vivo.nfc.LowcostNfcAdapter;
import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.event.AccountLoginEvent;
import com.vivo.pay.base.common.resource.DeviceIdentifiers;
import com.vivo.pay.base.common.resource.RouteInitializer;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.BootstrapHelper;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.receiver.AppStateChangeReceiver;
import com.vivo.security.SecurityInit;
import com.vivo.utils.DeviceInfo;
import com.vivo.wallet.base.account.utils.AccountCacheUtils;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Nfc 基础模块入口类
 *
 */
public class AppApplication implements AppLifecycleCallback {

    private static final String TAG = "AppApplication|nfcbaseapp";
    private static final String KEY_CPLC = "cplc";
    /**
     * Global settings key that every onAppCreate resets to DEFAULT_ACTIVE from the pooled thread.
     */
    private static final String BOOLEAN_APPSTATE_ACTIVE = "vivopay_active_state";
    private static final int DEFAULT_ACTIVE = 0;

    /**
     * Stays false until initCplc runs, and both CPLC getters return "" while it is false, so
     * initCplc must come first.
     */
    private boolean nfcSupported;
    /**
     * 应用状态广播，安装、卸载、更新接收器
     */
    AppStateChangeReceiver appStateReceiver;
    /**
     * Volatile so the unlocked fast-path read in the getters sees a value another thread wrote
     * inside the lock. Both getters share this field, so whichever source fills it first is what
     * the process keeps returning.
     */
    private volatile String cplcCache = "";
    private Application application;

    /**
     * Only a stored value of exactly 1 enables reporting; a missing setting defaults to 0 and,
     * like any other value, disables it.
     */
    public static void initUserExperienceSwitch() {
        LogUtil2.d(TAG, "initSwich begin");
        boolean status = Settings.System.getInt(BaseLib.getContext().getContentResolver(), "user_experience_improve_plan", 0) == 1;
        DataReportHelper.setReportEnabled(status);
        LogUtil2.d(TAG, "get ueip status: " + status);
    }

    /**
     * Uses double-checked lookup: the in-memory field first, then the persisted preference under
     * the lock, and only then the NFC adapter. The second check inside the lock stops two threads
     * from both querying the adapter.
     */
    private String getCplcFromLowcost() {
        if (!nfcSupported) {
            return "";
        }
        if (!TextUtils.isEmpty(cplcCache)) {
            return cplcCache;
        }
        LogUtil2.d(TAG, "getNfccidFromLowcost: getCplc is empty 1");
        synchronized (AppApplication.class) {
            // The literal "cplc" is the same key as KEY_CPLC, so this path and getCplc read and
            // write one shared preference.
            cplcCache = (String) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("cplc", "");
            if (!TextUtils.isEmpty(cplcCache)) {
                return cplcCache;
            }
            LogUtil2.d(TAG, "getNfccidFromLowcost: getCplc is empty 2");
            // Even an empty result is persisted, but an empty string counts as missing in every
            // check, so a later call queries the adapter again.
            cplcCache = LowcostNfcAdapter.getInstance().getNfccDieID();
            SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("cplc", cplcCache);
            LogUtil2.d(TAG, "getNfccidFromLowcost: getCplc is empty " + TextUtils.isEmpty(cplcCache));
        }
        return cplcCache;
    }

    /**
     * SecurityInit and the data-report init share one try block. If SecurityInit throws, the
     * data-report init is skipped and only the message is logged.
     */
    private void initSdks(Context context) {
        BaseLib.init(context, "nfcbaseapp.");
        RouteInitializer.registerServices();
        DeviceInfo.initInfo(context);
        LogUtil2.init(context, true);
        try {
            SecurityInit.initialize(context);
            VivoDataReport.getInstance().init(context);
            LogUtil2.e(TAG, "SecurityInit.initialize success");
        } catch (Exception e) {
            LogUtil2.e(TAG, "SecurityInit.initialize failure errorCode =" + e.getMessage());
        }
        // Uses the application field rather than the context parameter, so the field must already
        // be set; onAppCreate assigns it before calling this method.
        ARouter.init(application);
        StatusBarUtils.doNothing();

        CommonUtil2.init(context);
        BBKAccountManager.setSecuritySDKEnable(false);
    }

    /**
     * Acts only when the account is logged in. Without a stored CPLC, it calls initCplc with
     * refresh set, which loads the CPLC and then may update card data. Otherwise it updates card
     * data directly unless "isfirstshow" is still true, which is also the default when the key is
     * absent.
     */
    protected OnBBKAccountsUpdateListener accountsUpdateListener = new OnBBKAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            LogUtil2.i(TAG, "mOnBBKAccountsUpdateListener");
            if (PayAccountUtils.isLoggedIn(BaseApplication.getAppContext())) {
                LogUtil2.i(TAG, "mOnBBKAccountsUpdateListener isLogin");
                //获取cplc
                if (TextUtils.isEmpty(DeviceIdentifiers.loadCplc())) {
                    initCplc(application, true);
                } else {
                    boolean isfirstshow = (boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("isfirstshow", true);
                    if (!isfirstshow) {
                        NfcCardDataUpdater.getInstance().updateAll(null);
                    }
                }

                // Tokens are saved before the login event is posted, so subscribers to
                // AccountLoginEvent can read the "exit_" preferences.
                saveAccountTokens();
                //推送账户登录事件
                EventBus.getDefault().post(new AccountLoginEvent());
            }
        }
    };

    /*
     * 保存 openId userToken walletToken
     */
    private void saveAccountTokens() {
        // Each value is written under its own "exit_" key, overwriting any earlier one.
        String openId = AccountCacheUtils.getWalletOpenid(BaseApplication.getAppContext());
        String userToken = PayAccountUtils.getVivoToken();
        String walletToken = AccountCacheUtils.getWalletToken();
        SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("exit_openId", openId);
        SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("exit_userToken", userToken);
        SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("exit_walletToken", walletToken);
    }

    IntentFilter filter;

    /**
     * Listens for both the standard and the custom package actions. The "package" scheme is needed
     * because these broadcasts carry a package: URI, and an intent filter with no scheme would not
     * match them.
     */
    private void registerAppStateChangeReceiver() {
        LogUtil2.i(TAG, "NFC registerAppStateChangeReceiver");
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction("vivo_android.intent.action.PACKAGE_ADDED");
        filter.addAction("vivo_android.intent.action.PACKAGE_CHANGED");
        filter.addAction("vivo_android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        // A literal pattern, so only changes to that exact package
        // reach the receiver.
        filter.addDataSchemeSpecificPart("com.vivo.wallet", PatternMatcher.PATTERN_LITERAL);
        appStateReceiver = new AppStateChangeReceiver();
        // The receiver is kept in a field so onAppTerminate can unregister the same instance.
        application.registerReceiver(appStateReceiver, filter);
    }

    @Override
    public void onAppTerminate() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the failure is only logged.
        try {
            application.unregisterReceiver(appStateReceiver);
        } catch (Exception e) {
            LogUtil2.e(TAG, "unregisterReceiver error : " + e);
        }
    }

    @Override
    public void onAppCreate(Application app) {
        LogUtil2.i("nfcbaseapp", "::::::::::::AppApplication::::onCreate:::::::::");
        // Must be assigned first, because the receiver registration, initSdks and the pooled task
        // all read this field.
        this.application = app;
        initUserExperienceSwitch();
        registerAppStateChangeReceiver();

        // 注册账户监听
        PayAccountUtils.registerAccountsUpdateListener(BaseApplication.getAppContext(), accountsUpdateListener);

        // NFC 数据库监听器
        NfcDbHelper.addListener(NfcPromotionTable.getInstance());

        ServiceRegistry.registerService(new ValueHolder<>(new CardBridgeImpl(), 17));
        initSdks(app);
        //启动依赖外部模块的初始化操作
        BootstrapHelper.start();
        CommonUtil2.init(app.getApplicationContext());
        LogUtil2.init(app, true);
        SeSettingsUtil.setCampusFlagCached(true);
        ColdStartAnalyzer.scheduleReport();

        //设置CPLC deviceTag
        if (PayAccountUtils.isLoggedIn(BaseApplication.getAppContext())) {
            saveAccountTokens();
        }
        // Low-cost support is checked first. A device reporting both low-cost and eSE gets "3", an
        // eSE-only device gets "1", and any other device keeps "0".
        String deviceTag = "0";
        if (NfcDeviceUtils.INSTANCE.isSupportLowCost()) {
            deviceTag = "3";
        } else if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
            deviceTag = "1";
        }
        DeviceIdentifiers.setDeviceTag(deviceTag);

        // Runs off the calling thread. Here initCplc gets refresh=false, so a cold start loads the
        // CPLC without triggering a card data update.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putInt(application.getContentResolver(), BOOLEAN_APPSTATE_ACTIVE, DEFAULT_ACTIVE);
                if (TextUtils.isEmpty(DeviceIdentifiers.loadCplc())) {
                    initCplc(app, false);
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Same cache pattern as getCplcFromLowcost, but the source is SeCardMgrEngine, which initCplc
     * initializes before any call reaches this method.
     */
    public String getCplc() {
        if (!nfcSupported) {
            return "";
        }
        if (!TextUtils.isEmpty(cplcCache)) {
            return cplcCache;
        }
        synchronized (AppApplication.class) {
            cplcCache = (String) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue(KEY_CPLC, "");
            if (!TextUtils.isEmpty(cplcCache)) {
                return cplcCache;
            }
            cplcCache = SeCardMgrEngine.getInstance().getCplc();
            SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put(KEY_CPLC, cplcCache);
            LogUtil2.d(TAG, "getCplc :::: " + cplcCache);
            LogUtil2.d(TAG, "getCplc is empty " + TextUtils.isEmpty(cplcCache));
        }
        return cplcCache;
    }

    /**
     * Picks the source with the same low-cost-first order used for the device tag, so a device
     * with both kinds of support reads the die ID.
     */
    public String getNfcCid() {
        return NfcDeviceUtils.INSTANCE.isSupportLowCost() ? getCplcFromLowcost() : getCplc();
    }


    /**
     * Can be entered from both the startup task and the account listener, possibly at the same
     * time; the class-level lock in the getters keeps the source from being queried twice for one
     * cache fill.
     */
    public void initCplc(final Application app, final boolean refresh) {
        LogUtil2.e(TAG, "initcplc");
        CommonUtil2.init(app.getApplicationContext());
        // Set before any lookup. When this is false nothing else happens, and every later getter
        // call returns "".
        nfcSupported = NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost();
        if (nfcSupported) {
            SeCardMgrEngine.getInstance().init(app);
            // Errors thrown inside subscribe reach the Throwable consumer and are only logged, so
            // a failed CPLC read does not crash the process.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Stores the result even when it is empty, for example after the source
                    // returned nothing.
                    DeviceIdentifiers.setCplc(getNfcCid());
                    if (refresh) {
                        boolean isfirstshow = (boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("isfirstshow", true);
                        if (!isfirstshow) {
                            NfcCardDataUpdater.getInstance().updateAll(null);
                        }
                    }
                    // The single emitted value is a placeholder that the next consumer only logs.
                    e.onNext("");
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    LogUtil2.d(TAG, "subscribe " + s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtil2.d(TAG, "subscribe: " + throwable.getMessage());
                }
            });
        }
    }
}
