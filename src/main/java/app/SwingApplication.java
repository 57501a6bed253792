/*
 * Module entry point driven by app lifecycle callbacks. On creation it initialises the card
 * service with the application, then registers two database listeners with NfcDbHelper and two
 * service implementations with ServiceRegistry. The trim-memory, low-memory and terminate
 * callbacks do nothing.
 */
package app;

import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import config.CardStatusImpl;
import config.SwipeCallbackImpl;
import app.nfc.db2.BusCreditDao;
import app.nfc.db2.SwipeDbHelper2;

import android.app.Application;
import android.content.Context;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * SwingApplication -- 交通卡模块APP入口.
 */
public class SwingApplication implements AppLifecycleCallback {

    /**
     * Public and static, so it can also be called without an instance; it passes whatever context
     * it receives straight to the card service.
     */
    public static void initBaseSdk(Context context) {
        CardServiceLocator.getCardService().init(context);
    }

    @Override
    public void onAppCreate(Application application) {
        LogUtil2.i("nfcbaseapp", "::::::::::::SwingApplication::::::::onCreate:::::");
        // 基础服务对象初始化
        initBaseSdk(application);
        // Both DAO singletons are added as NfcDbHelper listeners only after the card service has
        // been initialised.
        NfcDbHelper.addListener(BusCreditDao.getInstance());
        NfcDbHelper.addListener(SwipeDbHelper2.getInstance());
        // Each ValueHolder pairs an implementation with its integer argument: the CardSession
        // implementation with 6 and the NfcStatus implementation with 19.
        ServiceRegistry.registerService(new ValueHolder<>(new SwipeCallbackImpl(), 6));
        ServiceRegistry.registerService(new ValueHolder<>(new CardStatusImpl(), 19));
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onAppTerminate() {

    }
}
