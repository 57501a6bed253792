/*
 * Reads a transit card applet over APDUs and turns its replies into card detail, transaction and
 * HCI beans. The caller first sends the AID select from presetAPDUs. For each tag (amount,
 * baseinfo, transaction, station), the caller sends the Content from the @CardTagReq method and
 * passes the answered Content to the @CardTagRsp method with the same tag. Replies are hex strings
 * that end in a four-character status word. parseHci stands apart: it cuts a fixed-layout HCI
 * event string without any APDU exchange.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.secard.annotation.CardHciTag;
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
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description :
 * 重庆通城市一卡通:Mot
 * 00B095001E	一卡通序列号，有效期
 * 805C000204	余额
 * 00B2#C400	展开Record(1~10)
 * 00B201F400	站点信息
 */

@CardId("A00000063201010501656900FFFFFFFF")
public class QueryCardCqtMot {

    /**
     * The reply to this read holds the card number and, further on, the start and end dates, so
     * rspCardBaseInfo takes all three from it.
     */
    private static final String CMD_CARDNUM            = "00B095001E";
    private static final String CMD_DATE               = CMD_CARDNUM;

    @CardHciTag
    public static HciData parseHci(String response) {
        if (ValueUtil.isEmpty(response)) {
            return null;
        }
        // Fixed layout after the first four characters: amount at 4..12, type code at 12..14,
        // terminal at 14..26, time at 26..40 and balance at 40..48.
        String amount = response.substring(4, 12);//原始交易金额
        if (!ValueUtil.isEmpty(amount)) {
            amount = TransactionUtil.getAmountFen(amount);
        }
        String transType = response.substring(12, 14);//交易类型
        if (!ValueUtil.isEmpty(transType)) {
            // The codes 10, 02 and 01 become "1", and 11, 09, 06, 05 and 0A become "2". Any other
            // code passes through unchanged, so "03" stays "03".
            if (transType.matches("10|02|01")) {
                transType = "1";
            } else if (transType.matches("11|09|06|05|0A")) {
                transType = "2";
            }
        }
        String terminalNum = response.substring(14, 26);//终端机编号
        String transTime = response.substring(26, 40); //交易时间
        String balance = response.substring(40, 48);//交易后余额
        if (!ValueUtil.isEmpty(balance)) {
            balance = TransactionUtil.getAmountFen(balance);
        }

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setTransTime(transTime);
        hciData.setTerminalNum(terminalNum);
        hciData.setAmount(amount);
        hciData.setInstanceId("A00000063201010501656900FFFFFFFF");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> list =
                Arrays.asList(ApduUtil.selectAid("A00000063201010501656900FFFFFFFF"));
        return new Content(list);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        List<String> cmdQueryAmount = Arrays.asList("805C000204");
        return new Content(cmdQueryAmount);
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardHolder) {
        if (cardHolder == null) {
            cardHolder = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // Only the last command's reply is read, so the balance request must be the final command
        // in the Content.
        Command command = commandList.get(commandList.size() - 1);

        String amount = command.getResult();

        if (ApduUtil.execSuc(amount)) {
            // This drops the status word and then keeps the first eight hex digits. For example,
            // "000003E89000" becomes "000003E8", which parses to 1000 and is stored as "1000".
            amount = amount.substring(0, amount.length() - 4);
            amount = amount.substring(0, 8);
            cardHolder.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
        }

        return cardHolder;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content(CMD_CARDNUM);
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardHolder, List<String> reqfields) {
        if (cardHolder == null) {
            cardHolder = new CardDetailBean();
        }

        // Every reply is scanned, but only replies to CMD_CARDNUM pass the filter below, so the
        // select reply from presetAPDUs is ignored.
        for (Command elm : content.getCommandList()) {
            String cardInfo = elm.getResult();
            String cmd = elm.getCommand();

            // Because CMD_DATE equals CMD_CARDNUM, dates are read from the card-number response.
            if (cmd == null || !CMD_CARDNUM.equalsIgnoreCase(cmd)) {
                continue;
            }
            // Start and end date follow the card number, at 40..48 and 48..56.
            if (CMD_DATE.equalsIgnoreCase(cmd) && cardInfo != null && cardInfo.endsWith("9000")
                    && cardInfo.length() >= 56) {
                if (reqfields.contains("startdate")) {
                    cardHolder.setStartDate(cardInfo.substring(40, 48));
                }
                if (reqfields.contains("enddate")) {
                    cardHolder.setEndDate(cardInfo.substring(48, 56));
                }
            }
            // The dates are set before this check, so they are filled even when the card number
            // was not requested.
            if (!reqfields.contains("cardnum")) {
                continue;
            }
            if (TextUtils.isEmpty(cardInfo)) {
                break;
            }
            // An empty, failed or short reply ends the loop, and any fields already set are kept.
            if (!cardInfo.endsWith("9000") || cardInfo.length() < 40) {
                break;
            }
            // The card number is the 19 hex characters at 21..40. A number made only of zeros is
            // treated as absent and is not stored.
            String cardnum = cardInfo.substring(21, 40);
            String tmpcard = cardnum.replaceAll("0", "");
            if (tmpcard.length() == 0) {
                break;
            }
            cardHolder.setCardNum(cardnum);
        }
        return cardHolder;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();
        int i = 0;
        while (i < 10) {
            i++;
            // ByteUtil.int2Hex(i) fills the # placeholder, with i running from 1 to 10, giving ten
            // record reads.
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i)));
        }
        return new Content(commands);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeans = new ArrayList<>();
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // Parsing stops at the first reply that ApduUtil.execSuc rejects, and the records
            // already parsed are returned.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // Replies to SELECT commands (prefix 00A40) are skipped rather than parsed as records.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            // A reply whose only non-zero digit is the 9 of the status word, such as "00…009000",
            // is an empty record. The scan stops there.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }

            CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(result);

            cardTransactionBeans.add(cardTransactionBean);
        }
        return cardTransactionBeans;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardHolder) {
        return ApduConstants.getStationResponse(content, cardHolder);
    }

}
