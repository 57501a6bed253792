package com.vivo.pay.bridge.core;

import com.vivo.nfcbaseapp.R;

/**
 * String resources of the card bridge (switch reports, order placeholders).
 */
public final class BridgeStrings {
    public static final int switchCardDesc = R.string.switchCardDesc;
    public static final int orderDefaultMsg = R.string.orderDefaultMsg;

    private BridgeStrings() {
    }
}
