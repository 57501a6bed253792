/*
 * Defines queries for the card application whose AID is given in @CardId. Request methods build
 * Content objects of hex APDU strings for amount, base info, ten transaction records and station,
 * and the response method with the same tag reads the results stored on each Command. The amount
 * is decoded through ByteUtil, base info is cut from fixed character offsets, and transaction
 * parsing stops at the first failed or all-zero response. All methods are static and share no
 * state.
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

@CardId("A0000006320101053000004845424549")
public class QueryCardHeBei {

    @CardPreApdu
    public static Content presetAPDUs(){
        // Selects the application with the same AID as @CardId.
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053000004845424549")
        );
        return new Content(commands);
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
        List<String> commands = new ArrayList<>();
        // The # placeholder takes int2Hex(1) through int2Hex(10), giving ten commands in that
        // order.
        for (int i = 0; i < 10; i++) {
            String hex = "00B2#C400".replace("#", ByteUtil.int2Hex(i+1));
            commands.add(hex);
        }
        return new Content(commands);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        // A null bean is replaced by a new one. The command list must not be empty, or get(size -
        // 1) throws.
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        int size = commandList.size();

        String result = commandList.get(size - 1).getResult();
        // The 9000 suffix is checked directly, and on any other result the amount is left
        // unchanged.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            byte[] temp = ByteUtil.toByteArray(result);
            // Copies all of the decoded response except its last two bytes before conversion.
            byte[] needByte = new byte[temp.length - 2];
            System.arraycopy(temp, 0, needByte, 0, needByte.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(needByte, 0, 4)));
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean bean, List<String> list) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        String result = commandList.get(size - 1).getResult();

        // Only 20 characters are checked, while card number, start date and end date read up to
        // indexes 40, 48 and 56. Fields not named in list stay as they were.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            if(list.contains("cardnum")) {
                // Card number is the 19 characters from index 21.
                bean.setCardNum(result.substring(21, 40));
            }

            if(list.contains("startdate")) {
                bean.setStartDate(result.substring(40, 48));
            }

            if(list.contains("enddate")) {
                bean.setEndDate(result.substring(48, 56));
            }
        }

        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            // A failed command ends the loop, and so does a response of zeros and a single 9 such
            // as 000000009000, so records after either are never parsed.
            if (ApduUtil.execSuc(result)) {
                // Commands starting with 00A40 are skipped even when successful.
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }

                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    break;
                }
                LogUtil.log("rspCardTransction:" + result);
                CardTransactionBean parserCommonTransRecord = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(parserCommonTransRecord);
            } else {
                break;
            }
        }
        return transList;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }
}
