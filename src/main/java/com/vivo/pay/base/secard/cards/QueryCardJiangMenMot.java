/*
 * Reads one transit card applet, identified by the AID in @CardId, by pairing request builders
 * with response parsers that share a tag string (baseinfo, amount, transaction, station).
 * presetAPDUs supplies the SELECT for that applet. Each request method returns APDU hex wrapped in
 * a Content. Each response method receives a Content whose commands carry the card's results, and
 * fills a CardDetailBean or builds a list of transaction beans. The same AID is repeated in
 * presetAPDUs and parseHci, so all three copies must stay identical.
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

/**
 * 江门MOT卡
 */
@CardId("A0000006320101055800028058900101")
public class QueryCardJiangMenMot {
    private static final String TAG = QueryCardJiangMenMot.class.getSimpleName();

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> pre = Arrays.asList(ApduUtil.selectAid("A0000006320101055800028058900101"));
        return new Content(pre);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> reqs = new ArrayList<>();
        // Builds ten READ RECORD commands for records 1 to 10. The '#' sits in the record-number
        // byte, so for num 1 it becomes int2Hex(1), and the commands differ only in that byte.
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
        // A null bean is replaced, so callers can chain parsers or start fresh.
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commands = respBank.getCommandList();
        // Only the last command's result is parsed, so the command list must not be empty. If that
        // result is empty, lacks 9000, or is under 20 chars, the bean is returned unchanged.
        String response = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            // Only requested tags are written and other fields keep their values. Hex chars 21–39
            // give the card number, 40–47 the start date and 48–55 the end date.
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
            // The first failed result ends parsing, so any later records are dropped.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // SELECT commands (instruction A4) return no record and are skipped.
            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }
            // Removing every '0' leaves "9" for an all-zero record plus 9000, e.g.
            // "00000000009000". That empty slot ends the history.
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
            // Drops the two status bytes: 00 00 03 E8 90 00 leaves 00 00 03 E8. ByteUtil.toInt
            // reads this from offset 0 with length 4, and the value is stored as a decimal string.
            byte[] resp = ByteUtil.toByteArray(response);
            amount = new byte[resp.length - 2];//不复制状态位
            System.arraycopy(resp, 0, amount, 0, amount.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(amount, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsps, CardDetailBean bean) {
        // Station parsing is shared and lives in ApduConstants.
        return ApduConstants.getStationResponse(rsps, bean);
    }

    @CardHciTag
    public static HciData parseHci(String hciData) {
        // HCI data is decoded against this card's AID, which must match @CardId.
        return LntHciUtil.getHciData(hciData, "A0000006320101055800028058900101");
    }
}
