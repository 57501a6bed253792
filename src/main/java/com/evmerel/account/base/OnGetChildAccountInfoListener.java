/*
 * Receives child account info as an AccountSDKRspCode plus a Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnGetChildAccountInfoListener {
    void getChildInfo(AccountSDKRspCode code, Bundle bundle);
}
