package com.vivo.pay.base.secard;

public final class CardResIds {

    /**
     * The fallback error text of SE commands, pinned at this id in res/values/public_se.xml.
     */
    public static final int STRING_RES_ID;

    static {
        STRING_RES_ID = 2131820852;
    }
}
