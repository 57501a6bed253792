/*
 * Order status reply with status, message, order number, signature, timestamp, card status,
 * business type and spId, all as Strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import app.card.bridge.rule.CardRule;

public class OrderStatusInfo {

    public String status; // 卡状态 SUCCESS、FAIL、CANCEL

    public String msg;

    public String orderNo;

    public String sign;

    public String timestamp;

    public String cardStatus;

    public String bizType;

    public String spId;

    public CardRule converToSeiTsm() {
        return new CardRule();
    }
}
