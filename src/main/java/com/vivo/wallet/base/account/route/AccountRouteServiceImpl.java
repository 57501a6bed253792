/*
 * Registers an AccountRouteService implementation with ARouter under the path /account/service;
 * its init callback does no work.
 */
package com.vivo.wallet.base.account.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.wallet.base.route.AccountRouteService;

@Route(path = "/account/service")
public class AccountRouteServiceImpl implements AccountRouteService {

    @Override
    public void init(Context context) {

    }
}
