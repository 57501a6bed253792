/*
 * Reports the wallet base URL, obtained through WalletConfig from UrlConfig, as the route service
 * name.
 */
package com.vivo.pay.base.common.resource;

import com.vivo.wallet.base.account.route.ServiceProvider;

public class RouteConfigProvider implements ServiceProvider {

    /**
     * @return default service root URL
     */
    @Override
    public String getName() {
        return WalletConfig.getWalletDir();
    }

}
