/*
 * Answers balance, card-info, transaction and station queries for the card application in @CardId,
 * after presetAPDUs selects it and then sends a second select. Request methods return command
 * strings for a tag, and the response method with that tag reads the hex results from the Content
 * it is given. The transaction reader collects records until the first failed or empty one. It
 * then appends the records CardQueryEngine returns for the AID that QueryCardHEBMot declares, so
 * one list covers both applications.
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

@CardId("A0000000031500869807010000000000")
public class QueryCardHEB {

    @CardPreApdu
    public static Content presetAPDUs() {
        String CARD_ID_VALUE = "A0000000031500869807010000000000";
        List<String> presetAPDUs = Arrays.asList(
                ApduUtil.selectAid(CARD_ID_VALUE),
                "00A40000023F01"
        );
        return new Content(presetAPDUs);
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
        String COMMAND_TRANS_RECORD = "00B2#C400";
        String COMMAND_TRANS_REPLACE_STR = "#";

        List<String> commandList = new ArrayList<>();
        int recordCount = 10;
        for (int i = 0; i < recordCount; i++) {
            // One read command per record index 1 to 10, with ByteUtil.int2Hex(i + 1) in place of
            // #.
            String cmd = COMMAND_TRANS_RECORD.replace(COMMAND_TRANS_REPLACE_STR, ByteUtil.int2Hex(i + 1));
            commandList.add(cmd);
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
        final List<Command> commandList = content.getCommandList();
        String amountStr = commandList.get(commandList.size() - 1).getResult();
        // Requires the 9000 suffix; otherwise the amount stays as it was on detailBean.
        if (!TextUtils.isEmpty(amountStr) && amountStr.endsWith("9000")) {
            byte[] byteGet = ByteUtil.toByteArray(amountStr);
            // Two bytes shorter than the input to drop the status word: 000003E89000 yields six
            // bytes, and four are copied, from which ByteUtil.toInt reads the balance.
            byte[] uncompleteData = new byte[byteGet.length - 2];
            System.arraycopy(byteGet, 0, uncompleteData, 0, uncompleteData.length);
            int leftValue = ByteUtil.toInt(uncompleteData, 0, 4);
            detailBean.setAmount(Integer.toString(leftValue));
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean detailBean, List<String> interestTags) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String response = commandList.get(commandList.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            if (interestTags.contains("cardnum")) {
                // Card number is character offsets 21 to 40; start and end dates follow at 40 to
                // 48 and 48 to 56, each only if requested in interestTags.
                detailBean.setCardNum(response.substring(21, 40));
            }
            if (interestTags.contains("startdate")) {
                detailBean.setStartDate(response.substring(40, 48));
            }
            if (interestTags.contains("enddate")) {
                detailBean.setEndDate(response.substring(48, 56));
            }
        }
        return detailBean;
    }


    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionBeans = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        for (Command command1 : commandList) {
            String score = command1.getResult();
            // 交易记录只有SW是9000才要，否则用break跳出循环
            if (ApduUtil.execSuc(score)) {
                if(command1.getCommand().startsWith("00A40")){
                    continue;
                }
                // A record of zeros plus 9000 collapses to 9 and ends the scan, so later indexes
                // are not parsed even if they hold data.
                if("9".equalsIgnoreCase(score.replaceAll("0",""))){
                    break;
                }
                LogUtil.log("rspCardTransction:"+score);
                transactionBeans.add(CardCommonParserUtils.parserCommonTransRecord(score));
            } else {
                break;
            }
        }

        // 追加另一卡应用中的交易记录
        try {
            // This AID equals the @CardId of QueryCardHEBMot; its records, queried through
            // CardQueryEngine, come after this card's own records in the returned list.
            List<CardTransactionBean> newTransactions = CardQueryEngine.getTransactions("A0000006320101051500484145524249");
            // A null or empty result adds nothing.
            if (newTransactions != null && newTransactions.size() > 0) {
                transactionBeans.addAll(newTransactions);
            }
        } catch (SeCardException e) {
            LogUtil.log("QueryLNTMOT fail:" + e);

            e.printStackTrace();
        }

        return transactionBeans;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        // Station parsing is delegated to ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
