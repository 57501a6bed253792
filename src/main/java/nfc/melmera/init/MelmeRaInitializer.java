/*
 * Hooks into the app lifecycle so that, when the application is created, the MelmeRa database
 * helper singleton is registered as a listener with NfcDbHelper. The memory and terminate
 * callbacks do nothing.
 */
package nfc.melmera.init;

import nfc.melmera.db.MelmeRaDbHelper;

import android.app.Application;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 *
 * 插件生命周期监听器，实现{@link AppLifecycleCallback}接口
 */
public class MelmeRaInitializer implements AppLifecycleCallback {

    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "MelmeRaApplication application");
        // 添加数据库实现
        NfcDbHelper.addListener(MelmeRaDbHelper.getInstance());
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
