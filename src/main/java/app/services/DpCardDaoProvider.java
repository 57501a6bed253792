package app.services;

import app.card.init2.NfcStatus;
import app.card.init2.ServiceRegistry;

public class DpCardDaoProvider extends ServiceRegistry {

    public static NfcStatus getDpCardDao() {
        // Key 19 must match the registration key of the NfcStatus implementation, or the cast
        // fails.
        return (NfcStatus) getInstance().createProxy(19);
    }

    private static DpCardDaoProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DpCardDaoProvider INSTANCE = new DpCardDaoProvider();

        private SingletonHolder() {
        }
    }
}
