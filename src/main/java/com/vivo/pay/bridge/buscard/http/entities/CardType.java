/*
 * Serializable holder for one card type, with identifiers, long balance and recharge bounds,
 * status and display strings, and two lists of nested name/value beans. Both nested beans keep n
 * and v private behind accessors and implement Serializable, so a CardType with filled lists can
 * be serialized when the list classes themselves are serializable.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.io.Serializable;
import java.util.List;

public class CardType implements Serializable {

    public String cardName;
    public String cardCode;
    public String cardNo;
    public String appCode;
    public String cplc;
    public String aid;
    public long balanceLimit;
    public long balanceMin;
    /**
     * isNeedPhone is a string here, whereas BusCardTypeList and CardTypeList keep it as an int.
     */
    public String isNeedPhone;
    public String cardStatus;
    public String cardPicUrl;
    public int isRefundCardOpenFee;
    public String cardServiceUrl;
    public String cardDetailUrl;
    /**
     * rechargeUpFee and rechargeDownFee are long and read 0 when unset.
     */
    public long rechargeUpFee;
    public long rechargeDownFee;
    public String cardTag;
    public String hasPhone;
    /**
     * A list of beans here, while cardInstUrl and cardInstStr below carry string forms beside it.
     */
    public List<CardInstBean> cardInst;
    public List<OpenShowConfigListBean> openShowConfigList;
    public String cardInstUrl;
    public String cardInstStr;

    public static class CardInstBean implements Serializable {
        private String n;
        private String v;

        public String getN() {
            return n;
        }

        public String getV() {
            return v;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setV(String v) {
            this.v = v;
        }
    }

    public static class OpenShowConfigListBean implements Serializable {
        private String n;
        private String v;

        public String getN() {
            return n;
        }

        public String getV() {
            return v;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
