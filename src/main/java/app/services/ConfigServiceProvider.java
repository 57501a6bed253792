/*
 * Returns the proxy for key 21, cast to MifareCardService. The registry instance is created once,
 * lazily, when getInstance first touches the holder class.
 */
package app.services;

import app.card.init2.MifareCardService;
import app.card.init2.ServiceRegistry;

public class ConfigServiceProvider extends ServiceRegistry {

    public static MifareCardService getConfigService() {
        return (MifareCardService) getInstance().createProxy(21);
    }

    private static ConfigServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ConfigServiceProvider INSTANCE = new ConfigServiceProvider();

        private SingletonHolder() {
        }
    }
}
