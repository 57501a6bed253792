/*
 * Receives one auto-login result as an AccountSDKRspCode plus a data Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnChildAutoLoginListener {
    void onAutoLoginResult(AccountSDKRspCode code, Bundle bundle);
}
