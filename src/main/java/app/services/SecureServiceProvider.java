/*
 * Returns the proxy that createProxy builds for key 3, cast to CardOrderManager, which is the same
 * key and type NetworkServiceProvider uses. The holder class creates the one registry instance
 * once, on first use, without explicit locking.
 */
package app.services;

import app.card.init2.CardOrderManager;
import app.card.init2.ServiceRegistry;

public class SecureServiceProvider extends ServiceRegistry {

    /**
     * Gets secure service.
     *
     * @return the secure service
     */
    public static CardOrderManager getSecureService() {
        return (CardOrderManager) getInstance().createProxy(3);
    }

    private static SecureServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SecureServiceProvider INSTANCE =
                new SecureServiceProvider();

        private SingletonHolder() {
        }
    }
}
