/*
 * Carries one enabled flag, set at construction and changeable later through setEnable.
 */
package com.vivo.pay.bridge.buscard.bean;

public class NfcViewEnableEvent {
    private boolean mIsEnable;

    public NfcViewEnableEvent(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

}
