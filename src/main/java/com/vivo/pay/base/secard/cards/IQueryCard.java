/*
 * Declares the hooks a card query class provides, each marked with the annotation CardQueryEngine
 * searches for: a preset command, request builders and response parsers for amount, baseinfo,
 * transaction and station, and an HCI parser.
 */
package com.vivo.pay.base.secard.cards;

import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

/**
 * 交通卡查询插件接口定义
 */
public interface IQueryCard {
    @CardPreApdu()
    Content presetAPDUs();

    @CardTagReq("amount")
    Content reqAmount();

    @CardTagReq("baseinfo")
    Content reqCardBaseInfo();

    @CardTagReq("transaction")
    Content reqCardTransaction();

    @CardTagReq("station")
    Content reqStation();

    @CardTagRsp("amount")
    CardDetailBean rspCardAmount(Content responseAPDUs, CardDetailBean bean);

    /**
     * Only baseinfo takes the filter list, matching the three-argument call the engine makes for
     * tags with business tags.
     */
    @CardTagRsp("baseinfo")
    CardDetailBean rspCardBaseInfo(Content responseAPDUs, CardDetailBean bean, List<String> businessFilter);

    @CardTagRsp("transaction")
    List<CardTransactionBean> rspCardTransaction(Content responseAPDUs);

    @CardTagRsp("station")
    CardDetailBean rspStation(Content responseApdus, CardDetailBean bean);

    @CardHciTag
    HciData parseHci(String hci);
}
