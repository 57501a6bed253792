package com.vivo.pay.base.secard;

public final class CardResIds {

    /**
     * Resource id fixed at class load; it only stays valid while the generated resource table
     * keeps the same numbering.
     */
    public static final int STRING_RES_ID;

    static {
        STRING_RES_ID = 2131820852;
    }
}
