/*
 * Extends the common result with a data payload: card numbers, balance, validity, port and
 * default-card flags, CPLC, wallet version and a list of transaction records.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class ShangHaiResultExtra extends ShangHaiResultCommon {

    public DataInfo data;

    public static class DataInfo {
        public String validateDate;
        public String logicCardNo; // 非接卡的物理卡号
        public String isInPort;
        public String cplc;
        public String walletVersionCode;
        public String cardNo;
        public String balance;
        /**
         * Each entry is the TransRecordsInfo declared below, not the class of the same simple name
         * nested in NormalBusCardResultExtra.
         */
        public List<TransRecordsInfo> transRecords;
        public String seid;
        public String isDefault; // 1：人行   2：地铁默认卡
    }

    public static class TransRecordsInfo {
        public String transDate;
        public int transType; //消费类型：1为充值，2为消费，3为拒绝支付，4为出行费用
        public String transAmount;
    }
}
