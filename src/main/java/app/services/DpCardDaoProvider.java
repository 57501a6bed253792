package app.services;

import app.card.init2.DpCardDao;
import app.card.init2.ServiceRegistry;

public class DpCardDaoProvider extends ServiceRegistry {

    public static DpCardDao getDpCardDao() {
        // Key 19 must match the registration key of the DpCardDao implementation, or the cast
        // fails.
        return (DpCardDao) getInstance().createProxy(19);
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
