/*
 * Reads one transit card application, named by the AID in @CardId, through static methods paired
 * by tag. Each @CardTagReq method builds APDU strings for a query, and the @CardTagRsp method with
 * the same tag (amount, baseinfo, transaction or station) turns the card's replies into beans.
 * presetAPDUs supplies the select command for the same AID. The class keeps no state; each
 * response method works only on the Content and bean it is given.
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

@CardId("A0000006320101055800028858200101")
public class QueryCardShaoGuanMot {
    private static final String TAG = QueryCardShaoGuanMot.class.getSimpleName();

    @CardHciTag
    public static HciData parseHci(String atr) {
        // The AID here must match @CardId and presetAPDUs, so change all three together.
        return LntHciUtil.getHciData(atr, "A0000006320101055800028858200101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        String selectPsfe = ApduUtil.selectAid("A0000006320101055800028858200101");
        List<String> list = Arrays.asList(selectPsfe);
        return new Content(list);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        String apdu = "805C000204";
        return new Content(apdu);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        String apdu = "00B0950000";
        return new Content(apdu);
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> recordApduList = new ArrayList<>();
        // Builds ten record reads for record numbers 1 to 10; for i = 0 the '#' becomes
        // ByteUtil.int2Hex(1), and for i = 9 it becomes int2Hex(10).
        for (int i = 0; i < 10; i++) {
            int recNo = i + 1;
            String apduTemp = "00B2#C400";
            String apdu = apduTemp.replace("#", ByteUtil.int2Hex(recNo));
            recordApduList.add(apdu);
        }
        return new Content(recordApduList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        String apdu = "00B201F400";
        return new Content(apdu);
    }


    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean result) {
        // A null bean is replaced by a new one, so callers must use the returned bean.
        if (null == result) {
            result = new CardDetailBean();
        }
        List<Command> cmdList = content.getCommandList();
        // Only the last command's reply is read, so the list needs at least one command.
        int index = cmdList.size() - 1;
        String amountRsp = cmdList.get(index).getResult();
        if (!TextUtils.isEmpty(amountRsp) && amountRsp.endsWith("9000")) {
            byte[] arr = ByteUtil.toByteArray(amountRsp);
            byte[] newArr = new byte[arr.length - 2];//去掉尾部的9000,然后解析值
            System.arraycopy(arr, 0, newArr, 0, newArr.length);
            // The value is read from 4 bytes at offset 0; for example, a 12-hex-char reply gives 6
            // bytes, 4 remain after the status, and they are stored as a decimal string.
            int amount = ByteUtil.toInt(newArr, 0, 4);
            String amountStr = Integer.toString(amount);
            result.setAmount(amountStr);
        }
        return result;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean result, List<String> itemList) {

        if (null == result) {
            result = new CardDetailBean();
        }
        List<Command> cmdList = content.getCommandList();
        int index = cmdList.size() - 1;
        String baseInfo = cmdList.get(index).getResult();
        // An empty reply or one without the 9000 status leaves the bean unchanged.
        if (!TextUtils.isEmpty(baseInfo) && baseInfo.endsWith("9000") && baseInfo.length() >= 20) {
            if (itemList.contains("cardnum")) {
                // The card number is the 19 hex characters at offsets 21 to 39.
                String cardnum = baseInfo.substring(21, 40);
                result.setCardNum(cardnum);
            }

            if (itemList.contains("startdate")) {
                // The dates are 8 characters each, at offsets 40 to 47 and 48 to 55; only items
                // named in itemList are set.
                String startData = baseInfo.substring(40, 48);
                result.setStartDate(startData);
            }
            if (itemList.contains("enddate")) {
                String endData = baseInfo.substring(48, 56);
                result.setEndDate(endData);
            }
        }
        return result;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionList = new ArrayList();
        List<Command> cmdList = content.getCommandList();
        // Replies are walked in command order, and the first one that execSuc rejects ends the
        // walk.
        for (Command entity : cmdList) {
            String transaction = entity.getResult();

            if (!ApduUtil.execSuc(transaction)) {
                break;
            }
            String cmd = entity.getCommand();
            // Select commands are skipped without parsing.
            if (cmd.startsWith("00A40")) continue;
            // A reply of only zeros plus its status, such as 000000009000, reduces to "9" and ends
            // the walk as an empty record.
            String amountStr = transaction.replaceAll("0", "");
            if ("9".equalsIgnoreCase(amountStr)) {
                break;
            }
            LogUtil.log("rspCardTransction:" + transaction);
            // The full reply, status included, is parsed and appended, so list order follows
            // record order.
            CardTransactionBean trans = CardCommonParserUtils.parserCommonTransRecord(transaction);
            transactionList.add(trans);
        }
        return transactionList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean result) {
        // Station parsing is shared and receives the bean as passed, null included.
        return ApduConstants.getStationResponse(content, result);
    }
}
