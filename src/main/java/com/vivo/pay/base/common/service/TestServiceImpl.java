/*
 * Provider registered at the /service/test route; its init callback does nothing.
 */
package com.vivo.pay.base.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/service/test", name = "测试服务")
public class TestServiceImpl implements TestService {
    @Override
    public void init(Context context) {
    }
}
