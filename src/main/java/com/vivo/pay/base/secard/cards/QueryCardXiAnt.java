/*
 * Builds the APDU commands for the applet whose AID is on @CardId plus file 3F01, and parses its
 * responses into balance, card details, transaction records and station data. Each @CardTagReq
 * request pairs with the @CardTagRsp parser of the same tag. The amount and base-info parsers read
 * only the last command's result, while the transaction parser walks every result in order.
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

/**
 * 西安安通卡
 *
 */
@CardId("A0000000037100869807010000000000")
public class QueryCardXiAnt{
    /**
     * Keeps the first 8 characters and appends the next 8, read as hex, in decimal, so
     * 12345678000003E8 gives 123456781000. Null, blank or shorter-than-8 input comes back
     * unchanged; rspCardBaseInfo always passes exactly 16 characters.
     */
    static private String generateCardNumberForXiAnt(String baseInfo) {
        if (baseInfo == null || baseInfo.trim().equals("") || baseInfo.length() < 8) {
            return baseInfo;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(baseInfo.substring(0, 8));
        sb.append(Integer.valueOf(baseInfo.substring(8, 16), 16));
        return sb.toString();
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmdList = Arrays.asList(
                ApduUtil.selectAid("A0000000037100869807010000000000"),
                "00A40000023F01" //选择3F01文件
        );
        return new Content(cmdList);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        Content apduList = new Content(
                "805C000204"
        );

        return apduList;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        //reading the general info
        Content apduList = new Content(
                "00B0950000"
        );
        return apduList;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> cmdList = new ArrayList<>();
        // Ten reads of records 1 to 10; no select command comes before them here.
        for (int i = 0; i < 10; i++) {
            String command = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            cmdList.add(command);
        }
        return new Content(cmdList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * Uses the last result, so the Content must not be empty. Without a 9000 ending, the amount
     * stays unset.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if(bean == null)
            bean = new CardDetailBean();
        List<Command> cmdlist = content.getCommandList();
        String amount = cmdlist.get(cmdlist.size()-1).getResult() ;
        if (!TextUtils.isEmpty(amount) && amount.endsWith("9000")) {
            byte[] result = ByteUtil.toByteArray(amount);
            // Strips the 2-byte status word, then reads the balance from the first four bytes.
            byte[] temp = new byte[result.length - 2];
            System.arraycopy(result,0,temp,0,temp.length);
            int balanceAmount = ByteUtil.toInt(temp,0,4);
            String amountStr = Integer.toString(balanceAmount);
            bean.setAmount(amountStr);
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> reserveData) {
        // Only the last command's result is parsed. The baseinfo request sends a single read, so
        // that result is its answer.
        List<Command> cmdList = content.getCommandList();
        // parse the data
        String ret = cmdList.get(cmdList.size() - 1).getResult();
        if(bean == null)
            bean = new CardDetailBean();
        if (!TextUtils.isEmpty(ret) && ret.endsWith("9000") && ret.length()>=20) {
            //卡号
            if (reserveData.contains("cardnum")) {
                // The 16 characters at 24..40 go through generateCardNumberForXiAnt; the dates are
                // the 8 characters at 40..48 and at 48..56.
                String strCardNumber = ret.substring(24, 40);
                bean.setCardNum(generateCardNumberForXiAnt(strCardNumber));
            }
            //开始日期
            if (reserveData.contains("startdate")) {
                String strStartDate = ret.substring(40, 48);
                bean.setStartDate(strStartDate);
            }
            //有效期
            if (reserveData.contains("enddate")) {
                String strEndDate = ret.substring(48, 56);
                bean.setEndDate(strEndDate);
            }
        }
        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commands = content.getCommandList();
        for (Command cmd : commands) {
            // 交易记录
            String result = cmd.getResult();
            // Stops at the first failing result. A result of zeros plus a single 9 also ends the
            // list.
            if(!ApduUtil.execSuc(result)) {
                break;
            }

            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            } else if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            } else {
                transList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }

}
