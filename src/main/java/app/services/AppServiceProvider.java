/*
 * Returns the proxy for key 14, cast to CarKeyService. The single registry instance lives in a
 * nested holder class, which the JVM initializes once, on first use.
 */
package app.services;

import app.card.init2.CarKeyService;
import app.card.init2.ServiceRegistry;

public class AppServiceProvider extends ServiceRegistry {

    /**
     * Gets app service.
     *
     * @return the app service
     */
    public static CarKeyService getAppService() {
        return (CarKeyService) getInstance().createProxy(14);
    }

    private static AppServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AppServiceProvider INSTANCE = new AppServiceProvider();
    }
}
