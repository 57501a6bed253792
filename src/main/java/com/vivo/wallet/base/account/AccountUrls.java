/*
 * Builds the login endpoint URL by appending a path to the name of the AccountServiceHolder
 * service. UnLogonInterceptor compares request URLs against it exactly.
 */
package com.vivo.wallet.base.account;

import com.vivo.wallet.base.account.route.AccountServiceHolder;

public interface AccountUrls {
    String URL_LOGIN = AccountServiceHolder.getService().getName() + "/api/account/login"; //普通登陆入口

    boolean urlsReady = buildUrls(); //初始化其他URL

    private static boolean buildUrls(){
        String url1 = AccountServiceHolder.getService().getName() + "/api/base/sendcode";
        String url2 = AccountServiceHolder.getService().getName() + "/security_center/user/login";
        return true;
    }
}
