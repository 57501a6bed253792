package com.vivo.wallet.base.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account service the router hands out under "/account/service".
 */
public interface AccountRouteService extends IProvider {
}
