/*
 * Registers the app's module lifecycle listeners in a fixed order, then hands over to
 * VivoApplication.onCreate. All listeners are added before the superclass runs, and the order of
 * the add calls is the order the class comment relies on.
 */
package com.vivo.nfcbaseapp;

import com.vivo.pay.base.common.base.VivoApplication;

/**
 * The app's Application: adds every lifecycle callback of the app, then lets VivoApplication run them.
 * The order matters: AppApplication first (base library, routes, ARouter), and the SE initializer
 * (service key 4) before SwingApplication, which looks it up.
 */
public class NfcBaseApplication extends VivoApplication {

    @Override
    public void onCreate() {
        // AppApplication
        addLifecycleListener(new com.vivo.pay.application.AppApplication());

        // NfcCardProvider (service key 11)
        addLifecycleListener(new app.card.init.provider.NfcCardProvider());

        // The SE runtime and card engines (service keys 3, 4, 5, 20), then the digital-currency card repository (key 15)
        addLifecycleListener(new app.nfc.init2.NfcAppInitializer());
        addLifecycleListener(new app.nfc.init.NfcCardInitializer());

        // SwingApplication (service keys 6, 19; needs key 4)
        addLifecycleListener(new app.SwingApplication());

        // Car key (service key 14), bank (12), campus (16), eID (13), door cards (21), card bag
        addLifecycleListener(new app.carkey.init.CarKeyInitializer());
        // This NfcAppInitializer is a different class from the app.nfc.init2 one above; both are
        // written with their full package because the simple names clash.
        addLifecycleListener(new nfc.app.init.NfcAppInitializer());
        addLifecycleListener(new nfc.campus.startup.CampusAppDelegate());
        addLifecycleListener(new nfc.eid.app.card.init.EidAppInit());
        addLifecycleListener(new mifare.init.MifareInitializer());
        addLifecycleListener(new nfc.melmera.init.MelmeRaInitializer());

        // Called last, after every add, so the superclass sees the complete list of listeners.
        super.onCreate();
    }
}
