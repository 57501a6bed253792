/*
 * Answers balance, card-info, transaction and station queries for the card application in @CardId
 * by pairing command builders and response parsers under the same tag. presetAPDUs lists two
 * select commands, the AID select first and a second select after it, before any tag commands.
 * Response handlers parse hex result strings that end in the 9000 status word. The transaction
 * handler keeps records in order until the first failed or empty one.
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

@CardId("A00000063201010553004755414E4758")
public class QueryCardGxt {
    private static final String TAG = "QueryCardGxt";

    @CardPreApdu
    public static Content presetAPDUs() {
        String CARD_ID_VALUE = "A00000063201010553004755414E4758";
        List<String> presetAPDUs = Arrays.asList(
                ApduUtil.selectAid(CARD_ID_VALUE),
                "00A4000002ADF1"
        );
        return new Content(presetAPDUs);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }


    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        String COMMAND_TRANS_RECORD = "00B2#C400";
        String COMMAND_TRANS_REPLACE_STR = "#";

        List<String> commandList = new ArrayList<>();
        int recordCount = 10;
        for (int i = 0; i < recordCount; i++) {
            // Record index i + 1 replaces the # placeholder, giving ten commands for records 1 to
            // 10.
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
        // The balance is taken from the last command's result only.
        String amountStr = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(amountStr)) {
            // Worked example: 000003E89000 loses its last four characters, leaving 000003E8, whose
            // first eight hex digits parse to 1000.
            amountStr = amountStr.substring(0, amountStr.length() - 4);
            amountStr = amountStr.substring(0, 8);
            try {
                // Parsed as a long, then narrowed to int before formatting; a parse failure is
                // logged and leaves the amount unset.
                long leftAmount = Long.parseLong(amountStr, 16);
                detailBean.setAmount(String.format("%d", (int)leftAmount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error : " + e);
            }
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detailBean, List<String> interestTags) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String response = commandList.get(commandList.size() - 1).getResult();
        // Nothing is set unless the result is non-empty, ends in 9000 and is at least 20
        // characters long; the same detailBean is returned either way.
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            if (interestTags.contains("cardnum")) {
                // Nineteen characters from offset 21 form the card number; the dates are eight
                // characters each at offsets 40 and 48.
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
                    // Uses continue rather than break, so a select result ahead of the records
                    // does not end the scan.
                    continue;
                }
                if("9".equalsIgnoreCase(score.replaceAll("0",""))){
                    // An empty record, all zeros before 9000, ends the scan: 000000009000 without
                    // its zeros is 9.
                    break;
                }
                transactionBeans.add(CardCommonParserUtils.parserCommonTransRecord(score));
            } else {
                break;
            }
        }

        return transactionBeans;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        // Station parsing is shared through ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
