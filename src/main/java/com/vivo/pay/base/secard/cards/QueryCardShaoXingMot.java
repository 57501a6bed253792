/*
 * Builds the commands to read one transit card application and turns the card's hex replies into
 * card details and transaction records. Each method tagged with a request annotation returns a
 * Content holding the commands for one tag, such as baseinfo or amount. The method tagged with the
 * matching response annotation reads the results those commands got back. The preset method
 * supplies a select of the identifier named in the class annotation, so a response Content may
 * also hold that select's result.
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
 * desc   :查绍兴一卡通卡信息
 */
@CardId("A00000063201010531205348414F5849")
public class QueryCardShaoXingMot {
    private static final String TAG = "QueryCardShaoXingMot";
    @CardPreApdu
    public static Content presetAPDUs() {
        // Uses the same identifier as the class annotation.
        List<String> list = Arrays.asList(ApduUtil.selectAid("A00000063201010531205348414F5849"));
        return new Content(list);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 10条记录通过10次指令得出
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();
        int len = 10;
        // Because i is pre-incremented, the values 1 through 10 go into the template, so ten reads
        // are queued, one per record number, each with the same second argument.
        for (int i=0; i < len; ) {
            content.addCommand("00B2#C400".replace("#", ByteUtil.int2Hex(++i)), ".*$");
        }
        return content;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailbean, List<String> params) {
        if (cardDetailbean == null){
            cardDetailbean =  new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        // Only the last result is read, which is the reply to the single base-info read this tag
        // sends.
        Command command = commandList.get(commandList.size()-1);
        String result = command.getResult();
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20 ) {
            if (params.contains("cardnum")) {
                // The card number is the 19 characters at indices 21 to 39, the start date the 8
                // at 40 to 47 and the end date the 8 at 48 to 55; each field is set only when its
                // name is in params.
                cardDetailbean.setCardNum(result.substring(21, 40));
            }
            if (params.contains("startdate")) {
                cardDetailbean.setStartDate(result.substring(40, 48));
            }
            if (params.contains("enddate")) {
                cardDetailbean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailbean;
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailbean){
        if (cardDetailbean == null){
            cardDetailbean =  new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        Command command = commandList.get(commandList.size()-1);
        String result =  command.getResult();

        if(ApduUtil.execSuc(result)){
            // Drops the four-character status word and takes the first eight hex characters as the
            // balance; for example "000003E89000" gives "000003E8", which parses to 1000 and is
            // stored as "1000". A parse failure is logged and leaves the amount unset.
            String temp = result.substring(0, result.length() - 4);
            String amount = temp.substring(0,8);
            String amountValidate;
            try {
                amountValidate = String.format("%d", (int) Long.parseLong(amount, 16));
                cardDetailbean.setAmount(amountValidate);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return cardDetailbean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailbean) {
        // Station parsing is shared with the other card readers through ApduConstants.
        return ApduConstants.getStationResponse(content, cardDetailbean);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeanList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)){
                // Select results are skipped so that only record reads become transactions.
                if (command.getCommand().startsWith("00A40")){
                    continue;
                }

                // A reply made only of zeros and a single 9, such as a bare "9000" or an all-zero
                // record ending in "9000", counts as an empty record slot and is skipped. Failed
                // replies are passed over too, so every command in the list is visited.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    continue;
                }

                cardTransactionBeanList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return cardTransactionBeanList;
    }
}
