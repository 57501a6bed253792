/*
 * A shared static activity slot read by the account routing code; it may be null.
 */
package com.vivo.wallet.base.account;

import android.app.Activity;

public class CurrentActivity {

    public static Activity currentActivity = null;

}
