/*
 * Marker interface declaring no methods beyond those inherited from IProvider.
 */
package com.vivo.pay.base.common.resource;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WebViewService extends IProvider {
}
