/*
 * Hooks car key support into application startup. On create, it subscribes the car key database
 * helper to NfcDbHelper and registers a CarKeyService, paired with the value 14 in a ValueHolder,
 * in ServiceRegistry. The other lifecycle callbacks do nothing.
 */
package app.carkey.init;

import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.card.carkey.service.CarKeyService;
import app.nfc.carkey.db.NfcCarKeyDbHelper;

import android.app.Application;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

public class CarKeyInitializer implements AppLifecycleCallback {

    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "car application");
        NfcDbHelper.addListener(NfcCarKeyDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new CarKeyService(),
                14));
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
