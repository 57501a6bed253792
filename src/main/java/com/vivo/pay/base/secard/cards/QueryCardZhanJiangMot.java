/*
 * Builds the APDU commands for one transit card application, identified by the AID on the class,
 * and turns the card's hex responses into balance, card details, station data and transaction
 * records. Each request builder pairs with a response parser through the same tag string
 * ("amount", "baseinfo", "transaction", "station"), so a parser reads the results of its builder's
 * commands. All methods are static and share no state. HCI data is handed to LntHciUtil along with
 * this card's AID.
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
 * 对接湛江公交
 */
@CardId("A0000006320101055800028359100101")
public class QueryCardZhanJiangMot {
    private static final String TAG = "QueryCardZhanJiangMot";

    @CardHciTag
    public static HciData parseHci(String res) {
        return LntHciUtil.getHciData(res, "A0000006320101055800028359100101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(
                ApduUtil.selectAid("A0000006320101055800028359100101")
        );
        return new Content(cmds);
    }

    /**
     * 查询余额
     */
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

    /**
     * 查询交易记录
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> trade = new ArrayList<>();
        // Ten read commands are built; the "#" placeholder takes ByteUtil.int2Hex(i + 1), so
        // records 1 to 10 are asked for in that order.
        for (int i = 0; i < 10; ++i) {
            String cmd = "00B2#C400";
            trade.add(cmd.replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(trade);
    }

    /**
     * 查询地铁站
     */
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 解析余额
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean) {
        // A null bean is accepted and replaced, so callers always get a bean back.
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        // Only the last command's result is parsed, so the list must hold at least one command.
        Command result = commands.get(commands.size() - 1);
        String rsp = result.getResult();

        if (TextUtils.isEmpty(rsp)
                || !rsp.endsWith("9000"))
            return detailBean;

        byte[] resIn = ByteUtil.toByteArray(rsp);

        // Drops the two trailing status-word bytes; at least four data bytes must remain for the
        // balance read below.
        byte[] res = new byte[resIn.length - 2];
        System.arraycopy(resIn, 0, res, 0, res.length);

        int amount = ByteUtil.toInt(res, 0, 4);

        detailBean.setAmount(Integer.toString(amount));
        return detailBean;
    }

    /**
     * 解析基础卡信息
     */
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

        // Each field is a slice of hex characters and is set only if its key is in infs: card
        // number from index 21 to 39, start date 40 to 47, end date 48 to 55.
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

    /**
     * 解析地铁站信息
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        return ApduConstants.getStationResponse(content, detailBean);
    }

    /**
     * 解析交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {

        List<CardTransactionBean> detailBeans = new ArrayList<>();
        List<Command> cmds = content.getCommandList();
        // Results are taken in command order, and the first one ApduUtil.execSuc rejects ends the
        // list, dropping any later records.
        for (Command commands : cmds) {
            String result = commands.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }

            // Responses to commands beginning with 00A40 hold no record and are skipped.
            if (commands.getCommand().startsWith("00A40")) {
                continue;
            }
            // Stripping every '0' leaves "9" only when the result is zeros plus the status word,
            // e.g. "00000000009000" becomes "9". Such an empty record ends the list.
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
