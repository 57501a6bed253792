/*
 * At application start, registers the four banner database helpers as listeners with NfcDbHelper,
 * then publishes an NfcBankDataBridge as the BankCardService through ServiceRegistry. The other
 * lifecycle callbacks do nothing.
 */
package nfc.app.init;

import android.app.Application;

import app.card.init2.BankCardService;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;

import banner.db.BankCardDbHelper;
import banner.db.BannerDbHelper;
import banner.db.QrCodeDbHelper;
import banner.db.TransactionDbHelper;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.util.LogUtil2;

import nfc.bank.bridge.NfcBankDataBridge;

public class NfcAppInitializer implements AppLifecycleCallback {
    
    @Override
    public void onAppCreate(Application application) {
        LogUtil2.d("NfcCardProvider|nfcbaseapp", "BankApplication application");

        // Listeners are added in the order shown, before the bridge is registered; each
        // getInstance call creates its helper on first use.
        NfcDbHelper.addListener(BankCardDbHelper.getInstance());
        NfcDbHelper.addListener(BannerDbHelper.getInstance());
        NfcDbHelper.addListener(QrCodeDbHelper.getInstance());
        NfcDbHelper.addListener(TransactionDbHelper.getInstance());

        BankCardService bankCardService = new NfcBankDataBridge();
        // The bridge is wrapped together with the value 12, and that holder is what gets
        // registered with ServiceRegistry.
        ValueHolder<BankCardService> valueHodler = new ValueHolder<>(bankCardService, 12);
        ServiceRegistry.registerService(valueHodler);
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
