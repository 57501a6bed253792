/*
 * At application start, registers the NfcDpDbHelper instance with NfcDbHelper as a listener. It
 * also registers a new DpCardRepositoryImpl under key 15, the key DpCardRepositoryProvider passes
 * to createProxy for DpCardService. The terminate and memory callbacks do nothing.
 */
package app.nfc.init;

import android.app.Application;

import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.db.NfcDpDbHelper;
import app.nfc.repository.DpCardRepositoryImpl;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

public class NfcCardInitializer implements AppLifecycleCallback {
    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "dcep application");
        NfcDbHelper.addListener(NfcDpDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new DpCardRepositoryImpl(), 15));
    }

    @Override
    public void onAppTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
