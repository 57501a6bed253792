/*
 * Declares a service that reports its name as a string.
 */
package com.vivo.wallet.base.account.route;

public interface ServiceProvider {
    String getName();
}
