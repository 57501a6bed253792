/*
 * Reads one transit card applet through APDU strings. presetAPDUs builds the select command for
 * the applet's AID. Each @CardTagReq method builds the commands for one tag, and the @CardTagRsp
 * method with the same tag turns the executed commands' results into a CardDetailBean or a list of
 * CardTransactionBean. The amount and baseinfo parsers look only at the last command's result.
 * Station parsing is left to ApduConstants.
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
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A00000063201010531504E4253414153")
public class QueryCardNingBoMot {

    @CardPreApdu
    public static Content presetAPDUs()
    {
        String ad = "A00000063201010531504E4253414153";
        return new Content(
                Arrays.asList(ApduUtil.selectAid(ad))
        );
    }

    @CardTagReq("amount")
    public static Content reqAmount(){
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo(){
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction(){
        List<String> commandList = new ArrayList<>();
        // The '#' is replaced by ByteUtil.int2Hex of 1 through 10, which gives ten commands that
        // differ only in that byte; rspCardTransction reads their results in the same order.
        String command = "00B2#C400";
        for(int i = 0;i < 10;i++){
            int start = i + 1;
            String real = command.replace("#",ByteUtil.int2Hex(start));
            commandList.add(real);
        }
        return new Content(commandList);
    }

    @CardTagReq("station")
    public static Content reqStation()
    {
        return new Content("00B201F400");
    }


    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean){
        // Callers may pass null; a fresh bean is created so the method always returns a bean.
        if (detailBean == null){
           detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // Any earlier commands in the Content are ignored here.
        String rspContent = commandList.get(commandList.size()-1).getResult();
        if (!ApduUtil.execSuc(rspContent)) {
            return detailBean;
        }
        // Drops the trailing four hex characters (the status word) and reads the first eight as a
        // hexadecimal balance; for example "000003E89000" gives "000003E8", which is parsed as
        // 1000 and stored as "1000".
        String resu = rspContent.substring(0,rspContent.length()-4);
        String balance = resu.substring(0,8);
        detailBean.setAmount(String.format("%d",(int) Long.parseLong(balance,16)));
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detailBean,List<String> tags){
        List<Command> commandList = content.getCommandList();
        String rspContent = commandList.get(commandList.size()-1).getResult();
        if (detailBean == null){
            detailBean = new CardDetailBean();
        }
        // Parsing happens only for a non-empty result ending in 9000 with at least 40 characters;
        // fields for tags the caller did not list keep whatever the bean already held.
        if(!TextUtils.isEmpty(rspContent) && rspContent.endsWith("9000") && rspContent.length()>=40){
            if(tags.contains("cardnum")){
                // The card number is the 19 characters at offsets 21 to 39, and the dates are
                // eight characters each at 40–47 and 48–55.
                detailBean.setCardNum(rspContent.substring(21, 40));
            }
            if(tags.contains("startdate")){
                detailBean.setStartDate(rspContent.substring(40, 48));
            }
            if(tags.contains("enddate")){
                detailBean.setEndDate(rspContent.substring(48, 56));
            }
        }
        return detailBean;
    }
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content){
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        String rspContent;
        for (Command command:commandList) {
            rspContent = command.getResult();
            // The first failed result ends the list, so any records after it are dropped.
            if (!ApduUtil.execSuc(rspContent)) {
                break;
            }
            // Select commands carried in the Content are skipped instead of being parsed as
            // records.
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            // Removing every '0' leaves just "9" when the data is all zeros before 9000, e.g.
            // "0000000000009000"; such an empty record marks the end of the history.
            if("9".equalsIgnoreCase(rspContent.replaceAll("0",""))){
                break;
            }
            transList.add(CardCommonParserUtils.parserCommonTransRecord(rspContent));
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean)
    {
        return ApduConstants.getStationResponse(content,detailBean);
    }
}
