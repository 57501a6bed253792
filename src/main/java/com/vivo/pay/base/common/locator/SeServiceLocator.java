/*
 * The nested holder class lazily creates one locator, and that locator returns the NFC switch
 * service as a registry-built proxy.
 */
package com.vivo.pay.base.common.locator;

import app.card.init2.NfcSwitchService;
import app.card.init2.ServiceRegistry;

/**
 * Se服务定位实现
 */
public class SeServiceLocator extends ServiceRegistry {
    private static class SeServiceHolder {
        private static final SeServiceLocator INSTANCE = new SeServiceLocator();
    }

    private static SeServiceLocator getInstance() {
        return SeServiceHolder.INSTANCE;
    }

    public static NfcSwitchService getSeService() {
        // Requests the proxy with id 20 and casts it, so a mismatched type throws
        // ClassCastException.
        return (NfcSwitchService) getInstance().createProxy(20);
    }
}
