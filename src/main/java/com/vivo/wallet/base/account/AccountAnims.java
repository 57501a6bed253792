/*
 * The exit animation resource id used when an account page closes.
 */
package com.vivo.wallet.base.account;

public final class AccountAnims {
    public static final int exitAnim = 2130771994;
}
