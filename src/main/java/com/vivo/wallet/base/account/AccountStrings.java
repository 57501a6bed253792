/*
 * The string resource ids for titles, buttons and messages in the account dialogs.
 */
package com.vivo.wallet.base.account;

public final class AccountStrings {
    public static final int loginButton = 2131820693;
    public static final int cancelButton = 2131820838;
    public static final int okButton = 2131820882;
    public static final int errorTitle = 2131820922;
    public static final int dialogTitle = 2131820936;
    public static final int messageText = 2131820933;
    public static final int tipText = 2131820937;
}
