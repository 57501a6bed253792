/*
 * Reads balance, base info, transaction records and station data from one transit card applet.
 * presetAPDUs selects the applet named on @CardId. Each req method supplies the command for one
 * tag, and the rsp method with the same tag parses the results. The amount and baseinfo parsers
 * fill a CardDetailBean, creating one when null is passed in, and station parsing is handed to
 * ApduConstants.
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

@CardId("A0000006320101055800022058100000")
public class QueryCardLntMot {

    /**
     * 发送一条Aid
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        String oid = "A0000006320101055800022058100000";
        List<String> preApdus = Arrays.asList(
                ApduUtil.selectAid(oid)
        );
        return new Content(preApdus);
    }

    /**
     * 获取余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * 获取卡号、起始、结束日期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    /**
     * 获取近期交易记录，最多10条
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> transactionAPDU = new ArrayList<>();
        for (int i=0; i<10; i++) {
            // The i-th command gets int2Hex(i+1) in place of '#', so records 1 to 10 are read in
            // ascending order. The parser depends on this order because it stops at the first
            // empty or failed record.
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
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if(cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = content.getCommandList();
        // The balance comes from the last command's result. A reply ending in 9000 is turned into
        // bytes, its 2 trailing status bytes are dropped, and toInt reads 4 bytes from offset 0.
        // With any other status the bean's amount is left unchanged.
        String result = commands.get(commands.size()-1).getResult();
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            byte[] data = ByteUtil.toByteArray(result);
            byte[] effectData1 = new byte[data.length - 2];
            System.arraycopy(data, 0, effectData1, 0, effectData1.length);
            String balance = Integer.toString(ByteUtil.toInt(effectData1, 0, 4));
            cardDetailBean.setAmount(balance);
        }
        return cardDetailBean;
    }

    /**
     * 解析卡号、起始、结束日期
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean cardDetailBean, List<String> subBaseinfo) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = content.getCommandList();
        //从最后一条命令的结果中按位置截取卡号、起始日期、到期日期
        String result = commands.get(commands.size()-1).getResult();
        // Hex characters 21 to 39 give the card number, 40 to 47 the start date and 48 to 55 the
        // end date. Only the names listed in subBaseinfo are set on the bean.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            if(subBaseinfo.contains("cardnum")) {
                cardDetailBean.setCardNum(result.substring(21, 40));
            }
            if(subBaseinfo.contains("startdate")){
                cardDetailBean.setStartDate(result.substring(40, 48));
            }
            if(subBaseinfo.contains("enddate")){
                cardDetailBean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailBean;
    }

    /**
     * 解析卡片交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> result = new ArrayList<>();
        List<Command> commands = content.getCommandList();
        for(Command command : commands) {
            String result1 = command.getResult();
            // The first response that ApduUtil.execSuc rejects ends the loop, and no later records
            // are read. Select responses, with the prefix 00A40, are skipped without parsing.
            if (!ApduUtil.execSuc(result1)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            //最后一次执行返回"9000",直接break出去，不用解析数据
            if ("9".equalsIgnoreCase(result1.replaceAll("0", ""))) {
                // Stripping every 0 from 9000 leaves 9, so a status-only reply marks the end of
                // the stored records and the loop stops. Any reply with data bytes goes to
                // parserCommonTransRecord.
                break;
            }
            LogUtil.log("rspCardTransction:"+result1);
            result.add(CardCommonParserUtils.parserCommonTransRecord(result1));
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
