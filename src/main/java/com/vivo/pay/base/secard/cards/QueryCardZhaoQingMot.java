/*
 * Serves one transit card application, named by the AID on the class, by building APDU command
 * lists and decoding their hex results into a CardDetailBean or a list of transaction records.
 * Builders and parsers are matched through equal tag strings in their CardTagReq and CardTagRsp
 * annotations. No state is kept between calls. Station parsing goes to ApduConstants, and HCI
 * parsing goes to LntHciUtil.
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
 * 对接肇庆公交
 */
@CardId("A0000006320101055800028259300101")
public class QueryCardZhaoQingMot {
    private static final String TAG = "QueryCardZhaoQingMot";

    @CardHciTag
    public static HciData parseHci(String res) {
        return LntHciUtil.getHciData(res, "A0000006320101055800028259300101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(
                ApduUtil.selectAid("A0000006320101055800028259300101")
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
        // Produces ten record reads in ascending order, with ByteUtil.int2Hex(i + 1) filling the
        // "#" slot for record numbers 1 through 10.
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
        // Callers may pass null; a new bean is created so the result is never null.
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        // Parses just the final command's result, which requires a non-empty command list.
        Command result = commands.get(commands.size() - 1);
        String rsp = result.getResult();

        if (TextUtils.isEmpty(rsp)
                || !rsp.endsWith("9000"))
            return detailBean;

        byte[] resIn = ByteUtil.toByteArray(rsp);

        // Copies everything except the last two bytes, which are the status word. The data part
        // must be four bytes or longer for ByteUtil.toInt.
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

        // Only keys present in infs are filled. Card number is hex characters 21 to 39, start date
        // 40 to 47, end date 48 to 55.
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
        // Stops at the first result that fails ApduUtil.execSuc, so a failed read cuts off every
        // record after it.
        for (Command commands : cmds) {
            String result = commands.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }

            // Results of commands starting with 00A40 are passed over without parsing.
            if (commands.getCommand().startsWith("00A40")) {
                continue;
            }
            // With all '0' characters removed, an all-zero record followed by 9000 becomes "9",
            // for example "0000000000009000". That marks the end of the records.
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
