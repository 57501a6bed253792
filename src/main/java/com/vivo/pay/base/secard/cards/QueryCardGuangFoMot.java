/*
 * Answers HCI, balance, card-info, transaction and station queries for the card application named
 * in @CardId. presetAPDUs selects the application, and each @CardTagReq method supplies the
 * commands for a tag. The @CardTagRsp method of the same tag turns the hex results in the given
 * Content into a CardDetailBean or a list of CardTransactionBean. HCI event data is handed to
 * LntHciUtil with the same AID, and the transaction reader stops at the first failed or empty
 * record instead of skipping it.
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

@CardId("A0000006320101055800027758800101")
public class QueryCardGuangFoMot {
    private static final String TAG = "QueryCardGuangFoMot";

    @CardHciTag
    public static HciData parseHci(String mData) {
        // Passes this card's AID so LntHciUtil builds HciData for this application; it must stay
        // equal to @CardId.
        return LntHciUtil.getHciData(mData, "A0000006320101055800027758800101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        String CARD_ID_VALUE = "A0000006320101055800027758800101";
        List<String> presetAPDUs = Arrays.asList(
                ApduUtil.selectAid(CARD_ID_VALUE));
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

        // Builds ten read commands for record indexes 1 to 10, each index from ByteUtil.int2Hex(i
        // + 1), passed as a plain string list.
        List<String> commandList = new ArrayList<>();
        int recordCount = 10;
        for (int i = 0; i < recordCount; i++) {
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
        // A result without the 9000 suffix leaves the amount unset; detailBean is still returned.
        if (!TextUtils.isEmpty(amountStr) && amountStr.endsWith("9000")) {
            // The result is converted to bytes and the two trailing status bytes dropped:
            // 000003E89000 becomes six bytes, four of which are copied.
            byte[] byteGet = ByteUtil.toByteArray(amountStr);
            byte[] uncompleteData = new byte[byteGet.length - 2];
            System.arraycopy(byteGet, 0, uncompleteData, 0, uncompleteData.length);
            // The int is read by ByteUtil.toInt from the first four remaining bytes and stored as
            // decimal text.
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
        // Fields come from fixed character offsets: card number 21 to 40, start date 40 to 48, end
        // date 48 to 56, each written only if its tag is in interestTags.
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            if (interestTags.contains("cardnum")) {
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
                // Select commands in the list are passed over with continue because their results
                // are not transaction records.
                if(command1.getCommand().startsWith("00A40")){
                    continue;
                }
                // An all-zero record such as 000000009000 reduces to 9 and ends the loop, so
                // records after the first empty one are never parsed.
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
        // Delegates to ApduConstants.getStationResponse, which owns the parsing of the station
        // record.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
