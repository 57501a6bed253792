/*
 * Reads a transit card applet selected by its AID. Each @CardTagReq method builds the commands for
 * one tag, and the @CardTagRsp method with the same tag parses them. Base info and balance read
 * the last command in the Content. Transactions are requested as ten reads, each paired with a
 * match-anything pattern. The transaction parser skips failed and empty records instead of
 * stopping, so every command is examined.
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

@CardId("A00000063201010571900059554C494E")
public class QueryCardYuLinMot {
    private static final String TAG = "QueryCardYuLinMot";

    @CardPreApdu
    public static Content presetAPDUs() {
        // Only the AID select is preset; the tag requests carry no select of their own.
        List<String> command = Arrays.asList(ApduUtil.selectAid("A00000063201010571900059554C494E"));
        return new Content(command);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean instanceInfo, List<String> needTag) {
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        List<Command> commandList = content.getCommandList();
        // Only the final command's result is checked, so the base-info read must be last.
        String result = commandList.get(commandList.size() - 1).getResult();
        // The guard allows results as short as 20 characters, while the fields below read up to
        // character 56.
        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 20) {
            return instanceInfo;
        }
        if (needTag.contains("cardnum")) {
            // The card number is the 19 characters from index 21 to 40; the dates follow at
            // characters 40 to 48 and 48 to 56.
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
        Content command = new Content();
        for (int i = 0; i < MAX_COUNT; i++) {
            // Each of the ten reads, for records 1 to 10, is added with the pattern ".*$", which
            // matches any string.
            command.addCommand("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)),
                    ".*$");
        }
        return command;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionList = new ArrayList<>();
        CardTransactionBean bean;
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // Failed reads and select commands starting with 00A40 are skipped with continue, so
            // one bad record does not end the scan.
            if (!ApduUtil.execSuc(result)) {
                continue;
            } else if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // An all-zero record such as "000000009000" reduces to "9" and is skipped, while later
            // records are still parsed.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //判断是否为空记录
                continue;
            }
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
        // The balance command must be last in the Content, because only that result is read.
        String tempStr = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(tempStr)) {
            // The status word is removed, then 8 hex digits are kept: "000003E89000" gives
            // "000003E8", which is 1000. This substring runs before the try, so a short result
            // throws to the caller.
            String amountHex = (tempStr.substring(0, tempStr.length() - 4)).substring(0, 8);  //余额信息
            try {
                int amount = (int) Long.parseLong(amountHex, 16);
                instanceInfo.setAmount(String.format("%d", amount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return instanceInfo;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean card) {
        // Station data is parsed by the shared ApduConstants routine.
        return ApduConstants.getStationResponse(content, card);
    }
}
