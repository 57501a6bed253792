/*
 * Returns the proxy that createProxy builds for key 3, cast to CardOrderManager;
 * SecureServiceProvider requests the same key. The holder class creates the one instance on first
 * use.
 */
package app.services;

import app.card.init2.CardOrderManager;
import app.card.init2.ServiceRegistry;

public class NetworkServiceProvider extends ServiceRegistry {

    public static CardOrderManager getNetworkService() {
        return (CardOrderManager) getInstance().createProxy(3);
    }

    private static NetworkServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NetworkServiceProvider INSTANCE =
                new NetworkServiceProvider();

        private SingletonHolder() {
        }
    }
}
