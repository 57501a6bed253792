/*
 * Reads one transit card applet through APDU strings and turns the replies into card details, a
 * transaction list, station data and HCI event data. Each request method tagged by CardTagReq
 * builds a Content of commands. The response method with the same tag reads the results carried by
 * the Commands in that Content, so the commands must have run before it is called. The preset list
 * only selects the applet AID, which is also the CardId and the instance id written into HciData.
 * parseHci decodes a TLV payload and picks its fields through getTlvByTag; the class keeps no
 * state beyond the TAG constant.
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

@CardId("A000000632010105535A4B5700000931")
public class QueryCardLanzhou {

    private static final String TAG = "QueryCardLanzhou";

    @CardPreApdu
    public static Content presetAPDUs(){
        // A single select of the same AID declared in CardId, so this applet is current before any
        // tagged request runs.
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A000000632010105535A4B5700000931")
        );
        return new Content(apdus);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo(){
        return new Content("00B095001E");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetail, List<String> includes){
        List<Command> originCommands = content.getCommandList();
        String bcd = "";
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        // bcd is assigned before the command check, so it always holds the result of the last
        // command visited, but only the base-info command's reply is parsed.
        for(Command command : originCommands){
            bcd = command.getResult();
            if(!"00B095001E".equalsIgnoreCase(command.getCommand())) {
                continue;
            }
            // A missing, failed or short reply stops the loop, and cardDetail is returned without
            // changes from this command.
            if(TextUtils.isEmpty(bcd) || !bcd.endsWith("9000") || bcd.length() < 40){
                break;
            }
            if(includes.contains("cardnum")){
                // The card number is the 19 hex characters at indexes 21 to 39 of the reply.
                String cardNum = bcd.substring(21, 40);
                cardDetail.setCardNum(cardNum);
            }
            if(includes.contains("startdate")){
                // Start and end dates are the 8 characters at 40–47 and 48–55 of the reply, copied
                // as they are.
                String startDate = bcd.substring(40, 48);
                cardDetail.setStartDate(startDate);
            }
            if(includes.contains("enddate")){
                String endDate = bcd.substring(48, 56);
                cardDetail.setEndDate(endDate);
            }
        }
        return cardDetail;
    }

    @CardTagReq("amount")
    public static Content reqAmount(){
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetail){
        List<Command> originCommands = content.getCommandList();
        // Only the last command's result is read, so the Content must hold at least one Command.
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        if(ApduUtil.execSuc(bcd)) {
            // Drops the 4-character status word, then keeps the first 8 hex characters as the
            // balance; for example "000003E89000" gives "000003E8", which parses to 1000. The cast
            // to int turns values from 80000000 upward into negative numbers.
            bcd = bcd.substring(0, bcd.length() - 4);
            bcd = bcd.substring(0, 8);
            try {
                long money = Long.parseLong(bcd, 16);
                cardDetail.setAmount(String.format("%d", (int) money));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :"+e);
            }
        }
        return cardDetail;
    }

    /**
     * 组装读取交易记录的指令
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction(){
        List<String> apdus = new ArrayList<>();
        // Ten commands for records 1 to 10; the '#' is replaced by ByteUtil.int2Hex(i+1), so i = 0
        // asks for record 1.
        for(int i = 0; i < 10; i++){
            String command = "00B2#C417";
            command = command.replace("#", ByteUtil.int2Hex(i+1));
            apdus.add(command);
        }
        return new Content(apdus);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content){
        List<CardTransactionBean> list = new ArrayList<>();
        List<Command> originCommands = content.getCommandList();
        for(Command command : originCommands){
            String bcd = command.getResult();
            // The first failed reply ends the list, and later records are dropped even if they
            // would succeed.
            if(!ApduUtil.execSuc(bcd)) {
                break;
            }
            // Select commands that may sit in the same Content are skipped rather than parsed as
            // records.
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            //判断bcd是否全0，如果是全0就忽略掉
            String temp = bcd.replaceAll("0", "");
            // An empty record ends the list, so any records after the first empty one are not
            // read.
            if("9".equalsIgnoreCase(temp)){//结束标志
                break;
            }
            list.add(CardCommonParserUtils.parserCommonTransRecord(bcd));
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation(){
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetail){
       // Station parsing is shared with other cards through ApduConstants.
       return ApduConstants.getStationResponse(content, cardDetail);
    }

    @CardHciTag
    public static HciData parseHci(String result) {
        // Input shorter than 80 characters gives null, as does input beginning with "E101", so
        // callers must handle a null HciData.
        if (ValueUtil.isEmpty(result) || result.length() < 80) {
            return null;
        }
        if(result.startsWith("E101")){
            return null;
        }
        // The first 8 characters are skipped and the rest is decoded as a run of TLVs.
        String data = result.substring(8);
        TlvDecodeUtil tlvDecodeUtil = new TlvDecodeUtil();
        List<Tlv> tlvList = tlvDecodeUtil.buildTlvsForFull(data);
        String date = "";
        Tlv _date = getTlvByTag(tlvList, "9A");
        if (_date != null) {
            date = _date.getValue();
        }
        String time = "";
        Tlv _time = getTlvByTag(tlvList, "9F21");
        if (_time != null) {
            time = _time.getValue();
        }
        String amount = "";
        Tlv pbocAmount = getTlvByTag(tlvList, "9F79");
        if (pbocAmount != null) {
            // The 9F79 value becomes the balance and the 9F02 value the transaction amount, both
            // converted by TransactionUtil.getAmountFen; a missing tag leaves an empty string.
            amount = TransactionUtil.getAmountFen(pbocAmount.getValue());
        }
        String transAmount = "";
        Tlv transAmountTlv = getTlvByTag(tlvList, "9F02");
        if (transAmountTlv != null) {
            transAmount = TransactionUtil.getAmountFen(transAmountTlv.getValue());
        }
        String transType = "";
        Tlv typeTag = getTlvByTag(tlvList, "9C");
        if (typeTag != null) {
            // Only the first two characters of the 9C value count: "00" gives type "1", and any
            // other value gives "2".
            if("00".equals(typeTag.getValue().substring(0, 2))) {
                transType = "1";//消费
            } else {
                transType = "2";//充值
            }
        }
        String startStatUntil = "";
        Tlv tempT = getTlvByTag(tlvList, "D6");
        if (tempT != null) {
            startStatUntil = tempT.getValue();
        }
        String endStatUntil = "";
        Tlv tempJ = getTlvByTag(tlvList, "D7");
        if (tempJ != null) {
            endStatUntil = tempJ.getValue();
        }
        String deviceNo = "";
        Tlv deviceT = getTlvByTag(tlvList, "9F1C");
        if (deviceT != null) {
            deviceNo = deviceT.getValue();
        }

        HciData hciData = new HciData();
        hciData.setBalance(amount);
        // The transaction time is "20" followed by the 9A date and the 9F21 time, so a missing tag
        // just shortens the string.
        hciData.setTransTime("20" + date + time);
        hciData.setTerminalNum(deviceNo);
        hciData.setStartStationNum(startStatUntil);
        hciData.setEndStationNum(endStatUntil);
        hciData.setAmount(transAmount);
        hciData.setInstanceId("A000000632010105535A4B5700000931");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }

    /**
     * Returns the first TLV whose tag equals the given one exactly, or null when none matches. An
     * empty tag or an empty list also gives null; the list itself must not be null, because
     * isEmpty() is called on it first.
     */
    private static Tlv getTlvByTag(List<Tlv> tlvList, String tag) {
        if (ValueUtil.isEmpty(tag) || tlvList.isEmpty() || tlvList == null || tlvList.size() <= 0) {
            return null;
        }
        Tlv result = null;
        for (Tlv tlv : tlvList) {
            if (tlv.getTag().equals(tag)) {
                result = tlv;
                break;
            }
        }
        return result;
    }
}
