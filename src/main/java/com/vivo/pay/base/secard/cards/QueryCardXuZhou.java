/*
 * Reads a transit card applet with hex APDU strings and parses its HCI data. parseHci passes the
 * HCI string and this applet's AID to a shared parser. presetAPDUs selects the same AID before the
 * CardTagReq commands run, and each CardTagRsp method parses the results returned for its tag. The
 * base info parser finds its response by command text, while the amount parser uses the last
 * result. Transaction parsing stops at the first empty or failed record, and the static methods
 * share no state.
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

/**
 * 徐州公交Kewei
 */
@CardId("A0000006320101053000300101463030")
public class QueryCardXuZhou {

    private static final String TAG = "QueryCardXuZhou";

    /**
     * 0.HCI
     *
     * @param hci
     * @return
     */
    @CardHciTag
    public static HciData parseHci(String hci) {
        // The AID passed here must stay equal to the @CardId value and to the one selected in
        // presetAPDUs.
        return CardCommonParserUtils.parserKeWeiCommonHciData(hci, "A0000006320101053000300101463030");
    }

    /**
     * 前置指令
     *
     * @return
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apduCodes = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053000300101463030")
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
        return new Content("00B0950000");
    }

    /**
     * 3.交易记录
     *
     * @return
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> _list = new ArrayList<String>();
        // Ten record reads, numbered 1 to 10, with ByteUtil.int2Hex replacing "#".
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
     * @param cardContent
     * @return
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content cardContent, CardDetailBean detail) {
        if (null == detail) {
            detail = new CardDetailBean();
        }
        List<Command> commandList = cardContent.getCommandList();
        String lastResult = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(lastResult)) {
            // The amount is the first eight hex characters, taken without stripping the status
            // word first. For example, "000003E89000" gives "000003E8", stored as "1000". Fewer
            // than eight characters throws, because this substring sits outside the try.
            String amount = lastResult.substring(0, 8);
            try {
                detail.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                // Invalid hex is logged and the amount is left unset.
                LogUtil2.e(TAG, "error :" + e);
            }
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
    public static CardDetailBean rspCardBaseInfo(Content _content, CardDetailBean detail, List<String> responseTags) {
        List<Command> commandList = _content.getCommandList();
        if (null == detail) {
            detail = new CardDetailBean();
        }
        for (Command cmd : commandList) {
            String apdu = cmd.getCommand();
            String result = cmd.getResult();
            // Only the response to this exact read, compared case-insensitively, is parsed;
            // results of other commands in the Content are passed over.
            if ("00B0950000".equalsIgnoreCase(apdu)) {
                // The 56-character minimum covers the highest offset read below. A failed or short
                // response ends the loop, leaving fields unset.
                if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 56) {
                    break;
                }
                // The card number is at characters 21 to 40, the start date at 40 to 48 and the
                // end date at 48 to 56. Each is copied only when its tag is requested.
                if (responseTags.contains("cardnum")) {
                    detail.setCardNum(result.substring(21, 40));
                }
                if (responseTags.contains("startdate")) {
                    detail.setStartDate(result.substring(40, 48));
                }
                if (responseTags.contains("enddate")) {
                    detail.setEndDate(result.substring(48, 56));
                }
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
                // Successful commands starting with "00A40" are skipped, so select replies are
                // never parsed as records.
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // A result of only zeros and "9000" marks an empty record. It ends the scan, as a
                // failed read does, so later records are dropped.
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
        // Station parsing is left to ApduConstants.getStationResponse with the same Content and
        // detail.
        return ApduConstants.getStationResponse(content,detail);
    }
}
