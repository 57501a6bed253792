/*
 * Drives balance, card detail, station and transaction queries for the card application whose AID
 * is on the class. It pairs static request builders with response parsers by annotation tag
 * string. It has no HCI handler. Unlike its siblings, the transaction parser skips failed, select
 * and empty results and keeps going, instead of stopping at the first one.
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
import java.util.Arrays;
import java.util.List;

/**
 * 对接郑州公交
 */
@CardId("A00000063201010545005A48454E475A")
public class QueryCardZhengZhouMot {
    /**
     * Log tag used when hex parsing of the balance throws.
     */
    private static final String TAG = "QueryCardZhengZhouMot";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(
                ApduUtil.selectAid("A00000063201010545005A48454E475A")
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
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /**
     * 查询交易记录
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();
        for (int i = 0; i < 10; ++i) {
            String cmd = "00B2#C400";
            // Each of the ten reads, for records 1 to 10, is added with ".*$", a regular
            // expression that matches any response text.
            content.addCommand(cmd.replace("#", ByteUtil.int2Hex(i + 1)), ".*$");
        }
        return content;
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
    public static CardDetailBean rspCardAmount(Content rsp, CardDetailBean detailBean) {

        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = rsp.getCommandList();
        // Reads the last command's result, which needs a non-empty command list.
        Command result = commands.get(commands.size() - 1);

        String amount = result.getResult();

        if (ApduUtil.execSuc(amount)) {
            // Removes the four-character status word, then keeps the first eight hex characters.
            // For example, "000003E89000" leaves "000003E8", which is 1000.
            amount = amount.substring(0, amount.length() - 4).substring(0, 8);
            try {
                detailBean.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                // A parse failure is only logged, and the bean keeps whatever amount it had.
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return detailBean;
    }

    /**
     * 解析基础卡信息
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content rsp, CardDetailBean detailBean, List<String> infs) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = rsp.getCommandList();
        Command result = commands.get(commands.size() - 1);
        String base = result.getResult();

        // Without a 9000 ending, the bean is returned with none of the requested fields set.
        if (TextUtils.isEmpty(base)
                || !base.endsWith("9000")
                || base.length() < 20)
            return detailBean;

        // Fills only fields named in infs: card number is characters 21 to 39, start date 40 to
        // 47, end date 48 to 55.
        if (infs.contains("cardnum")) {
            detailBean.setCardNum(base.substring(21, 40));
        }
        if (infs.contains("startdate")) {
            detailBean.setStartDate(base.substring(40, 48));
        }
        if (infs.contains("enddate")) {
            detailBean.setEndDate(base.substring(48, 56));
        }

        return detailBean;
    }

    /**
     * 解析地铁站信息
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsp, CardDetailBean detailBean) {
        return ApduConstants.getStationResponse(rsp, detailBean);
    }

    /**
     * 解析交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content rsp) {
        List<CardTransactionBean> transcList = new ArrayList<>();
        List<Command> commands = rsp.getCommandList();
        for (Command command : commands) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)) {
                // Responses to commands beginning 00A40 are skipped.
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // An all-zero record with 9000 reduces to "9" once zeros are stripped. It is
                // skipped, and later records are still read.
                String s = result.replaceAll("0", "");
                if ("9".equalsIgnoreCase(s)) {
                    continue;
                }
                CardTransactionBean detailBean = CardCommonParserUtils.parserCommonTransRecord(result);
                transcList.add(detailBean);
            } else {
                // A failed result is skipped rather than ending the loop, so records after it can
                // still be added.
                continue;
            }
        }
        return transcList;
    }
}
