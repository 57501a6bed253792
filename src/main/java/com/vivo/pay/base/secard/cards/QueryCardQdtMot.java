/*
 * Reads the applet that QueryCardQdt also queries through CardQueryEngine for extra transactions
 * and station status. Its AID is selected in presetAPDUs. Each @CardTagReq method builds the
 * commands for a tag, and the matching @CardTagRsp method parses their results. The amount is
 * decoded from bytes with ByteUtil, and station parsing is left to ApduConstants.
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
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A00000063201010526600051494E4744")
public class QueryCardQdtMot {

    @CardPreApdu
    public static Content presetAPDUs() {
        // A single select command for the @CardId AID, wrapped in a list.
        String ad = "A00000063201010526600051494E4744";
        return new Content(
                Arrays.asList(ApduUtil.selectAid(ad))
        );
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commandList = new ArrayList<>();
        // Builds ten commands by replacing '#' with ByteUtil.int2Hex(1) through
        // ByteUtil.int2Hex(10), kept in that order for rspCardTransction.
        String command = "00B2#C400";
        for (int i = 0; i < 10; i++) {
            int start = i + 1;
            String real = command.replace("#", ByteUtil.int2Hex(start));
            commandList.add(real);
        }
        return new Content(commandList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }


    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // Only the last result is read, because reqAmount sends one command.
        String rspContent = commandList.get(commandList.size() - 1).getResult();
        if (TextUtils.isEmpty(rspContent) || !rspContent.endsWith("9000")) {
            return detailBean;
        }
        // Converts the hex to bytes, removes the two trailing status bytes, and lets
        // ByteUtil.toInt read the amount from the first four remaining bytes.
        byte[] resultbyte = ByteUtil.toByteArray(rspContent);
        byte[] temp = new byte[resultbyte.length - 2];
        System.arraycopy(resultbyte,0,temp,0,temp.length);
        int amount = ByteUtil.toInt(temp,0,4);
        detailBean.setAmount(Integer.toString(amount));
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean detailBean,List<String> tags) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String rspContent = commandList.get(commandList.size() - 1).getResult();
        // Empty results, results without 9000, and results under 20 characters return the bean
        // unchanged.
        if (TextUtils.isEmpty(rspContent) || !rspContent.endsWith("9000") || rspContent.length()<20) {
            return detailBean;
        }
        if (tags.contains("cardnum")) {
            // The card number is taken straight from characters 21–39, with no check digits added,
            // unlike QueryCardQdt.
            detailBean.setCardNum(rspContent.substring(21, 40));
        }
        if (tags.contains("startdate")) {
            // Dates are the eight characters at 40–47 and 48–55; each field is set only when its
            // tag was requested.
            detailBean.setStartDate(rspContent.substring(40, 48));
        }
        if (tags.contains("enddate")) {
            detailBean.setEndDate(rspContent.substring(48, 56));
        }
        return detailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        String rspContent;
        for (Command command : commandList) {
            rspContent = command.getResult();
            // The first result rejected by ApduUtil.execSuc ends the loop, so records after it are
            // not returned.
            if (!ApduUtil.execSuc(rspContent)) {
                break;
            }
            // Select commands in the list are skipped instead of being parsed as records.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            // Stripping every '0' from an all-zero record before 9000 leaves "9", which marks the
            // end of the history; for example "0000000000009000" gives "9".
            if ("9".equalsIgnoreCase(rspContent.replaceAll("0", ""))) {
                break;
            }
            LogUtil.log("rspCardTransction:" + rspContent);
            CardTransactionBean transBean
                    = CardCommonParserUtils.parserCommonTransRecord(rspContent);
            transList.add(transBean);
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        // Both the status decision and the null-bean handling are left to
        // ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
