/*
 * Answers whether a user is logged in through one parameterless query.
 */
package com.vivo.wallet.base.account.login;

public class LoginStatusChecker {

    public boolean isLoggedIn() {
        return false;
    }
}
