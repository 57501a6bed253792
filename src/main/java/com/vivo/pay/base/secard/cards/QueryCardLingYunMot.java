/*
 * Reads one transit card applet through APDU strings and fills card details, balance, a ten-record
 * transaction list and station data from request/response pairs that share a tag. Each response
 * method reads the results carried by the Commands of the Content its request built; base info and
 * balance use only the last Command's reply. Records are logged one by one before the shared
 * parser turns them into beans. HCI event strings go to LntHciUtil.getHciData together with the
 * same AID as CardId and the select command.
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

@CardId("A0000006320101055800029260600101")
public class QueryCardLingYunMot {

    private static final String TAG = "QueryCardLingYunMot";

    @CardPreApdu
    public static Content presetAPDUs(){
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A0000006320101055800029260600101")
        );
        return new Content(apdus);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf(){
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean cardDetail, List<String> includes){
        // A null cardDetail is replaced by a new bean, so the return value is never null.
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        List<Command> originCommands = content.getCommandList();
        // Only the last command's result is used, so the Content must hold at least one Command.
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(!TextUtils.isEmpty(bcd) && bcd.endsWith("9000") && bcd.length() >= 20){
            if(includes.contains("cardnum")){
                // Card number at 21–39, start date at 40–47 and end date at 48–55 of the reply,
                // each copied as it is.
                String cardNum = bcd.substring(21, 40);
                cardDetail.setCardNum(cardNum);
            }
            if(includes.contains("startdate")){
                String startDate = bcd.substring(40, 48);
                cardDetail.setStartDate(startDate);
            }
            if(includes.contains("enddate")){
                String endDate = bcd.substring(48,56);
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
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        if(!TextUtils.isEmpty(bcd) && bcd.endsWith("9000")){
            // Converts the hex reply to bytes and drops the two status-word bytes. ByteUtil.toInt
            // then reads 4 bytes from offset 0 as the balance.
            byte[] bytes = ByteUtil.toByteArray(bcd);
            byte[] temp = new byte[bytes.length - 2];
            System.arraycopy(bytes, 0, temp, 0, temp.length);
            int money = ByteUtil.toInt(temp, 0, 4);
            cardDetail.setAmount(Integer.toString(money));
        }
        return cardDetail;
    }

    /**
     * 组装读取交易记录的指令
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction(){
        List<String> apdus = new ArrayList<>();
        // Ten commands for records 1 to 10; for example i = 2 puts ByteUtil.int2Hex(3) in place of
        // '#'.
        for(int i = 0; i < 10; i++){
            String command = "00B2#C400";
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
            // A failed reply ends the list, and any later records are left unread.
            if(!ApduUtil.execSuc(bcd)) {
                break;
            }
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            //判断bcd是否全0，如果是全0就忽略掉
            String temp = bcd.replaceAll("0", "");
            if("9".equalsIgnoreCase(temp)){//结束标志
                break;
            }
            // Each raw record is logged before parsing, so a record that the parser rejects can
            // still be seen in the log.
            LogUtil.log("rspCardTransction:" + bcd);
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
       return ApduConstants.getStationResponse(content, cardDetail);
    }
    @CardHciTag
    public static HciData parseHci(String data) {
        // HCI decoding uses the shared LntHciUtil, with this card's AID passed as the instance id.
        return LntHciUtil.getHciData(data, "A0000006320101055800029260600101");
    }
}
