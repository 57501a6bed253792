/*
 * Receives a nickname result as an AccountSDKRspCode plus a Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnNickNameRealTimeListener {
    void onNickNameRealTime(AccountSDKRspCode code, Bundle bundle);
}
