/*
 * Hooks campus-card support into application startup. On create it adds the database helper
 * singleton as a listener on the base NFC database helper. It then puts a new bridge, wrapped in a
 * holder with the value 16, into the service registry. The other lifecycle callbacks do nothing.
 */
package nfc.campus.startup;

import nfc.campus.bridge.CampusCardBridge;
import campus.storage.CampusDbHelper;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;

import android.app.Application;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

public class CampusAppDelegate implements AppLifecycleCallback {
    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "CampusApplication application");
        NfcDbHelper.addListener(CampusDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new CampusCardBridge(), 16));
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
