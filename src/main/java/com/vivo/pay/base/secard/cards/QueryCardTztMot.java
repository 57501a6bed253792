/*
 * Holds the queries for the application whose AID is in @CardId; QueryCardTzt also asks
 * CardQueryEngine for this AID's transactions. presetAPDUs only selects the AID. The amount,
 * baseinfo and station tags each send one fixed command and parse the last result, and
 * transactions read records 1 to 10 from the C4 template. Unlike the QueryCardTzt and
 * QueryCardTianJin parsers, this transaction parser stops at the first failed or all-zero record.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.List;

@CardId(value = "A00000063201010531805441495A484F")
public class QueryCardTztMot {

    @CardPreApdu
    public static Content presetAPDUs() {
        // A select command carrying the same AID as @CardId.
        return new Content("00A4040010A00000063201010531805441495A484F");
    }

    /*********************************************************
     * 01 余额查询
     *********************************************************/
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> allCommand = content.getCommandList();
        String amount = allCommand.get(allCommand.size() - 1).getResult();

        // The balance is parsed only when the result is non-empty and ends in 9000.
        if (!TextUtils.isEmpty(amount) && amount.endsWith("9000")) {
            byte amtByteArray[] = ByteUtil.toByteArray(amount);
            byte amtArray[] = new byte[amtByteArray.length - 2];
            System.arraycopy(amtByteArray, 0, amtArray, 0, amtArray.length);
            // ByteUtil.toInt reads four bytes from offset 0 of the copy, which excludes the two
            // status bytes.
            amount = Integer.toString(ByteUtil.toInt(amtArray, 0, 4));
            cardDetailBean.setAmount(amount);
        }

        return cardDetailBean;
    }

    /************************************************
     * 03 卡信息查询
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean,
                                                 List<String> filteredBaseInfo) {
        List<Command> commandList = content.getCommandList();

        String rsp = commandList.get(commandList.size() - 1).getResult();
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        // Only a response that ends in 9000 and is at least 20 characters long is parsed.
        if (!TextUtils.isEmpty(rsp) && rsp.endsWith("9000") && rsp.length() >= 20) {
            if (filteredBaseInfo.contains("cardnum")) {
                // Characters 20 to 39 with the first dropped: the last 19 characters become the
                // card number.
                String cardnum = rsp.substring(20, 40);
                cardDetailBean.setCardNum(cardnum.substring(cardnum.length() - 19));
            }
            if (filteredBaseInfo.contains("startdate"))
                cardDetailBean.setStartDate(rsp.substring(40, 48));
            if (filteredBaseInfo.contains("enddate"))
                cardDetailBean.setEndDate(rsp.substring(48, 56));
        }
        return cardDetailBean;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /*********************************************************
     * 04 交易记录
     *********************************************************/
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> apduList = new ArrayList<>();
        // The # is replaced by ByteUtil.int2Hex of the record number, 1 to 10, and all ten reads
        // use the C4 template.
        String apduTemp = "00B2#C400";
        for (int i = 0; i < 10; i++) {
            apduList.add(apduTemp.replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(apduList);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> apduList = content.getCommandList();

        for (Command item : apduList) {
            String rsp = item.getResult();
            if (!ApduUtil.execSuc(rsp)) {
                // The first failed status ends the loop, and everything parsed so far is returned.
                break;
            }
            String cmd = item.getCommand();
            if (cmd.startsWith("00A40")) {//选择应用APDU指令也做响应跳过
                continue;
            }
            // Removing every 0 leaves exactly 9 only for an all-zero record followed by 9000.
            String blankRsp = rsp.replaceAll("0", "");
            if ("9".equalsIgnoreCase(blankRsp)) {//无交易，交易记录全部为0x00，结束处理
                break;
            }
            // Each non-empty record is parsed and kept in read order.
            CardTransactionBean cardTransactionInfo = CardCommonParserUtils.parserCommonTransRecord(rsp);
            transList.add(cardTransactionInfo);
        }
        return transList;
    }

    /*********************************************************
     * 标准 站点
     *********************************************************/
    @CardTagReq("station")
    public static Content reqStation() {
        // A fixed station read, the same as in the sibling card classes.
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }
}
