/*
 * Holds one login outcome flag, set once by the constructor and printed by toString.
 */
package com.vivo.wallet.base.account.login;

public class LoginEventForSdk {

    boolean loginSuccessFlag;

    public LoginEventForSdk(boolean loginSuccessFlag) {
        this.loginSuccessFlag = loginSuccessFlag;
    }

    @Override
    public String toString() {
        return "LoginEventForSdk{" +
                "loginSuccessFlag=" + loginSuccessFlag +
                '}';
    }
}
