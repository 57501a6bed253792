/*
 * Reads one transit card applet through APDU strings, with one request builder and one response
 * parser per tag. The applet is selected by presetAPDUs using the @CardId AID. The amount,
 * baseinfo and transaction parsers work on the results of the commands their matching request
 * method built, and station parsing goes through ApduConstants. A balance that fails to parse is
 * logged under TAG and leaves the amount unset instead of raising an error.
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
import java.util.List;

@CardId("A00000063201010522604E414E544F4E")
public class QueryCardNt {

    /**
     * Log tag used when balance parsing fails.
     */
    private static final String TAG="QueryCardNt";

    @CardPreApdu
    public static Content presetAPDUs()
    {
        String ad = "A00000063201010522604E414E544F4E";
        // Passes the select command to Content directly, without wrapping it in a list.
        return new Content(ApduUtil.selectAid(ad));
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
        // Ten commands are produced, with '#' replaced by ByteUtil.int2Hex(1) through
        // ByteUtil.int2Hex(10), in the order rspCardTransction reads them.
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
       if (detailBean == null){
           detailBean = new CardDetailBean();
       }
        List<Command> commandList = content.getCommandList();
        // Only the last command's result is parsed, because reqAmount sends a single command.
        String rspContent = commandList.get(commandList.size()-1).getResult();
        // A failed status returns the bean as it was, whether it was passed in or newly created.
        if (!ApduUtil.execSuc(rspContent)){
            return detailBean;
        }
        // The last four hex characters are the status word; the next step takes the first eight
        // remaining characters as the balance, so "000007D09000" becomes 2000.
        String resu = rspContent.substring(0,rspContent.length()-4);
        String balance = resu.substring(0,8);
        try {
            detailBean.setAmount(String.format("%d", (int) Long.parseLong(balance, 16)));
        }catch (Exception e){
            LogUtil2.e(TAG,"error :"+e);
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detailBean, List<String> tags){
        if (detailBean == null){
                detailBean = new CardDetailBean();
            }
        List<Command> commandList = content.getCommandList();
        String rspContent = commandList.get(commandList.size()-1).getResult();
        // Parsing happens only for a non-empty result ending in 9000 with at least 20 characters;
        // tags not listed in tags leave their fields untouched.
        if(!TextUtils.isEmpty(rspContent) && rspContent.endsWith("9000") && rspContent.length()>=20){
            if(tags.contains("cardnum")){
                // Card number at offsets 21–39, start date at 40–47, end date at 48–55 of the hex
                // result.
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
            // Stops at the first result that ApduUtil.execSuc rejects, so later records are not
            // returned.
            if (!ApduUtil.execSuc(rspContent)) {
                break;
            }
            // Select commands in the list are passed over instead of being parsed.
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            // An all-zero record before 9000 reduces to "9" once zeros are removed, and it ends
            // the history; for example "000000009000" gives "9".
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
