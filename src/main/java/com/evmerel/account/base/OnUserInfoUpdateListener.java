/*
 * Receives a user info update result as AccountSDKRspCode plus a Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnUserInfoUpdateListener {
    void userInfoUpdate(AccountSDKRspCode code, Bundle bundle);
}
