package ese.core;

import app.card.init2.OrderCardSource;
import app.card.init2.ServiceRegistry;

/**
 * The installed cards and orders of the secure element, from the transit card service (key 11),
 * which is also the app's order/card source.
 */
public class EseManager extends ServiceRegistry {

    private static class InstanceHolder {
        /**
         * The holder idiom creates the registry only on first use, with class loading as the lock.
         */
        private static final EseManager INSTANCE = new EseManager();
    }

    public static OrderCardSource getInstance() {
        // The proxy is asked for on every call. The cast relies on service 11 implementing
        // OrderCardSource.
        return (OrderCardSource) InstanceHolder.INSTANCE.createProxy(11);
    }
}
