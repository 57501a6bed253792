/*
 * Reads one transit card applet, identified by the AID in @CardId, through request builders and
 * response parsers paired by tag (baseinfo, amount, transaction, station). Requests are APDU hex
 * wrapped in Content. Parsers take the returned Content and fill a CardDetailBean or a transaction
 * list. No HCI parser is defined here.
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
import java.util.List;

/**
 * 吉林通卡
 */
@CardId("A0000006320101051320004A494C494E")
public class QueryCardJlt {

    @CardPreApdu
    public static Content presetAPDUs() {
        return new Content("00A4040010A0000006320101051320004A494C494E");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> reqs = new ArrayList<>();
        // Ten READ RECORD commands for records 1 to 10. int2Hex of the record number replaces '#'
        // in the record-number byte.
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
    public static CardDetailBean rspCardBaseInfo(Content rsps, CardDetailBean bean, List<String> tags) {
        List<Command> commands = rsps.getCommandList();
        // The last result is taken before the null check, so an empty command list fails even when
        // bean is null.
        String response = commands.get(commands.size() - 1).getResult();
        if (bean == null) {
            bean = new CardDetailBean();
        }
        // On an empty result, a missing 9000 or fewer than 20 chars, the bean is returned
        // untouched.
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            // Fields are set only for requested tags: hex chars 21–39 give the card number, 40–47
            // the start date and 48–55 the end date.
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
            // Parsing stops at the first failed result, keeping only the records read before it.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // SELECT commands carry no record and are skipped.
            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }
            // An all-zero record with 9000, e.g. "00000000009000", collapses to "9" once zeros are
            // removed. It marks an empty slot and ends the list.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }
            list.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return list;
    }

    /**
     * 余额
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content rsps, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        byte amount[];
        List<Command> commands = rsps.getCommandList();
        String response = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000")) {
            // The last two bytes are the status word: 00 00 03 E8 90 00 leaves 00 00 03 E8, read
            // from offset 0 with length 4 and saved as a decimal string.
            byte[] resp = ByteUtil.toByteArray(response);
            amount = new byte[resp.length - 2];//不复制状态位
            System.arraycopy(resp, 0, amount, 0, amount.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(amount, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsps, CardDetailBean bean) {
        // Delegates to the shared station parser in ApduConstants.
        return ApduConstants.getStationResponse(rsps, bean);
    }
}
