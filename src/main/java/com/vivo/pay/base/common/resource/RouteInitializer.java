/*
 * Installs new instances of the HTTP config provider and the account route provider into their
 * static service holders.
 */
package com.vivo.pay.base.common.resource;

import app.http.ServiceHolder;

import com.vivo.wallet.base.account.route.AccountServiceHolder;

public class RouteInitializer {
    /**
     * 注册 service
     */
    public static void registerServices() {
        // 设置 HttpConfig provider
        ServiceHolder.setService(new HttpConfigProvider());
        // 账户 service provider
        AccountServiceHolder.setService(new RouteConfigProvider());
    }
}
