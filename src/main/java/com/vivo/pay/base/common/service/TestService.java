/*
 * Empty ARouter provider interface, so implementations can be found by route path.
 */
package com.vivo.pay.base.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TestService extends IProvider {
}
