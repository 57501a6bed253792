/*
 * Reads the balance, the card number with its validity dates, up to ten transaction records and
 * station info from a transit card applet selected by its AID. Each data tag pairs a @CardTagReq
 * method that builds the APDUs with a @CardTagRsp method that parses the answered Content. The
 * select from presetAPDUs is sent first.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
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
import java.util.Arrays;
import java.util.List;

/**
 *
 * @Description :
 * 
 *              大连：
 *              00B0950000 卡号
 *              805C000204 余额
 *              00B2#C400 交易记录
 *              00B201F400 站点信息
 */

@CardId("A000000632010105116044414C49414E")
public class QueryCardDL {

    private static final String   TAG                = "QueryCardDL";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(ApduUtil.selectAid("A000000632010105116044414C49414E"));
        return new Content(cmds);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardHolder) {
        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // The balance is read only from the last command, so that command must be the reply to
        // 805C000204.
        Command command = commandList.get(commandList.size() - 1);

        String amount = command.getResult();
        if (ApduUtil.execSuc(amount)) {
            // 去掉状态字后取前8位十六进制作为余额
            amount = amount.substring(0, amount.length() - 4);
            amount = amount.substring(0, 8);
            try {
                // The value is parsed as a long and then cast to int. For example, "000027109000"
                // keeps "00002710", giving "10000". A parse failure is logged and leaves the
                // amount unset.
                cardHolder.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }

        }
        return cardHolder;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardHolder, List<String> reqfields) {

        List<Command> commandList = content.getCommandList();
        // The card number and both dates are all cut from this last reply, the answer to
        // 00B0950000.
        Command command = commandList.get(commandList.size() - 1);

        String cardInfo = command.getResult();

        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }

        if (TextUtils.isEmpty(cardInfo)) {
            return cardHolder;
        }

        // A failed reply, or one shorter than 40 characters, returns the holder untouched.
        if (!cardInfo.endsWith("9000") || cardInfo.length() < 40) {
            return cardHolder;
        }
        if (reqfields.contains("cardnum")) {
            // The card number is the 19 hex characters at 21..40. Unlike QueryCardCqtMot, a number
            // made only of zeros is still stored here.
            String cardnum = cardInfo.substring(21, 40);
            cardHolder.setCardNum(cardnum);
        }
        if (reqfields.contains("startdate")) {
            // The start date is at 40..48 and the end date at 48..56, eight hex characters each.
            String startDate = cardInfo.substring(40, 48);
            cardHolder.setStartDate(startDate);
        }
        if (reqfields.contains("enddate")) {
            String endDate = cardInfo.substring(48, 56);
            cardHolder.setEndDate(endDate);
        }
        return cardHolder;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();

        // 读取记录1~10
        int i = 0;
        while (i < 10) {
            i++;
            // The # placeholder in the template takes ByteUtil.int2Hex(i) as the record number.
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i)));
        }
        return new Content(commands);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeans = new ArrayList<>();

        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // The first reply that ApduUtil.execSuc rejects ends parsing, and the records gathered
            // so far are returned.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // Replies to SELECT commands are not transaction records, so they are passed over.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // A reply of zeros followed by the 9000 status reduces to "9" and marks an empty
            // record, which stops the scan.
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
