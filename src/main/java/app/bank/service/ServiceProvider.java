/*
 * Exposes the card session as a proxy obtained from the inherited ServiceRegistry, through a
 * lazily created singleton.
 */
package app.bank.service;

import app.card.init2.CardSession;
import app.card.init2.ServiceRegistry;

public class ServiceProvider extends ServiceRegistry {

    private static class InstanceHolder {
        private static final ServiceProvider INSTANCE = new ServiceProvider();
    }

    private static ServiceProvider getInstance() {
        return ServiceProvider.InstanceHolder.INSTANCE;
    }

    public static CardSession getCardService() {
        // A proxy is requested from createProxy on each call and cast to CardSession.
        return (CardSession) getInstance().createProxy(6);
    }

}
