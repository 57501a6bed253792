/*
 * Reads one transit card applet: HCI events, balance, base info, up to ten transaction records and
 * station data. parseHci goes through parserKeWeiCommonHciData with this applet's identifier.
 * presetAPDUs selects the applet before any tag command. Each req method builds commands for a
 * tag, and the rsp method with that tag parses the results. Unlike the other card readers here,
 * the balance is parsed straight from hex text, and base info is located by matching the command
 * string instead of taking the last result.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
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
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A0000006320101053000300100083010")
public class QueryCardNanJing {
    private static final String TAG = "QueryCardNanJing";

    @CardHciTag
    public static HciData parseHci(String receiveRawData) {
        return CardCommonParserUtils.parserKeWeiCommonHciData(receiveRawData, "A0000006320101053000300100083010");
    }
    @CardPreApdu
    public static Content presetAPDUs() {
        String oid = "A0000006320101053000300100083010";
        List<String> preApdus = Arrays.asList(
                ApduUtil.selectAid(oid)
        );
        return new Content(preApdus);
    }

    /**
     * 获取余额（0-4字节）
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * 获取卡号、起始、结束日期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /**
     * 获取近期交易记录，最多10条
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> transactionAPDU = new ArrayList<>();
        for (int i=0; i<10; i++) {
            // '#' takes int2Hex(i+1) for i from 0 to 9, so records 1 to 10 are read in order. The
            // parser relies on this order to stop at the first empty record.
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
        Command command = commands.get(commands.size() - 1);
        String balance = command.getResult();
        if (ApduUtil.execSuc(balance)) {
            try {
                // The first 8 hex characters are the balance. Example: 000003E89000 gives
                // 000003E8, which is 1000. The cast to int makes values above 7FFFFFFF negative,
                // so FFFFFFFF becomes -1. A short or non-hex reply throws, the error is logged,
                // and the amount stays unset.
                long l = Long.parseLong(balance.substring(0, 8), 16);
                int balanceInt = (int)l;
                cardDetailBean.setAmount(String.format("%d", balanceInt));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardDetailBean;
    }

    /**
     * 读取卡片的基本信息，包括卡号、起始、结束日期
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean, List<String> subBaseinfo) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = content.getCommandList();
        // Every command is scanned, and only the one equal, ignoring case, to the baseinfo read is
        // used. If that read appears more than once, later matches overwrite earlier fields.
        for(Command command : commands){
            String cmd = command.getCommand();
            String result1 = command.getResult();
            if("00B0950000".equalsIgnoreCase(cmd) ) {
                // A non-9000 status or a reply shorter than 56 characters stops the scan without
                // setting anything. This keeps substring(48, 56) within range.
                if (TextUtils.isEmpty(result1) || !result1.endsWith("9000") || result1.length() < 56) {
                    break;
                }
                if(subBaseinfo.contains("cardnum")) {
                    cardDetailBean.setCardNum(result1.substring(21, 40));
                }
                if(subBaseinfo.contains("startdate")){
                    cardDetailBean.setStartDate(result1.substring(40, 48));
                }
                if(subBaseinfo.contains("enddate")){
                    cardDetailBean.setEndDate(result1.substring(48, 56));
                }
            }
        }
        return cardDetailBean;
    }

    /**
     * 读取卡片交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> result = new ArrayList<>();
        List<Command> commands = content.getCommandList();
        for(Command command : commands) {
            String result1 = command.getResult();
            // The first reply rejected by execSuc ends parsing, and later records are dropped.
            // Select replies (00A40) are skipped.
            if (!ApduUtil.execSuc(result1)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            //最后一次执行返回"9000",直接break出去，不用解析数据
            if ("9".equalsIgnoreCase(result1.replaceAll("0", ""))) {
                // Removing every 0 turns 9000 into 9, so a status-only reply marks the end of the
                // stored records.
                break;
            }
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
