/*
 * Provider contract: getUserInfo returns the current user value, and requestUserInfo reports its
 * outcome through Callback2 success or failure.
 */
package com.vivo.pay.base.common.resource;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserInfoService extends IProvider {

    // get current user info
    UserInfo getUserInfo();

    void requestUserInfo(String openId, Callback2 callback);

    interface Callback2 {

        void loadFail(String message);

        void loadSuccess(UserInfo user);
    }

}
