/*
 * Handles queries for the transit card application whose AID is given in @CardId. Each @CardTagReq
 * method builds APDU strings, and the @CardTagRsp method with the same tag parses their results
 * from Content into CardDetailBean or CardTransactionBean objects. HCI notifications are parsed by
 * LntHciUtil with this card's AID rather than by code in this class.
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

@CardId("A0000006320101055800028459600101")
public class QueryCardJiaYingMot{

    private static final String TAG = "QueryCardJiaYingMot";

    @CardHciTag
    public static HciData parseHci(String hci){
        return LntHciUtil.getHciData(hci,"A0000006320101055800028459600101");
    }
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commandList = Arrays.asList(ApduUtil.selectAid("A0000006320101055800028459600101"));
        return new Content(commandList);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    /**
     * Uses the last command's result only when it ends in "9000". It then cuts the card number
     * from characters 21 to 39, the start date from 40 to 47 and the end date from 48 to 55 of the
     * hex string, each only when requested in tags.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean cardDetailBean, List<String> tags) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> list = content.getCommandList();

        String rslt = list.get(list.size() - 1).getResult();

        if (!TextUtils.isEmpty(rslt) && rslt.endsWith("9000")) {
            if (rslt.length() >= 20) {
                if (tags.contains("cardnum")) {
                    cardDetailBean.setCardNum(rslt.substring(21, 40));
                }
                if (tags.contains("startdate")) {
                    cardDetailBean.setStartDate(rslt.substring(40, 48));
                }
                if (tags.contains("enddate")) {
                    cardDetailBean.setEndDate(rslt.substring(48, 56));
                }
            }
        }
        return cardDetailBean;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> list = content.getCommandList();
        String rslt = list.get(list.size() - 1).getResult();
        // Strips the 2-byte status word from the decoded response and reads the first 4 bytes with
        // ByteUtil.toInt as the decimal amount.
        if (!TextUtils.isEmpty(rslt) && rslt.endsWith("9000")) {
            byte[] data = ByteUtil.toByteArray(rslt);
            byte[] temp = new byte[data.length - 2];
            System.arraycopy(data, 0, temp, 0, temp.length);

            cardDetailBean.setAmount(Integer.toString(ByteUtil.toInt(temp, 0, 4)));
        }
        return cardDetailBean;
    }

    /**
     * Requests records 1 to 10, with "#" replaced by ByteUtil.int2Hex of each record number.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(commands);
    }

    /**
     * Skips select commands and stops at the first failed response, or at an all-zero record whose
     * result reduces to "9" once zeros are removed. Every other result becomes one
     * CardTransactionBean, kept in command order.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> list = new ArrayList<CardTransactionBean>();
        String rslt;
        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            rslt = command.getResult();
            if (ApduUtil.execSuc(rslt)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                if ("9".equalsIgnoreCase(rslt.replaceAll("0", ""))) {
                    break;
                }
                LogUtil.log("rspCardTransction:" + rslt);
                CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(rslt);
                list.add(cardTransactionBean);
            } else {
                break;
            }
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * Delegates to the station parser shared through ApduConstants.
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
       return ApduConstants.getStationResponse(content, cardDetailBean);
    }

}
