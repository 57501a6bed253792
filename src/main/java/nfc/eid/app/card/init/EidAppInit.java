/*
 * Runs when the application is created and wires the eID card storage into the app. It adds the
 * card database helper singleton to NfcDbHelper's listeners and registers a bridge service,
 * wrapped in a ValueHolder with the value 13, in the ServiceRegistry. The other lifecycle
 * callbacks do nothing.
 */
package nfc.eid.app.card.init;

import android.app.Application;

import app.card.init2.EidCardService;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import nfc.eid.app.card.bridge.EidCardBridge;
import nfc.eid.app.card.db.EidCardDbHelper;

public class EidAppInit implements AppLifecycleCallback {
    @Override
    public void onAppCreate(Application app) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp","eid application");
        // getInstance here creates the helper singleton, unless another caller already has.
        NfcDbHelper.addListener(EidCardDbHelper.getInstance()); // add eid listener
        ValueHolder<EidCardService> holder = new ValueHolder<>(new EidCardBridge(), 13); // register Eid Card Service
        ServiceRegistry.registerService(holder);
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
