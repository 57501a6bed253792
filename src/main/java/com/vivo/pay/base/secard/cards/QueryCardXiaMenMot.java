/*
 * Reads balance, base info, transaction records and station from one transit card applet through
 * hex APDU strings. presetAPDUs selects the applet first. Each CardTagReq method then supplies the
 * commands for a tag, and the CardTagRsp method of the same tag turns the results carried back in
 * that Content into a CardDetailBean or a list of records. No state is shared between the static
 * methods. Amount and base info rely on the last command's result only, while transactions are
 * gathered from every command.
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
 * 厦门摩托汗
 * */
@CardId("A00000063201010539305849414D454E")
public class QueryCardXiaMenMot {

    private static final String TAG = "QueryCardXiaMenMot";

    /**
     * 前置指令
     *
     * @return
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        // The same AID as in @CardId, so the applet selected is the one this class is registered
        // under.
        List<String> apduCodes = Arrays.asList(
                ApduUtil.selectAid("A00000063201010539305849414D454E")//福建摩托汗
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
        Content _content = new Content();
        // Ten reads are queued, one per record from 1 to 10, with ByteUtil.int2Hex filling the "#"
        // slot.
        for (int index = 0; index < 10; index++) {
            String apdu = "00B2#C400";
            apdu = apdu.replace("#", ByteUtil.int2Hex(index + 1));
            // As a regular expression, ".*$" accepts any response text.
            _content.addCommand(apdu, ".*$");
        }

        return _content;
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
     * @param detail
     * @return
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detail) {
        if (null == detail) {
            detail = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String result = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            // The last four characters, the status word, are cut off, and only eight hex
            // characters remain. For example, "0000271090 00" without the space gives "00002710",
            // which is 10000 in decimal. Fewer than eight data characters makes this substring
            // throw outside the try.
            String amount = result.substring(0, result.length() - 4);
            amount = amount.substring(0, 8);//截取，是否有可能出现返回数据不统一？？？
            try {
                detail.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                // A parse failure is only logged, so the amount on detail keeps its earlier value.
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return detail;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detail, List<String> restags) {
        if (null == detail) {
            detail = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String result = commandList.get(commandList.size() - 1).getResult();
        // Offsets are counted in hex characters of the last result: card number 21 up to 40, start
        // date 40 up to 48, end date 48 up to 56. Each is copied only when restags names it.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            if (restags.contains("cardnum")) {
                detail.setCardNum(result.substring(21, 40));
            }
            if (restags.contains("startdate")) {
                detail.setStartDate(result.substring(40, 48));
            }
            if (restags.contains("enddate")) {
                detail.setEndDate(result.substring(48, 56));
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
                // A command beginning with "00A40" is passed over even on success, keeping select
                // replies out of the record list.
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // After all '0' characters are removed, "9" remains only for a result of zeros and
                // "9000", such as "9000" itself. That marks an empty record, which is skipped.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    continue;
                }
                CardTransactionBean transactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(transactionBean);
            } else {
                // An unsuccessful read is ignored and the loop moves to the next command, so gaps
                // do not stop later records from being parsed.
                continue;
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
        // Station parsing is handed entirely to ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, detail);
    }
}
