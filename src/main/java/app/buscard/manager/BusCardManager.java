/*
 * Keeps a single BusCardManager in a holder class created on first access, and hands out a
 * CardSession proxy built by the inherited createProxy with key 6.
 */
package app.buscard.manager;

import app.card.init2.CardSession;
import app.card.init2.ServiceRegistry;

public class BusCardManager extends ServiceRegistry {

    private static class InstanceHolder {
        private static final BusCardManager INSTANCE = new BusCardManager();
    }

    private static BusCardManager getHolderInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static CardSession getCoreService() {
        return (CardSession) getHolderInstance().createProxy(6);
    }
}
