/*
 * Reads a transit card applet selected by its AID. Each @CardTagReq method builds the commands for
 * one tag, and the matching @CardTagRsp method parses the results back. Base info and balance read
 * the last command in the Content. Transaction parsing stops at the first failed or empty record.
 * HCI event records are parsed by LntHciUtil with this card's AID, and the balance is decoded from
 * bytes rather than from a hex substring.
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
import com.vivo.pay.base.secard.util.LntHciUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A0000006320101055800022058100101")
public class QueryCardYctMot {
    private static final String TAG = "QueryCardYctMot";

    @CardHciTag
    public static HciData parseHci(String transRecord) {
        // The event record and this card's AID both go to LntHciUtil, which builds the HciData.
        return LntHciUtil.getHciData(transRecord, "A0000006320101055800022058100101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        // Only the AID select is preset; the tag requests rely on it having run first.
        List<String> command = Arrays.asList(ApduUtil.selectAid("A0000006320101055800022058100101"));
        return new Content(command);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean instanceInfo, List<String> needTag) {
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        List<Command> commandList = content.getCommandList();
        // Only the last command's result is examined, so base info must be the final command.
        String result = commandList.get(commandList.size() - 1).getResult();
        // The length guard is 20 characters, while the card number reads to character 40 and the
        // dates to character 56.
        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 20) {
            return instanceInfo;
        }
        if (needTag.contains("cardnum")) {
            // The card number is the 19 characters from index 21 to 40 of the hex response.
            instanceInfo.setCardNum(result.substring(21, 40));
        }
        if (needTag.contains("startdate")) {
            instanceInfo.setStartDate(result.substring(20 * 2, 24 * 2));
        }
        if (needTag.contains("enddate")) {
            instanceInfo.setEndDate(result.substring(24 * 2, 28 * 2));
        }
        return instanceInfo;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        final int MAX_COUNT = 10;
        List<String> command = new ArrayList<>();
        for (int i = 0; i < MAX_COUNT; i++) {
            // Ten reads are built, with the '#' replaced by ByteUtil.int2Hex of 1 through 10, in
            // order.
            command.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(command);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionList = new ArrayList<>();
        CardTransactionBean bean;
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // The first failed response ends the list; commands beginning with 00A40 are passed
            // over so select results never count as records.
            if (!ApduUtil.execSuc(result)) {
                break;
            } else if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // A response of only zeros plus "9000", such as "000000009000", collapses to "9" and
            // ends parsing at that record.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //判断是否为空记录
                break;
            }

            // Each raw record is logged before parsing, which shows exactly what the card
            // returned.
            LogUtil.log("rspCardTransction:" + result);
            bean = CardCommonParserUtils.parserCommonTransRecord(result);
            transactionList.add(bean);
        }
        return transactionList;
    }

    /**
     * 读取余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean instanceInfo) {
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        List<Command> commandList = content.getCommandList();
        String tempStr = commandList.get(commandList.size() - 1).getResult();
        // Success is checked here by the "9000" suffix directly rather than through
        // ApduUtil.execSuc.
        if (TextUtils.isEmpty(tempStr) || !tempStr.endsWith("9000")) {
            return instanceInfo;
        }
        // 去掉末尾两字节状态码后取前4字节余额
        byte[] amount = ByteUtil.toByteArray(tempStr);
        // Two bytes are dropped from the end, and ByteUtil.toInt then reads the first four of what
        // remains. There is no try block here, so any exception from the byte helpers reaches the
        // caller.
        byte[] amountNew = new byte[amount.length - 2];
        System.arraycopy(amount, 0, amountNew, 0, amount.length - 2);
        instanceInfo.setAmount(Integer.toString(ByteUtil.toInt(amountNew, 0, 4)));
        return instanceInfo;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean card) {
        // Delegates to the shared station parser in ApduConstants.
        return ApduConstants.getStationResponse(content, card);
    }
}
