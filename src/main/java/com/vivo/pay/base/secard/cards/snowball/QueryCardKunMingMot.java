/*
 * Exposes one card application as a set of annotated static entry points whose tags name the
 * request and response for each kind of data. Each static method forwards its arguments unchanged
 * to one anonymous IQueryCardSnowball. Request building, response parsing and HCI decoding
 * therefore all follow that class, and only the instance id is specific to this card.
 */
package com.vivo.pay.base.secard.cards.snowball;

import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

@CardId("A0000006320101056500000000004B4D")
public class QueryCardKunMingMot {

    private static final IQueryCardSnowball sQueryCardObj = new IQueryCardSnowball(){
        @Override
        String getInstanceId() {
            return "A0000006320101056500000000004B4D";
        }
    };

    /**
     * Shorter HCI strings of fewer than 46 characters come back as null from the shared parser.
     */
    @CardHciTag
    public static HciData parseHci(String hci) {
        return sQueryCardObj.parseHci(hci);
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        return sQueryCardObj.presetAPDUs();
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return sQueryCardObj.reqAmount();
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return sQueryCardObj.reqCardBaseInfo();
    }

    @CardTagReq("transaction")
    public static Content reqCardTransaction() {
        return sQueryCardObj.reqCardTransaction();
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return sQueryCardObj.reqStation();
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        return sQueryCardObj.rspCardAmount(content,bean);
    }

    /**
     * The label list decides which base-info fields are copied into the bean.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> lables) {
        return sQueryCardObj.rspCardBaseInfo(content,bean,lables);
    }

    /**
     * Select responses and empty record slots are skipped by the shared parser, so the list can be
     * shorter than the ten requested reads.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransaction(Content content) {
        return sQueryCardObj.rspCardTransaction(content);
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return sQueryCardObj.rspStation(content,bean);
    }

}
