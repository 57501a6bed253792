/*
 * Holds the queries for the card application named in @CardId. presetAPDUs selects its AID and
 * then sends a second fixed select, and each request method sends fixed commands per tag. The
 * balance parser converts the bytes before the status word to an int, and the base-info parser
 * keeps a 19-character card number. The transaction parser reads 30 records from three templates,
 * then asks CardQueryEngine.getTransactions for the records of the AID declared by QueryCardTztMot
 * and appends them.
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
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AID:   A0000000033180869807010000000000
 */
@CardId(value = "A0000000033180869807010000000000")
public class QueryCardTzt {

    @CardPreApdu
    public static Content presetAPDUs() {
        // The first command carries the same 16-byte (0x10) AID as @CardId; the fixed select
        // command follows it.
        List<String> apduList = Arrays.asList(
                "00A4040010A0000000033180869807010000000000",
                "00A40000023F01"
        );
        return new Content(apduList);
    }

    /**
     * ***********************************************
     * 01 余额查询
     * ***********************************************
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> allCommand = content.getCommandList();
        String amount = allCommand.get(allCommand.size() - 1).getResult();

        // Parsed only when the result is non-empty and ends in 9000; otherwise the bean is
        // returned unchanged.
        if (!TextUtils.isEmpty(amount) && amount.endsWith("9000")) {
            // Copies every byte before the two status bytes, then ByteUtil.toInt reads four bytes
            // from offset 0 of that copy.
            byte amtByteArray[] = ByteUtil.toByteArray(amount);
            byte amtArray[] = new byte[amtByteArray.length - 2];
            System.arraycopy(amtByteArray, 0, amtArray, 0, amtArray.length);
            amount = Integer.toString(ByteUtil.toInt(amtArray, 0, 4));
            cardDetailBean.setAmount(amount);
        }

        return cardDetailBean;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /***********************************************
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
        // Fields are read only from a response that ends in 9000 and is at least 20 characters
        // long.
        if (!TextUtils.isEmpty(rsp) && rsp.endsWith("9000") && rsp.length() >= 20) {
            if (filteredBaseInfo.contains("cardnum")) {
                // Takes characters 20 to 39 and keeps the last 19; for example,
                // 01234567890123456789 becomes 1234567890123456789.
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

    /**
     * 04 交易记录
     *******************************************************/
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();

        // Thirty commands: records 1 to 10 for the C4, D4 and 84 templates in turn, each paired
        // with the match-anything pattern .*$.
        for (int i = 0; i < 10; i++) {
            String s = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            content.addCommand(s, ".*$");
        }
        for (int i = 0; i < 10; i++) {
            String s = "00B2#D400".replace("#", ByteUtil.int2Hex(i + 1));
            content.addCommand(s, ".*$");
        }
        for (int i = 0; i < 10; i++) {
            String s = "00B2#8400".replace("#", ByteUtil.int2Hex(i + 1));
            content.addCommand(s, ".*$");
        }
        return content;
    }

    /**
     * @param content
     * @return 交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                // A failed read is skipped, so one failing template does not stop the records that
                // come after it.
                continue;
            }

            String req = command.getCommand();
            if (req.startsWith("00A40")) {
                continue;
            }

            //无交易时，记录全是0
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // All-zero records are skipped without ending the loop.
                continue;
            }

            CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
            transList.add(cardTransactionBean);
        }

        // The other application's records are appended after this card's own. A SeCardException
        // there is logged, and the records already gathered are still returned.
        try {
            List<CardTransactionBean> cardTransactions = CardQueryEngine.getTransactions("A00000063201010531805441495A484F");
            // A null or empty result adds nothing.
            if (cardTransactions != null && cardTransactions.size() > 0) {
                transList.addAll(cardTransactions);
            }
        } catch (SeCardException e) {
            LogUtil.log("QueryLNTMOT fail:" + e);
            e.printStackTrace();
        }

        return transList;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        // A fixed station read, shared with the sibling classes.
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        // Station parsing is delegated to ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }
}
