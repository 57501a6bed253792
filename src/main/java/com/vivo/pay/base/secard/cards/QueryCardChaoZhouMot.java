/*
 * Serves balance, card-detail, transaction-history and station queries for one transit-card
 * applet, and reads its transaction event logs. presetAPDUs selects the applet. The @CardTagReq
 * and @CardTagRsp methods that share a tag build the APDU strings and then parse the executed
 * Content into a CardDetailBean or a list of records. HCI logs go to LntHciUtil, and station
 * responses go to the shared ApduConstants parser. The balance is decoded from bytes, and each
 * accepted transaction record is logged before it is parsed.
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

/**
 * <p>Summary: 潮州交通卡</p>
 */
@CardId("A0000006320101055800029160400101")
public class QueryCardChaoZhouMot {
    private static final String TAG = "QueryCardChaoZhouMot";

    /**
     * 添加预置指令 AID
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        //发送指令: 选择潮州的AID
        List<String> commandList = Arrays.asList(new String[]{
                ApduUtil.selectAid("A0000006320101055800029160400101")});
        return new Content(commandList);
    }

    /**
     * 获取HciData
     *
     * @param log hci日志
     */
    @CardHciTag
    public static HciData parseHci(String log) {

        // LntHciUtil does all of the parsing; this AID is passed as the instance id.
        return LntHciUtil.getHciData(log, "A0000006320101055800029160400101");
    }


    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content data, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = data.getCommandList();
        // Only the last command's result is used, so it must be the balance response.
        String resultText = commandList.get(commandList.size() - 1).getResult();
        if (!TextUtils.isEmpty(resultText) && resultText.endsWith("9000")) {
            // The hex result is turned into bytes and the two status-word bytes are dropped.
            // ByteUtil.toInt then reads four bytes from offset 0 of what remains. Unlike the other
            // balance readers in this package, no exception is caught here.
            byte[] result = ByteUtil.toByteArray(resultText);
            byte[] amountByte = new byte[result.length - 2];
            System.arraycopy(result, 0, amountByte, 0, result.length - 2);
            String amount = Integer.toString(ByteUtil.toInt(amountByte, 0, 4));
            cardDetailBean.setAmount(amount);
        }
        return cardDetailBean;
    }


    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }


    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content data, CardDetailBean cardDetailBean, List<String> info) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = data.getCommandList();
        // Card details come from the last result only, whatever command produced it.
        String resultText = commands.get(commands.size() - 1).getResult();
        // An empty response, one without 9000, or one under 56 characters leaves the bean
        // unchanged. Otherwise the card number is characters 21 to 40, the start date 40 to 48 and
        // the end date 48 to 56, each copied only when named in info.
        if (!TextUtils.isEmpty(resultText) && resultText.endsWith("9000") && resultText.length() >= 56) {
            if (info.contains("cardnum")) {
                cardDetailBean.setCardNum(resultText.substring(21, 40));
            }
            if (info.contains("startdate")) {
                cardDetailBean.setStartDate(resultText.substring(40, 48));
            }
            if (info.contains("enddate")) {
                cardDetailBean.setEndDate(resultText.substring(48, 56));
            }
        }

        return cardDetailBean;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Builds ten read-record commands for records 1 to 10, with # replaced by the hex form
            // of i+1.
            list.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(list);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content data) {
        List<CardTransactionBean> list = new ArrayList<>();
        for (Command command : data.getCommandList()) {
            String result = command.getResult();
            // Stops at the first failed response and skips select responses. An all-zero record
            // with 9000, which reduces to "9", also ends the list.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            String trim = result.replaceAll("0", "");
            if ("9".equalsIgnoreCase(trim)) {
                break;
            }
            // Each accepted record's raw hex is logged before parsing.
            LogUtil.log("rspCardTransction:" + result);
            list.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content data, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(data, cardDetailBean);
    }
}
