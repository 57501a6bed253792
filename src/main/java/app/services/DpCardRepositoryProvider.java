/*
 * Returns the DpCardService proxy for key 15, the key under which NfcCardInitializer registers
 * DpCardRepositoryImpl. The registry instance is created once, lazily, by its holder class.
 */
package app.services;

import app.card.init2.DpCardService;
import app.card.init2.ServiceRegistry;

public class DpCardRepositoryProvider extends ServiceRegistry {

    public static DpCardService getDpCardRepository() {
        return (DpCardService) getInstance().createProxy(15);
    }

    private static DpCardRepositoryProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final DpCardRepositoryProvider INSTANCE = new DpCardRepositoryProvider();

        private SingletonHolder() {
        }
    }
}
