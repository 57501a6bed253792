/*
 * Builds the APDU command lists for one card application and turns the card's responses into
 * CardDetailBean fields and transaction records. Each request method returns a Content holding the
 * commands for one tag: amount, baseinfo, transaction or station. The matching @CardTagRsp method
 * then reads the results stored back into that Content. presetAPDUs supplies the select for the
 * same id as @CardId. Most parsers read only the last command's result, while the transaction
 * parser walks every command in the list.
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
 * @描述：珠海MOT卡业务类
 */
@CardId("A00000063201010551905A4855484149")
public class QueryCardZhuHaiMOT {
    private static final String TAG = "QueryCardZhuHaiMOT";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A00000063201010551905A4855484149")
        );
        return new Content(apdus);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        String command = "805C000204";
        return new Content(command);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        String command = "00B0950000";
        return new Content(command);
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();
        // Queues ten reads, one per record. The # placeholder is replaced by ByteUtil.int2Hex of 1
        // through 10, and each command is added with the ".*$" pattern.
        for (int i = 0; i < 10; i++) {
            content.addCommand("00B2#C400".replace("#",ByteUtil.int2Hex(i+1)),".*$");
        }
        return content;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        String command = "00B201F400";
        return new Content(command);
    }


    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // Only the last command's result is used, so any earlier result in the list is ignored.
        String apdursp = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(apdursp)) {
            // Drops the trailing four hex characters, then reads the first eight as a hex amount.
            // For example, "000003E89000" becomes "000003E8", which parses to 1000 and is stored
            // as "1000".
            apdursp = apdursp.substring(0, apdursp.length() - 4);
            String realAmount = apdursp.substring(0,8);
            // Non-hex digits make parseLong throw. That is logged and the bean's amount stays as
            // it was.
            try {
                long value = Long.parseLong(realAmount, 16);
                int amount = (int) value;
                bean.setAmount(String.format("%d", amount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> lables) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String apdursp = commandList.get(commandList.size() - 1).getResult();
        // Fields are read only from a response ending in 9000. Each field is copied into the bean
        // only when the caller's label list names it, so fields that are not asked for keep their
        // previous values.
        if (!TextUtils.isEmpty(apdursp)
                && apdursp.endsWith("9000")
                && apdursp.length() >= 20) {
            if (lables.contains("cardnum")) {
                String cardNum = apdursp.substring(21, 40);
                bean.setCardNum(cardNum);
            }
            if (lables.contains("startdate")) {
                String startDate = apdursp.substring(40, 48);
                bean.setStartDate(startDate);
            }
            if (lables.contains("enddate")) {
                String endDate = apdursp.substring(48, 56);
                bean.setEndDate(endDate);
            }
        }
        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        for (Command command : content.getCommandList()) {
            String apdursp = command.getResult();
            if (ApduUtil.execSuc(apdursp)) {
                // Results of commands starting with 00A40 are skipped, so a select response is
                // never parsed as a transaction record.
                if (command.getCommand().startsWith(("00A40"))){
                    continue;
                }
                // A result made only of zeros plus a single 9, such as "00009000", counts as an
                // empty record and is skipped. Every other successful result is parsed by
                // CardCommonParserUtils and appended in command order.
                if ("9".equalsIgnoreCase(apdursp.replaceAll("0", ""))) {
                    continue;
                } else {
                    CardTransactionBean record = CardCommonParserUtils.parserCommonTransRecord(apdursp);
                    transList.add(record);
                }
            }
        }
        return transList;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        // Station parsing is shared through ApduConstants.getStationResponse, which receives the
        // bean exactly as passed, including null.
        return ApduConstants.getStationResponse(content, bean);
    }
}
