/*
 * Holds one process-wide ServiceProvider in a static field, set and read through static accessors;
 * it is null until setService is called.
 */
package com.vivo.wallet.base.account.route;

public class AccountServiceHolder {
    private static ServiceProvider service;

    public static ServiceProvider getService() {
        return service;
    }

    public static void setService(ServiceProvider service) {
        AccountServiceHolder.service = service;
    }
}
