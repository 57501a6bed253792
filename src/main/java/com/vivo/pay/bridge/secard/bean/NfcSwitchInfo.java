package com.vivo.pay.bridge.secard.bean;

/**
 * What the NFC controller needs to route a card switch: the card type and, for cards that answer on
 * the controller itself (door cards), the UID it presents.
 */
public class NfcSwitchInfo {

    public int type;

    public String uid;

    public NfcSwitchInfo(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NfcSwitchInfo{type=" + type + ", uid=" + uid + "}";
    }
}
