/*
 * Transaction record with time, stations, amounts, card, device and HCI fields, all as Strings.
 * recoverToCardTransBean maps part of it onto a CardTransactionBean.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

public class TransRecordInfoItemForServer {

    public String transactionTime;
    public String stationLine;
    public String cardNo;
    public String transactionInfoDetail;
    public String terminalNumber;
    public String consumptionType;
    public String trafficType;
    public String transactionTypeDetail;
    public String entryStationName;
    public String transactionAmount;
    public String deviceType;
    public String cardCode;
    public String transactionType;
    public String openid;
    public String cplc;
    public String hciContent;
    public String outStationName;

    /**
     * Builds a new CardTransactionBean and copies only transactionTime, transactionType and
     * transactionAmount into it through setters. Station, card, device and HCI fields are not
     * carried over.
     */
    public CardTransactionBean recoverToCardTransBean() {
        CardTransactionBean cardTran = new CardTransactionBean();
        cardTran.setTransactionTime(transactionTime);
        cardTran.setTransactionType(transactionType);
        cardTran.setTransactionAmount(transactionAmount);
        new HciData();
        return cardTran;
    }
}
