/*
 * Adds a data payload to the common result codes: card number, balance, validity date, CPLC, SE
 * id, wallet version and a list of transaction records.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class NormalBusCardResultExtra extends NormalBuscardResultCommon {

    public DataInfo data;

    public static class DataInfo {
        public String validateDate;
        public String cplc;
        public String cardNo;
        public String balance;
        public List<TransRecordsInfo> transRecords;
        public String seid;
        public String walletVersionCode;
    }

    /**
     * One record: transType is an int code, while date and amount stay Strings.
     */
    public static class TransRecordsInfo {
        public String transDate;
        public int transType;
        public String transAmount;
    }
}
