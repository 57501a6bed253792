/*
 * Receives an avatar upload result as an AccountSDKRspCode plus a Bundle.
 */
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnUserAvatarUploadListener {
    void userAvatarUpload(AccountSDKRspCode code, Bundle bundle);
}
