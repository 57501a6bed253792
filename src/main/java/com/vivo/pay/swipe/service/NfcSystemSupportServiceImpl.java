/*
 * Registers an ARouter provider at /nfc_service/system_support_service whose init does nothing
 * with the given Context.
 */
package com.vivo.pay.swipe.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/nfc_service/system_support_service")
public class NfcSystemSupportServiceImpl implements NfcSystemSupportService {

    @Override
    public void init(Context context) {

    }
}
