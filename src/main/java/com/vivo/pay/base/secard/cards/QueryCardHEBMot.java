/*
 * Answers balance, card-info, transaction and station queries for the card application in @CardId;
 * QueryCardHEB requests transactions for this same AID through CardQueryEngine. presetAPDUs
 * selects only the AID. Each @CardTagReq method supplies a tag's commands, and the @CardTagRsp
 * method of the same tag parses the hex results into beans. The card number is cut from a narrower
 * range than in QueryCardHEB.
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

@CardId("A0000006320101051500484145524249")
public class QueryCardHEBMot {

    @CardPreApdu
    public static Content presetAPDUs() {
        // Must match @CardId and the AID that QueryCardHEB passes to
        // CardQueryEngine.getTransactions.
        String CARD_ID_VALUE = "A0000006320101051500484145524249";
        List<String> presetAPDUs = Arrays.asList(
                ApduUtil.selectAid(CARD_ID_VALUE)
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
            // Ten read commands for records 1 to 10, with ByteUtil.int2Hex(i + 1) filling #.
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
        // Only the final command's result holds the balance; earlier results are not read.
        String amountStr = commandList.get(commandList.size() - 1).getResult();
        if (!TextUtils.isEmpty(amountStr) && amountStr.endsWith("9000")) {
            byte[] byteGet = ByteUtil.toByteArray(amountStr);
            // The two status-word bytes are left out: for 000003E89000 six bytes become four, and
            // ByteUtil.toInt reads them as the balance, stored as decimal text.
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
        // All three fields are skipped unless the result is non-empty, ends in 9000 and has at
        // least 20 characters.
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            if (interestTags.contains("cardnum")) {
                // The card number here is twelve characters at offsets 28 to 40, shorter than the
                // 21 to 40 range used by the other readers.
                detailBean.setCardNum(response.substring(28, 40));
            }
            if (interestTags.contains("startdate")) {
                // Start and end dates are eight characters each at offsets 40 and 48.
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
                // Select results are passed over with continue so they do not end the scan.
                if(command1.getCommand().startsWith("00A40")){
                    continue;
                }
                // 000000009000 with its zeros removed is 9, which marks an empty record and ends
                // the scan.
                if("9".equalsIgnoreCase(score.replaceAll("0",""))){
                    break;
                }
                LogUtil.log("rspCardTransction:"+score);
                transactionBeans.add(CardCommonParserUtils.parserCommonTransRecord(score));
            } else {
                break;
            }
        }

        return transactionBeans;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        // Delegated to ApduConstants.getStationResponse like the other station handlers.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
