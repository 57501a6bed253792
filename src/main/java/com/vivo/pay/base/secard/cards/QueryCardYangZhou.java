/*
 * Reads a transit card applet. presetAPDUs selects the applet by its AID. Each @CardTagReq method
 * builds the command Content for one tag, and the @CardTagRsp method with the same tag string
 * parses the card's results from a Content into a CardDetailBean or a transaction list. The
 * parsers find their result either by matching the command text or by taking the last command in
 * the list. HCI event records go to a shared helper together with this card's AID.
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
 * 扬州通
 */
@CardId("A0000006320101053000300101013120")
public class QueryCardYangZhou {
    private static final String TAG = "QueryCardYangZhou";

    @CardHciTag
    public static HciData parseHci(String transRecord) {
        // The raw event record is handed to the shared helper along with this card's AID.
        return CardCommonParserUtils.parserKeWeiCommonHciData(transRecord, "A0000006320101053000300101013120");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        // This is a single select command; none of the tag requests below carries a select of its
        // own.
        List<String> command = Arrays.asList(ApduUtil.selectAid("A0000006320101053000300101013120"));
        return new Content(command);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean instanceInfo, List<String> needTag) {
        // A null bean is replaced with a new one, so callers may pass null; an existing bean is
        // updated in place and returned.
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // The response is matched by command text rather than by position, so it can sit
            // anywhere in the list, and other commands are ignored.
            if ("00B0950000".equalsIgnoreCase(command.getCommand())) {
                // At least 56 hex characters are needed because the end date is read up to
                // character 56. A failed or short response ends the loop, and the bean comes back
                // without these fields.
                if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 56) {
                    break;
                }
                if (needTag.contains("cardnum")) {
                    // The card number is the 19 hex characters from index 21 up to 40.
                    instanceInfo.setCardNum(result.substring(21, 40));
                }
                if (needTag.contains("startdate")) {
                    // Characters 40 to 48 hold response bytes 20 to 23, and characters 48 to 56
                    // below hold bytes 24 to 27.
                    instanceInfo.setStartDate(result.substring(20 * 2, 24 * 2));
                }
                if (needTag.contains("enddate")) {
                    instanceInfo.setEndDate(result.substring(24 * 2, 28 * 2));
                }
            }
        }
        return instanceInfo;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        final int MAX_COUNT = 10;
        List<String> command = new ArrayList<>();
        // 读取记录 1~10
        for (int i = 0; i < MAX_COUNT; i++) {
            // The '#' in the template is replaced with ByteUtil.int2Hex of the record number.
            command.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(command);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionList = new ArrayList<>();
        CardTransactionBean bean;
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // The first failed response ends parsing, so later records are dropped even if they
            // succeeded.
            if (!ApduUtil.execSuc(result)) {
                break;
            } else if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // For example, "000000009000" is left as "9" once its zeros are removed, so an
            // all-zero record stops the list at that point. Any nonzero data digit leaves more
            // than "9".
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //判断是否为空记录
                break;
            }
            bean = CardCommonParserUtils.parserCommonTransRecord(result);
            transactionList.add(bean);
        }
        return transactionList;
    }

    /**
     * 读取余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean instanceInfo) {
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        List<Command> commandList = content.getCommandList();
        // Only the last command's result is read, so the balance request must be the final command
        // in the Content.
        String tempStr = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(tempStr)) {
            try {
                // The first 8 hex characters are the balance: "000003E89000" gives 0x3E8, stored
                // as "1000". A result too short for the substring throws inside the try, is
                // logged, and leaves the amount unset.
                int amount = (int) Long.parseLong(tempStr.substring(0, 8), 16);
                instanceInfo.setAmount(String.format("%d", amount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return instanceInfo;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean card) {
        // Station parsing is shared with the other cards through ApduConstants.
        return ApduConstants.getStationResponse(content, card);
    }
}
