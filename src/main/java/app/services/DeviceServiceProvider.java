/*
 * Returns the proxy that createProxy builds for key 13, cast to EidCardService. The holder class
 * makes one registry instance on the first call, without explicit locking.
 */
package app.services;

import app.card.init2.EidCardService;
import app.card.init2.ServiceRegistry;

public class DeviceServiceProvider extends ServiceRegistry {

    public static EidCardService getDeviceService() {
        return (EidCardService) getInstance().createProxy(13);
    }

    private static DeviceServiceProvider getInstance() {
        return DeviceServiceProvider.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DeviceServiceProvider INSTANCE = new DeviceServiceProvider();

        private SingletonHolder() {
        }
    }

}
