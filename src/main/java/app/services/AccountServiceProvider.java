/*
 * Returns the proxy that createProxy builds for key 12, cast to BankCardService. The holder class
 * creates the one registry instance on the first call, without explicit locking.
 */
package app.services;

import app.card.init2.BankCardService;
import app.card.init2.ServiceRegistry;

public class AccountServiceProvider extends ServiceRegistry {

    public static BankCardService getAccountService() {
        return (BankCardService) getInstance().createProxy(12);
    }

    private static AccountServiceProvider getInstance() {
        return AccountServiceProvider.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AccountServiceProvider INSTANCE = new AccountServiceProvider();

        private SingletonHolder() {
        }
    }
}
