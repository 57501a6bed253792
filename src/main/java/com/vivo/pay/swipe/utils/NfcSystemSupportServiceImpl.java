/*
 * Registers an NfcSystemSupportService implementation under an ARouter path so other modules can
 * look it up; init does nothing.
 */
package com.vivo.pay.swipe.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.swipe.service.NfcSystemSupportService;

/**
 * 供给组件化调用
 */
@Route(path = "/nfc_service/system_support_service")
public class NfcSystemSupportServiceImpl implements NfcSystemSupportService {
    @Override
    public void init(Context context) {

    }
}
