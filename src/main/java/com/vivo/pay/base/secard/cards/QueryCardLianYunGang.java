/*
 * Reads one transit card applet through APDU strings and fills card details, balance, a ten-record
 * transaction list and station data from request/response pairs that share a tag. Each response
 * method reads the results carried by the Commands of the Content its request built. Base info is
 * taken from the reply to the one base-info command, and the balance from the last command's
 * reply. HCI events go to CardCommonParserUtils.parserKeWeiCommonHciData, together with the same
 * AID used by CardId and the select command.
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
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A0000006320101053000300101473070")
public class QueryCardLianYunGang {

    private final static String TAG = "QueryCardLianYunGang";

    @CardPreApdu
    public static Content presetAPDUs(){
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053000300101473070")
        );
        return new Content(apdus);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo(){
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetail, List<String> includes){
        List<Command> originCommands = content.getCommandList();
        String bcd = "";
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        // Scans for the base-info command by its exact text, ignoring case, and skips select or
        // other commands.
        for(Command command : originCommands){
            bcd = command.getResult();
            if(!"00B0950000".equalsIgnoreCase(command.getCommand())) {
                continue;
            }
            // Needs at least 56 characters, which covers every substring below; a shorter or
            // failed reply stops the scan and leaves cardDetail as it was.
            if(TextUtils.isEmpty(bcd) || !bcd.endsWith("9000") || bcd.length() < 56){
                break;
            }
            if(includes.contains("cardnum")){
                // Card number at 21–39, start date at 40–47, end date at 48–55, each copied
                // without changes.
                String cardNum = bcd.substring(21, 40);
                cardDetail.setCardNum(cardNum);
            }
            if(includes.contains("startdate")){
                String startdate = bcd.substring(40, 48);
                cardDetail.setStartDate(startdate);
            }
            if(includes.contains("enddate")){
                String enddate = bcd.substring(48, 56);
                cardDetail.setEndDate(enddate);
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
        // Only the last command's result is used, so the Content must hold at least one Command.
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        if(ApduUtil.execSuc(bcd)) {
            // The balance is the first 8 hex characters, so the status word does not need
            // stripping; for example "000001F49000" gives 500. Values from 80000000 upward print
            // as negative after the int cast.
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
        // Ten commands for records 1 to 10, built by putting ByteUtil.int2Hex(i+1) in place of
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
            // The first failed reply ends the list, so the records after it are not returned.
            if(!ApduUtil.execSuc(bcd)) {
                break;
            }
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            //判断bcd是否全0，如果是全0就忽略掉
            String temp = bcd.replaceAll("0", "");
            // A record of all zeros (which reduces to "9" from the trailing "9000") ends the list.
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
        return ApduConstants.getStationResponse(content, cardDetail);
    }

    @CardHciTag
    public static HciData parseHci(String result) {
        // Uses the shared parser, tagged with this card's AID as the instance id.
        return CardCommonParserUtils.parserKeWeiCommonHciData(result, "A0000006320101053000300101473070");
    }
}
