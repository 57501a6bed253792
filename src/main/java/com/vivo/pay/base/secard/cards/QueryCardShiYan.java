/*
 * Builds the commands to read a transit card application and reads the replies into card details,
 * a balance, and up to ten transaction records. Each request method returns a Content for one tag,
 * and the response method with the same tag reads the results. Base info and amount use only the
 * last result in the list. The transaction parser walks the results in order and stops at the
 * first failed or empty one.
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
 * desc   :查十堰卡信息
 */
@CardId("A000000632010105442053484959414E")
public class QueryCardShiYan {
    private static final String TAG = "QueryCardShiYan";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> list = Arrays.asList(ApduUtil.selectAid("A000000632010105442053484959414E"));
        return new Content(list);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> list = new ArrayList<>();
        // Pre-increment puts record numbers 1 through 10 into the template, giving ten reads.
        for (int i = 0; i < 10; ) {
            list.add("00B2#C400".replace("#", ByteUtil.int2Hex(++i)));
        }
        return new Content(list);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean, List<String> params) {
        List<Command> commandList = content.getCommandList();
        // The last result is the reply to the single base-info read.
        Command command = commandList.get(commandList.size()-1);
        String result = command.getResult();
        if (cardDetailBean == null){
            cardDetailBean =  new CardDetailBean();
        }

        // The reply must end in "9000" and hold at least 40 characters. The card number is taken
        // from indices 21 to 39, the start date from 40 to 47 and the end date from 48 to 55, each
        // only when requested in params.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 40 ) {
            if (params.contains("cardnum")) {
                cardDetailBean.setCardNum(result.substring(21, 40));
            }
            if (params.contains("startdate")) {
                cardDetailBean.setStartDate(result.substring(40, 48));
            }
            if (params.contains("enddate")) {
                cardDetailBean.setEndDate(result.substring(48, 56));
            }
        }

        return cardDetailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeanList = new ArrayList<>(); //返回值
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)){
                if (command.getCommand().startsWith("00A40")) {
                    //跳过选择指令的结果
                    continue;
                }

                // A reply of only zeros and a single 9 marks the first empty record and ends the
                // loop, as does a failed reply, so later records are not parsed.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    break;
                }

                cardTransactionBeanList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }else {
                break;
            }
        }
        return cardTransactionBeanList;
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean){
        if (cardDetailBean == null){
            cardDetailBean =  new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        Command command = commandList.get(commandList.size()-1);
        String result = command.getResult();

        if(ApduUtil.execSuc(result)){
            // Drops the four-character status word and takes the first eight hex characters; for
            // example "0000012C9000" gives "0000012C", which is 300 and is stored as "300". A
            // parse failure is logged and leaves the amount unset.
            String temp = result.substring(0, result.length() - 4);
            String amount = temp.substring(0,8);
            String amountValidate;
            try {
                amountValidate = String.format("%d", (int) Long.parseLong(amount, 16));
                cardDetailBean.setAmount(amountValidate);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return cardDetailBean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailbean) {
        // Station parsing is shared with the other card readers through ApduConstants.
        return ApduConstants.getStationResponse(content, cardDetailbean);
    }
}
