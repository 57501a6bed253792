/*
 * Reads a transit card applet whose data lies in both the AID-selected application and directory
 * 3F01, using hex APDU strings. presetAPDUs selects the AID and then 3F01. The base info request
 * reselects both itself so that each of its two reads runs in its own context. Each CardTagRsp
 * method parses the results of its tag's Content, filling CardDetailXMT, which also receives a
 * check value derived from the card data. The two read constants are shared between request and
 * parser, and the parser uses them to tell responses apart.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.CardDetailXMT;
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
 * 兴盟通（A0000000033610869807010000000000）
 */
@CardId("A0000000033610869807010000000000")
public class QueryCardXmt {

    private static final String TAG = "QueryCardXmt";

    /**
     * 基础信息的APDU指令
     */
    private static final String APDU_COMMAND_CODE_1 = "00B0950000";
    /**
     * The base info parser matches responses against these constants, so editing one changes both
     * what is sent and which fields are parsed.
     */
    private static final String APDU_COMMAND_CODE_2 = "00B0850000";

    /**
     * 前置指令
     *
     * @return
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apduCodes = Arrays.asList(
                ApduUtil.selectAid("A0000000033610869807010000000000"),//兴盟通
                "00A40000023F01"//选择目录0X3f01，后续命令基于此目录
        );
        return new Content(apduCodes);
    }

    /**
     * 1.余额
     *
     * @return
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * 2.基础信息
     *
     * @return
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // Order sets the context: CODE_2 runs right after the AID select, and CODE_1 runs only
        // after 3F01 is selected, per the preset's note that later commands work in that
        // directory.
        List<String> apduCodes = Arrays.asList(
                ApduUtil.selectAid("A0000000033610869807010000000000"),
                APDU_COMMAND_CODE_2,
                "00A40000023F01",
                APDU_COMMAND_CODE_1);
        return new Content(apduCodes);
    }

    /**
     * 3.交易记录
     *
     * @return
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> _list = new ArrayList<String>();
        // These ten reads, for records 1 to 10 via ByteUtil.int2Hex, are added as a plain list
        // without a response pattern.
        for (int index = 0; index < 10; index++) {
            String apdu = "00B2#C400";
            apdu = apdu.replace("#", ByteUtil.int2Hex(index + 1));
            _list.add(apdu);
        }

        return new Content(_list);
    }

    /**
     * 4.卡所属站点
     *
     * @return
     */
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 1.余额
     *
     * @param content
     * @return
     */
    @CardTagRsp("amount")
    public static CardDetailXMT rspCardAmount(Content content, CardDetailXMT detail) {
        if (detail == null) {
            detail = new CardDetailXMT();
        }
        List<Command> commandList = content.getCommandList();
        String result = commandList.get(commandList.size() - 1).getResult();
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            // The hex is turned into bytes and the two status bytes are dropped. ByteUtil.toInt
            // then reads four bytes from offset 0 as the amount, which is stored as a decimal
            // string.
            byte[] datas = ByteUtil.toByteArray(result);
            byte[] moneyBuf = new byte[datas.length - 2];
            System.arraycopy(datas, 0, moneyBuf, 0, moneyBuf.length);
            detail.setAmount(Integer.toString(ByteUtil.toInt(moneyBuf, 0, 4)));
        }

        return detail;
    }

    /**
     * 2.基础信息
     *
     * @param _content
     * @return
     */
    @CardTagRsp("baseinfo")
    public static CardDetailXMT rspCardBaseInfo(Content _content, CardDetailXMT detail, List<String> reqTags) {
        List<Command> commandList = _content.getCommandList();
        if (detail == null) {
            detail = new CardDetailXMT();
        }
        // Responses are checked in send order, select responses included. The first one that is
        // empty, lacks "9000" or is under 20 characters stops the loop, and every later response
        // is ignored.
        for (Command command : commandList) {
            String apdu = command.getCommand();
            String result = command.getResult();
            //判断结果是否以"9000"状态结束
            if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 20) {
                break;
            }
            // The end date is at characters 16 to 24 of the CODE_1 response. When enddate is not
            // requested, that response falls into the next branch, which does not match it.
            if (reqTags.contains("enddate") && APDU_COMMAND_CODE_1.equalsIgnoreCase(apdu)) {
                detail.setEndDate(result.substring(16, 24));
            } else if (APDU_COMMAND_CODE_2.equalsIgnoreCase(apdu)) {
                // The CODE_2 response carries the card number at characters 40 to 56 and the start
                // date at 56 to 64.
                if (reqTags.contains("cardnum")) {
                    detail.setCardNum(result.substring(40, 56));
                }
                if (reqTags.contains("startdate")) {
                    detail.setStartDate(result.substring(56, 64));
                }
                int checkValue = -1;
                try {
                    // Characters 12 to 14, parsed as decimal, pick the check value: "01" gives
                    // 1011, "02" gives 0 and "03" gives 1013. Any other number keeps -1, and
                    // non-digits such as "0A" throw, get logged and also keep -1.
                    int cityCode = Integer.parseInt(result.substring(12, 14));
                    switch (cityCode) {
                        case 1:
                            checkValue = 1011;
                            break;
                        case 2:
                            checkValue = 0;
                            break;
                        case 3:
                            checkValue = 1013;
                            break;
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "error :" + e);
                }
                // Set for every CODE_2 response, whichever tags were requested.
                detail.setCheckValue(checkValue);
            }
        }
        return detail;
    }

    /**
     * 3.交易记录
     *
     * @param cardContent
     * @return
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content cardContent) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = cardContent.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // A result of only zeros and "9000" ends the scan, as does any failed read, so no
                // records after the first empty or failed one are parsed.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    break;
                }
                CardTransactionBean transactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(transactionBean);
            } else {
                break;
            }
        }
        return transList;
    }

    /**
     * 4.卡所属站点
     *
     * @param content
     * @param detail
     * @return
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detail) {
        return ApduConstants.getStationResponse(content, detail);
    }
}
