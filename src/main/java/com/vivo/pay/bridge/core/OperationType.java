package com.vivo.pay.bridge.core;

import com.vivo.nfcbaseapp.R;

/**
 * String resources naming the secure-element switch operations in the switch reports.
 */
public final class OperationType {
    public static final int ACTIVE_NO_CONF_SPECIAL = R.string.operationActiveNoConfSpecial;
    public static final int ACTIVE_WITH_CODE = R.string.operationActiveWithCode;
    public static final int DEACTIVE_CARD = R.string.operationDeactiveCard;
    public static final int DEACTIVE_CARD_WITH_CHECK = R.string.operationDeactiveCardWithCheck;

    private OperationType() {
    }
}
