/*
 * Event object that carries a status code (STATE_SUCCESS or STATE_FAILED), an error text, a
 * failure count and a list of remaining card records.
 */
package com.vivo.pay.bridge.mifare.bean;

import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.List;

public class DeleteExpiredCardEvent {
    public static final int STATE_SUCCESS = 0x01;
    public static final int STATE_FAILED = 0x02;
    public String errorTips;
    public int status;
    public int failedCount;
    public List<MifareCardInfo> restCards;

    /**
     * Only status is set here; the other fields stay null or zero until the caller assigns them.
     */
    public DeleteExpiredCardEvent(int status) {
        this.status = status;
    }
}
