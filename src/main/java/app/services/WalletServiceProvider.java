/*
 * Returns the proxy that createProxy builds for key 11, cast to TransitCardService. The holder
 * class creates the one registry instance when getInstance first runs.
 */
package app.services;

import app.card.init2.ServiceRegistry;
import app.card.init2.TransitCardService;

public class WalletServiceProvider extends ServiceRegistry {

    public static TransitCardService getWalletService() {
        return (TransitCardService) getInstance().createProxy(11);
    }

    private static WalletServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final WalletServiceProvider INSTANCE = new WalletServiceProvider();

        private SingletonHolder() {
        }
    }
}
