/*
 * Declares the ARouter provider interface for the NFC system support service.
 */
package com.vivo.pay.swipe.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NfcSystemSupportService extends IProvider {
}
