/*
 * Reads a transit card held under one applet and merges in records from a second applet.
 * presetAPDUs selects the applet named on @CardId and then sends two further select commands. Each
 * req method returns the command or commands for one tag, and the rsp method with the same tag
 * parses their results. Base info goes into a JSONObject rather than a bean. The transaction
 * parser also queries the second applet through CardQueryEngine, so that query runs while parsing.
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
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CardId("5943542E555345525800022058100000")
public class QueryCardLntMix {

    /**
     * 发送三条选择命令
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        String oid1 = "5943542E555345525800022058100000";
        // The applet select must come first and the two file selects after it. Both file selects
        // start with 00A40, so the transaction parser skips their responses if they appear in its
        // list.
        List<String> preApdus = Arrays.asList(
                ApduUtil.selectAid(oid1),
                "00A4000002DDF1",
                "00A4000002ADF3"
        );
        return new Content(preApdus);
    }

    /**
     * 获取余额
     */
    @CardTagReq("amount")
    @Deprecated
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * 获取卡基本信息，卡号、起始、结束日期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardNum() {
        return new Content("00B0950000");
    }

    /**
     * 获取近期交易记录，最多10条
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> transactionAPDU = new ArrayList<>();
        for (int i=0; i<10; i++) {
            // For i from 0 to 9, '#' becomes int2Hex(i+1), giving ten reads in ascending record
            // order 1 to 10. The parser depends on this order because it stops at the first failed
            // response.
            String cmd = "00B2#C400".replace("#", ByteUtil.int2Hex(i+1));
            transactionAPDU.add(cmd);
        }
        return new Content(transactionAPDU);
    }

    /**
     * 获取站点信息
     */
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }


    /**
     * 解析余额，最后一个命令即是余额
     */
    @CardTagRsp("amount")
    @Deprecated
    public static String rspCardAmount(List<String> execResults) {
        // Only the last result is used, and an empty list throws IndexOutOfBoundsException.
        // Example: 4 data bytes plus 9000 become 6 bytes; the 2 status bytes are dropped and toInt
        // reads the 4 left from offset 0.
        String result = execResults.get(execResults.size()-1);
        if (TextUtils.isEmpty(result) || !result.endsWith("9000")) {
            return "";
        }
        byte[] data = ByteUtil.toByteArray(result);
        byte[] effectData1 = new byte[data.length-2];
        System.arraycopy(data, 0, effectData1, 0, effectData1.length);
        return Integer.toString(ByteUtil.toInt(effectData1, 0, 4));
    }

    @CardTagRsp("baseinfo")
    public static void rspCardNum(Content content, JSONObject cardDetail, List<String> subBaseinfo) {
        List<Command> commands = content.getCommandList();
        //从最后一条命令的结果中按位置截取卡号、起始日期、到期日期
        String result = commands.get(commands.size()-1).getResult();
        // Fields are cut from the hex string by character position: cardnum is chars 21 to 39 (19
        // chars), startdate 40 to 47, and enddate 48 to 55. Only names listed in subBaseinfo are
        // written, and nothing is written unless the status is 9000.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            try {
                if(subBaseinfo.contains("cardnum")) {
                    cardDetail.put("cardnum",result.substring(21, 40));
                }
                if(subBaseinfo.contains("startdate")){
                    cardDetail.put("startdate",result.substring(40, 48));
                }
                if(subBaseinfo.contains("enddate")){
                    cardDetail.put("enddate",result.substring(48, 56));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取卡片交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> result = new ArrayList<>();
        List<Command> commands = content.getCommandList();
        for(Command command : commands) {
            String result1 = command.getResult();
            if (!ApduUtil.execSuc(result1)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            //只返回"9000"的记录跳过，不用解析数据
            if ("9".equalsIgnoreCase(result1.replaceAll("0", ""))) {
                continue;
            }
            CardTransactionBean bean = new CardTransactionBean();
            LogUtil.log("rspCardTransction:"+result1);
            // Characters 10 to 17 hold the 4-byte amount, converted through ByteUtil.toInt.
            // Characters 36 to 45 are kept unparsed as the time, and the whole response is stored
            // as the origin.
            String amount = Integer.toString(ByteUtil.toInt(ByteUtil.toByteArray(result1.substring(10, 18)), 0, 4));
            bean.setTransactionAmount(amount);
            String timestamp = result1.substring(36, 46);
            bean.setTransactionTime(timestamp);
            bean.setmTransactionOrigin(result1);
            String temp = result1.substring(18, 20);
            // matches needs the whole two-character code to equal one alternative, so 10, 02 and
            // 01 become 1, and 11, 09, 06, 05 and 0A become 2. Any other code, including lowercase
            // 0a, is stored as read.
            if (temp.matches("10|02|01")) {
                temp = "1";
            } else if (temp.matches("11|09|06|05|0A")) {
                temp = "2";
            }
            bean.setTransactionType(temp);
            result.add(bean);
        }
        try {
            // This is the @CardId of QueryCardLntMot, and its records are appended after this
            // applet's records. A null or empty result adds nothing, and a SeCardException is only
            // logged, so the local records are still returned.
            String oid = "A0000006320101055800022058100000";
            List<CardTransactionBean> result2 = CardQueryEngine.getTransactions(oid);
            if(result2 != null && result2.size() > 0){
                result.addAll(result2);
            }
        } catch (SeCardException e) {
            LogUtil.log("QueryLNTMOT fail:" + e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析站点信息
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }
}
