package com.vivo.pay.bridge.mifare.config;

/**
 * Tells door (Mifare) card applets apart from the other cards on the secure element, by the AID
 * prefix of the two door-card providers (the app's own and the SnB one).
 */
public final class MifareConstant {

    /** AID prefix of the app's own door-card instances. */
    public static final String VIVO_MIFARE_AID_PREFIX = "A0000006320201";

    /** AID prefix of the SnB door-card instances. */
    public static final String SNB_MIFARE_AID_PREFIX = "A0000006320202";

    private MifareConstant() {
    }

    /** True for a door card of either provider. */
    public static boolean isMifareAID(String aid) {
        return isVivoMifareAID(aid) || isSnbMifareAID(aid);
    }

    public static boolean isVivoMifareAID(String aid) {
        return aid != null && aid.toUpperCase().startsWith(VIVO_MIFARE_AID_PREFIX);
    }

    public static boolean isSnbMifareAID(String aid) {
        return aid != null && aid.toUpperCase().startsWith(SNB_MIFARE_AID_PREFIX);
    }
}
