/*
 * Reads one transit card applet, identified by the AID in @CardId, using request builders and
 * response parsers linked by tag (baseinfo, amount, transaction, station). The SELECT comes from
 * presetAPDUs. Each request returns APDU hex in a Content. Each parser reads the card's results
 * from the returned Content into a CardDetailBean or a transaction list. The AID also appears in
 * presetAPDUs and parseHci, and all copies must match for selection and HCI decoding to refer to
 * the same applet.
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
 * 珠海MOT卡
 */
@CardId("A0000006320101055800013558500101")
public class QueryCardLNTZhuHaiMot {
    private static final String TAG = QueryCardLNTZhuHaiMot.class.getSimpleName();

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> pre = Arrays.asList(ApduUtil.selectAid("A0000006320101055800013558500101"));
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
        // Ten READ RECORD commands for records 1 to 10. '#' in the record-number byte is replaced
        // with int2Hex of that number.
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
    public static CardDetailBean rspCardBaseInf(Content rsps, CardDetailBean bean, List<String> tags) {
        // Null input yields a fresh bean.
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commands = rsps.getCommandList();
        // Parses only the last command's result, so the command list must not be empty. An empty
        // result, a missing 9000 or under 20 chars returns the bean unchanged.
        String response = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            // Only requested tags are filled: card number from hex chars 21–39, start date from
            // 40–47, end date from 48–55.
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
            // Parsing ends at the first failed result, and later records are ignored.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // SELECT commands return no record and are skipped.
            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }
            // An all-zero record with 9000, e.g. "00000000009000", reduces to "9" after removing
            // zeros. It is treated as an empty slot that ends the history.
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
            // Strips the two status bytes: 00 00 03 E8 90 00 leaves 00 00 03 E8, read by
            // ByteUtil.toInt at offset 0, length 4, and stored as a decimal string.
            byte[] resp = ByteUtil.toByteArray(response);
            amount = new byte[resp.length - 2];//不复制状态位
            System.arraycopy(resp, 0, amount, 0, amount.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(amount, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsps, CardDetailBean bean) {
        // Uses the shared station parser in ApduConstants.
        return ApduConstants.getStationResponse(rsps, bean);
    }

    @CardHciTag
    public static HciData parseHci(String hciData) {
        // HCI data is decoded with this card's AID, which must stay equal to @CardId.
        return LntHciUtil.getHciData(hciData, "A0000006320101055800013558500101");
    }

}
