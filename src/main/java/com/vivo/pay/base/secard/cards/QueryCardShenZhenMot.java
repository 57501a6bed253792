/*
 * Builds the commands to read a transit card application, parses its replies, and separately turns
 * an HCI message into an HciData. The request methods return a Content per tag, and the tagged
 * response methods read the results. Base-info parsing finds its reply by matching the card-number
 * command, while amount parsing uses the last result. parseHci stands outside that command flow:
 * it decodes a TLV list from the message and looks up each field through getTlvByTag. Transaction
 * parsing stops at the first failed or empty record, so the list holds only the records read
 * before it.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   :查深圳通卡信息
 */
@CardId("A0000006320101050113581058000000")
public class QueryCardShenZhenMot {
    private static String TAG = "QueryCardShenZhenMot";
    /**
     * The base-info parser picks its result by comparing against this value, so changing it
     * changes both the command sent and which reply is read as base info.
     */
    private static String CMD_CARD_NUM = "00B095001C"; //获取卡号信息指令

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> list = Arrays.asList(ApduUtil.selectAid("A0000006320101050113581058000000"));
        return new Content(list);
    }

    /**解析公交HCI的TLV格式交易数据*/
    @CardHciTag
    public static HciData parseHci(String respMsg){
        // Messages that are empty, shorter than 80 characters, or begin with "E101" give null
        // rather than partial data.
        if(ValueUtil.isEmpty(respMsg) || respMsg.length() < 80){
            return null;
        }
        if(respMsg.startsWith("E101")){
            return null;
        }
        // The first eight characters are dropped before the rest is decoded as a full TLV list.
        String rsp = respMsg.substring(8);
        TlvDecodeUtil decode = new TlvDecodeUtil();
        List<Tlv> list = decode.buildTlvsForFull(rsp);
        String balance = "";
        // Each field defaults to an empty string when its tag is absent, so a message missing tags
        // still yields an HciData with those fields blank. The balance and amount values pass
        // through TransactionUtil.getAmountFen.
        Tlv balanceTlv = getTlvByTag(list,"9F79");
        if(balanceTlv != null){
            balance =  TransactionUtil.getAmountFen(balanceTlv.getValue());
        }
        String payAmount = "";
        Tlv amountTlv = getTlvByTag(list,"9F02");
        if(amountTlv != null){
            payAmount = TransactionUtil.getAmountFen(amountTlv.getValue());
        }
        String transType = "";
        if(getTlvByTag(list,"9C")!=null){
            transType = getTlvByTag(list,"9C").getValue();
            // Only the first two characters of the value count: "03" becomes "1", "01" or "02"
            // becomes "2", and any other code is kept unchanged.
            transType = transType.substring(0,2);
            // 交易类型映射
            if("03".equals(transType)){
                transType = "1";
            } else if("01".equals(transType) || "02".equals(transType)){
                transType = "2";
            }
        }
        String startStationNo = "";
        Tlv startStationNoTlv = getTlvByTag(list,"D6");
        if(startStationNoTlv != null){
            startStationNo = startStationNoTlv.getValue();
        }
        String endStationNo = "";
        Tlv endStationNoTlv = getTlvByTag(list,"D7");
        if(endStationNoTlv != null){
            endStationNo = endStationNoTlv.getValue();
        }
        String terminalNo = "";
        Tlv terminalNoTlv = getTlvByTag(list,"9F1C");
        if(terminalNoTlv != null){
            terminalNo = terminalNoTlv.getValue();
        }
        // The time starts as "20", and the 9A value and then the 9F21 value are appended. A
        // missing tag is left out, so with neither present the time is just "20".
        String transTime = "20";
        Tlv tlvDate =  getTlvByTag(list,"9A");
        if(tlvDate != null){
            transTime += tlvDate.getValue();
        }
        Tlv tlvTime =  getTlvByTag(list,"9F21");
        if(tlvTime != null){
            transTime += tlvTime.getValue();
        }
        HciData data = new HciData();
        data.setBalance(balance);
        data.setStartStationNum(startStationNo);
        data.setEndStationNum(endStationNo);
        data.setTerminalNum(terminalNo);
        data.setAmount(payAmount);
        // Uses the same identifier as the class annotation.
        data.setInstanceId("A0000006320101050113581058000000");
        data.setTransType(transType);
        data.setCurrency(Integer.toString(156));
        data.setScene(1);
        data.setTransTime(transTime);
        return data;
    }

    /**按标签查找TLV*/
    private static Tlv getTlvByTag(List<Tlv> tlvs,String tag){
        // Gives null for an empty tag or an empty list. Otherwise it returns the first element
        // whose tag equals the given one exactly, case included, so a repeated tag yields its
        // first occurrence.
        if(ValueUtil.isEmpty(tag) || tlvs.isEmpty() || null == tlvs || tlvs.size() <= 0){
            return null;
        }
        for(Tlv tlv : tlvs){
            if(tlv.getTag().equals(tag)){
                return tlv;
            }
        }
        return null;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content(CMD_CARD_NUM);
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
     * 读取10条交易记录
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> list = new ArrayList<>();
        for(int i = 0; i < 10; ) {
            // Pre-increment puts record numbers 1 through 10 into the template, giving ten reads,
            // each ending in "17" rather than the "00" used by the other readers here.
            list.add("00B2#C417".replace("#", ByteUtil.int2Hex(++i)));
        }
        return new Content(list);
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailbean, List<String> params) {
        if (cardDetailbean == null){
            cardDetailbean =  new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();

        for (Command command : commandList) {
            String result = command.getResult();
            String requestCmd = command.getCommand();
            // Only the result of the card-number command is used, matched ignoring case. Other
            // results, such as the select, are passed over.
            if (requestCmd != null && CMD_CARD_NUM.equalsIgnoreCase(requestCmd)) {
                if (params.contains("cardnum")) {
                    // When the card number is requested, a failed or short reply ends the loop, so
                    // neither the number nor the dates are set.
                    if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 40) {
                        break;
                    }
                    String cardNum = result.substring(21, 40);
                    // A number made only of zeros, such as "0000000000000000000", strips to an
                    // empty string and ends parsing before the number or dates are set.
                    if (cardNum.replaceAll("0", "").length() == 0) {
                        break;
                    }
                    cardDetailbean.setCardNum(cardNum);
                }
                // The dates are read even when the card number is not requested, and only from a
                // successful reply long enough to hold them.
                if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 56) {
                    break;
                }
                if (params.contains("startdate")) {
                    cardDetailbean.setStartDate(result.substring(40, 48));
                }
                if (params.contains("enddate")) {
                    cardDetailbean.setEndDate(result.substring(48, 56));
                }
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
        // Only the last result is read, which is the reply to the single balance read.
        Command command = commandList.get(commandList.size()-1);
        String result = command.getResult();

        if(ApduUtil.execSuc(result)){
            // Drops the four-character status word and takes the first eight hex characters; for
            // example "000007D09000" gives "000007D0", which is 2000 and is stored as "2000". A
            // parse failure is logged and leaves the amount unset.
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
        return ApduConstants.getStationResponse(content, cardDetailbean);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeanList = new ArrayList<>(); //返回值
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)){
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }

                // The first empty record, a reply of only zeros and a single 9, ends the loop, as
                // does a failed reply, so any records after it are dropped.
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
}
