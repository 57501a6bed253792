/*
 * Queries the card application whose AID sits on the class for balance, card details, station data
 * and transaction records. Static builders produce APDU command lists, and parsers with the
 * matching tag string decode their hex results. No state is shared between calls. HCI data goes to
 * LntHciUtil with this card's AID, and station parsing goes to ApduConstants.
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
 * 对接中山交通联合
 */
@CardId("A0000006320101055800010560300101")
public class QueryCardZhongShanMot {
    private static final String TAG = "QueryCardZhongShanMot";

    @CardHciTag
    public static HciData parseHci(String res) {
        return LntHciUtil.getHciData(res, "A0000006320101055800010560300101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(
                ApduUtil.selectAid("A0000006320101055800010560300101")
        );
        return new Content(cmds);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }
    /**
     * 查询卡信息
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> trade = new ArrayList<>();
        // Ten record reads come out in order, with ByteUtil.int2Hex(1) through
        // ByteUtil.int2Hex(10) replacing "#".
        for (int i = 0; i < 10; ++i) {
            String cmd = "00B2#C400";
            trade.add(cmd.replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(trade);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean) {
        // Null is allowed here; a new bean takes its place, so the return is never null.
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        // Works only on the last command's result, so the command list must have at least one
        // entry.
        Command result = commands.get(commands.size() - 1);
        String rsp = result.getResult();

        if (TextUtils.isEmpty(rsp)
                || !rsp.endsWith("9000"))
            return detailBean;

        byte[] resIn = ByteUtil.toByteArray(rsp);

        // Leaves out the final two bytes (the status word). Four or more data bytes must remain
        // for ByteUtil.toInt.
        byte[] res = new byte[resIn.length - 2];
        System.arraycopy(resIn, 0, res, 0, res.length);

        int amount = ByteUtil.toInt(res, 0, 4);

        detailBean.setAmount(Integer.toString(amount));
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean detailBean, List<String> infs) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        Command result = commands.get(commands.size() - 1);
        String rsp = result.getResult();

        if (TextUtils.isEmpty(rsp)
                || !rsp.endsWith("9000")
                || rsp.length() < 20)
            return detailBean;

        // Each requested key in infs sets one slice of hex characters: card number 21 to 39, start
        // date 40 to 47, end date 48 to 55. Keys not present leave their fields as they were.
        if (infs.contains("cardnum")) {
            detailBean.setCardNum(rsp.substring(21, 40));
        }
        if (infs.contains("startdate")) {
            detailBean.setStartDate(rsp.substring(40, 48));
        }
        if (infs.contains("enddate")) {
            detailBean.setEndDate(rsp.substring(48, 56));
        }
        return detailBean;
    }
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        return ApduConstants.getStationResponse(content, detailBean);
    }
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {

        List<CardTransactionBean> detailBeans = new ArrayList<>();
        List<Command> cmds = content.getCommandList();
        for (Command commands : cmds) {
            String result = commands.getResult();
            // Ends the list at the first result that ApduUtil.execSuc refuses, so later records
            // are not returned.
            if (!ApduUtil.execSuc(result)) {
                break;
            }

            // Results of commands beginning 00A40 carry no record and are skipped.
            if (commands.getCommand().startsWith("00A40")) {
                continue;
            }
            // If only "9" remains after removing zeros, the record was all zeros before 9000, as
            // in "00000000009000". That stops the loop.
            String s = result.replaceAll("0", "");
            if ("9".equalsIgnoreCase(s)) {
                break;
            }

            LogUtil.log("rspCardTransction:" + result);
            CardTransactionBean detail = CardCommonParserUtils.parserCommonTransRecord(result);
            detailBeans.add(detail);
        }

        return detailBeans;
    }
}
