package mifare.init;

import android.app.Application;

import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * Registers the door-card (Mifare) module when the app is created: the door-card table joins the
 * shared database before it is first opened, and the door-card service is registered at key 21.
 * The other lifecycle callbacks do nothing.
 */
public class MifareInitializer implements AppLifecycleCallback {

    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "mifare application");
        // Added at app creation so the door-card table is part of the shared database before that
        // database is first opened.
        NfcDbHelper.addListener(MifareCardDbHelper.getInstance());
        // ServiceRegistry keeps the first service registered under a key, so a later registration
        // at 21 would not replace this one.
        ServiceRegistry.registerService(new ValueHolder<>(new MifareCardGateway(), 21));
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
