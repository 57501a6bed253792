/*
 * Returns the proxy that createProxy builds for key 16, cast to CampusCardService. The registry
 * instance is created once, lazily, when the holder class is first initialized.
 */
package app.services;

import app.card.init2.CampusCardService;
import app.card.init2.ServiceRegistry;

public class CardServiceProvider extends ServiceRegistry {

    public static CampusCardService getCardService() {
        return (CampusCardService) getInstance().createProxy(16);
    }

    private static CardServiceProvider getInstance() {
        return CardServiceProvider.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CardServiceProvider INSTANCE = new CardServiceProvider();

        private SingletonHolder() {
        }
    }

}
