/*
 * Carries a single card identifier, seriId, as a String.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class InputBankCardInfo {

    public String seriId; // 卡ID。
}
