/*
 * Declares an empty class in the login package with no members.
 */
package com.vivo.wallet.base.account.login;

public class LoginEventCallback {
}
