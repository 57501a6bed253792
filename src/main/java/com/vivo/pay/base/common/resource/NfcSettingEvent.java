package com.vivo.pay.base.common.resource;

/**
 * Carries the resulting double-click setting state posted on the EventBus by NfcUtils.
 */
public class NfcSettingEvent {

    private boolean enabled;

    public NfcSettingEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
