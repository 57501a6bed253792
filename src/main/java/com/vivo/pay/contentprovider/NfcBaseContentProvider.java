/*
 * Abstract content provider base whose initComponents first sets up the shared application, the
 * base library, service routes and device info, then wires each card module into the app. Card
 * database helpers are added as listeners of NfcDbHelper. Module services are registered with
 * ServiceRegistry, each wrapped in a ValueHolder with an integer, and no two services here share
 * the same integer.
 */
package com.vivo.pay.contentprovider;

import banner.db.BannerDbHelper;
import banner.db.BankCardDbHelper;
import banner.db.QrCodeDbHelper;
import banner.db.TransactionDbHelper;
import app.card.bridge.CardBridgeImpl;
import app.buscard.service.BusCardServiceImpl;
import app.card.init.db.BusCardDbHelper;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.card.carkey.service.CarKeyService;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import nfc.melmera.db.MelmeRaDbHelper;
import app.nfc.db.NfcDpDbHelper;
import app.nfc.repository.DpCardRepositoryImpl;
import app.wallet.mifare.db.MifareCardDbHelper;
import mifare.init.MifareCardGateway;
import nfc.bank.bridge.NfcBankDataBridge;
import nfc.campus.bridge.CampusCardBridge;
import nfc.eid.app.card.bridge.EidCardBridge;
import nfc.eid.app.card.db.EidCardDbHelper;
import campus.storage.CampusDbHelper;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.storage.NfcDbHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.resource.RouteInitializer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.utils.DeviceInfo;

public abstract class NfcBaseContentProvider extends ContentProvider {

    protected void initComponents() {
        Context app = getContext();
        LogUtil2.e("NfcBaseContentProvider|nfcbaseapp", "NfcBaseContentProvider init");
        // getContext may return any Context, so the shared application is set only when it really
        // is an Application; otherwise BaseApplication is left unchanged.
        if (app instanceof Application) {
            BaseApplication.setApplication((Application) app);
        }
        // The base library, routes and device info are all initialised before any card helper or
        // service below is created.
        BaseLib.init(app, "nfcbaseapp.");
        RouteInitializer.registerServices();
        DeviceInfo.initInfo(app);

        // Most card types pair a database listener with a service registration. MelmeRaDbHelper
        // adds a listener with no service, and the card bridge registers a service with no
        // listener. The bank group adds four listeners (bank card, banner, QR code, transaction)
        // before its single bridge is registered last.
        ServiceRegistry.registerService(new ValueHolder<>(new CardBridgeImpl(), 17));
        NfcDbHelper.addListener(BusCardDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new BusCardServiceImpl(), 11));
        NfcDbHelper.addListener(CampusDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new CampusCardBridge(), 16));
        NfcDbHelper.addListener(MelmeRaDbHelper.getInstance());
        NfcDbHelper.addListener(NfcCarKeyDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new CarKeyService(), 14));
        NfcDbHelper.addListener(NfcDpDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new DpCardRepositoryImpl(), 15));
        NfcDbHelper.addListener(EidCardDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new EidCardBridge(), 13));
        NfcDbHelper.addListener(MifareCardDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new MifareCardGateway(), 21));
        NfcDbHelper.addListener(BankCardDbHelper.getInstance());
        NfcDbHelper.addListener(BannerDbHelper.getInstance());
        NfcDbHelper.addListener(QrCodeDbHelper.getInstance());
        NfcDbHelper.addListener(TransactionDbHelper.getInstance());
        ServiceRegistry.registerService(new ValueHolder<>(new NfcBankDataBridge(), 12));
    }
}
