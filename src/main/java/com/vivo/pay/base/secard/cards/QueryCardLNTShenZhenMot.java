/*
 * Reads one transit card applet, identified by the AID in @CardId, via request builders and
 * response parsers matched by tag (baseinfo, amount, transaction, station). presetAPDUs supplies
 * the SELECT. Request methods return APDU hex in a Content. Response methods read results from the
 * returned Content into a CardDetailBean or a transaction list. parseHci decodes HCI event data
 * for the same AID, so the AID in @CardId, presetAPDUs and parseHci must stay identical.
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

@CardId("A0000006320101055800022158400101")
public class QueryCardLNTShenZhenMot {
    private static final String TAG = QueryCardLNTShenZhenMot.class.getSimpleName();

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> pre = Arrays.asList(ApduUtil.selectAid("A0000006320101055800022158400101"));
        return new Content(pre);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {//卡号+到期时间
        return new Content("00B0950000");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {//余额
        return new Content("805C000204");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> reqs = new ArrayList<>();
        // Builds ten READ RECORD commands, records 1 to 10. The record number, converted with
        // int2Hex, replaces '#' in the record-number byte.
        for (int i = 0; i < 10; i++) {
            int num = i + 1;
            reqs.add("00B2#C400".replace("#", ByteUtil.int2Hex(num)));
        }
        return new Content(reqs);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 基本信息
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content respBank, CardDetailBean bean, List<String> tags) {
        // A null bean is replaced by a new one.
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commands = respBank.getCommandList();
        // Only the last command's result is used, and an empty command list throws. A result that
        // is empty, lacks 9000 or is under 20 chars leaves the bean as passed in.
        String response = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            // Each field is set only when its tag was requested: hex chars 21–39 for the card
            // number, 40–47 for the start date, 48–55 for the end date.
            if (tags.contains("cardnum")) {  //卡号
                bean.setCardNum(response.substring(21, 40));
            }

            if (tags.contains("startdate")) { //start时间
                bean.setStartDate(response.substring(40, 48));
            }
            if (tags.contains("enddate")) { //到期时间
                bean.setEndDate(response.substring(48, 56));
            }
        }
        return bean;
    }

    /**
     * 交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content rsps) {
        List<CardTransactionBean> list = new ArrayList<>();
        for (Command cmd : rsps.getCommandList()) {
            String result = cmd.getResult();
            // The first failed result stops the loop, so records after it are not parsed.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // SELECT commands (instruction A4) have no record and are skipped.
            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }
            // With every '0' removed, an all-zero record plus 9000 such as "00000000009000"
            // becomes "9". This marks an empty slot and ends the history.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }
            LogUtil.log("rspCardTransction:" + result);
            list.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return list;
    }


    /**
     * 余额
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content respBank, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        byte amount[];
        List<Command> commands = respBank.getCommandList();
        String response = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000")) {
            // The status word is cut off: 00 00 03 E8 90 00 leaves 00 00 03 E8. ByteUtil.toInt
            // reads this from offset 0 with length 4, and it is stored as a decimal string.
            byte[] resp = ByteUtil.toByteArray(response);
            amount = new byte[resp.length - 2];//不复制状态位
            System.arraycopy(resp, 0, amount, 0, amount.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(amount, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsps, CardDetailBean bean) {
        // Station parsing is shared through ApduConstants.
        return ApduConstants.getStationResponse(rsps, bean);
    }

    @CardHciTag
    public static HciData parseHci(String hciData) {
        // Decodes HCI data against this card's AID, which must equal @CardId.
        return LntHciUtil.getHciData(hciData, "A0000006320101055800022158400101");
    }

}
