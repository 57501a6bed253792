/*
 * Hooks into app startup. On creation it logs, subscribes BusCardDbHelper to NfcDbHelper events,
 * then registers a new BusCardServiceImpl in ServiceRegistry, wrapped in a ValueHolder together
 * with the value 11. The terminate, trim-memory and low-memory callbacks do nothing, so the
 * listener and the registration stay in place for the whole process.
 */
package app.card.init.provider;

import app.card.init.db.BusCardDbHelper;
import app.buscard.service.BusCardServiceImpl;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;

import android.app.Application;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

public class NfcCardProvider implements AppLifecycleCallback {
    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "BusApplication application");
        // The listener is registered before the service, so database events can reach
        // BusCardDbHelper once the service is available.
        NfcDbHelper.addListener(BusCardDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new BusCardServiceImpl(), 11));
    }

    @Override
    public void onAppTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }
}
