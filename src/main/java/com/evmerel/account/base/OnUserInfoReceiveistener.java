/*
 * Receives fetched user info as an AccountSDKRspCode plus a Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnUserInfoReceiveistener {
    void userInfoReceive(AccountSDKRspCode code, Bundle bundle);
}
