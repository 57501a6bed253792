/*
 * Builds the APDU commands for one card applet and parses the card's replies into detail and
 * transaction beans. Request and response methods are paired by the tag string in their
 * annotations. presetAPDUs sends only the AID select. HCI parsing is handed to the shared
 * CardCommonParserUtils routine together with this applet's AID. Unlike the amount handler, the
 * base-info handler scans every command for its own read instead of trusting the last entry.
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

@CardId("A0000006320101053000300101453080")
public class QueryCardHuaiAn {

    private static final String TAG = "QueryCardHuaiAn";

    @CardHciTag
    public static HciData parseHci(String hci) {
        return CardCommonParserUtils.parserKeWeiCommonHciData(hci,
                "A0000006320101053000300101453080");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053000300101453080")
        );
        return new Content(commands);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(commands);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        Command amountCommand = commands.get(commands.size() - 1);
        String amountString = amountCommand.getResult();
        if (ApduUtil.execSuc(amountString)) {
            try {
                // The status word is not stripped here; the first eight hex digits of the raw
                // reply are taken directly. Example: "000003E89000" gives "000003E8", which is
                // 1000 and is stored as "1000".
                long amountDec = Long.parseLong(amountString.substring(0, 8), 16);
                String amountFormatString = String.format("%d", (int) amountDec);
                bean.setAmount(amountFormatString);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> ownReqIds) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            String infoString = command.getResult();
            // The result is matched to the base-info read by its command text, case-insensitively,
            // so select results in the same list are skipped.
            if (!"00B0950000".equalsIgnoreCase(command.getCommand())) {
                continue;
            }

            // The 56-character minimum covers every offset read below. Those are the card number
            // at 21–39, the start date at 40–47 and the end date at 48–55, so none of the
            // substring calls can go out of range.
            if (TextUtils.isEmpty(infoString) || !infoString.endsWith("9000") || infoString.length() < 56) {
                break;
            }

            if (ownReqIds.contains("cardnum")) {
                String cardNum = infoString.substring(21, 40);
                bean.setCardNum(cardNum);
            }

            if (ownReqIds.contains("startdate")) {
                String startDate = infoString.substring(40, 48);
                bean.setStartDate(startDate);
            }

            if (ownReqIds.contains("enddate")) {
                String endDate = infoString.substring(48, 56);
                bean.setEndDate(endDate);
            }
        }

        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> beans = new ArrayList<>();

        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            String log = command.getResult();
            // The first result rejected by ApduUtil.execSuc stops the loop. Select results are
            // skipped, and an all-zero record such as "000000009000" reduces to "9" and also ends
            // the list.
            if (!ApduUtil.execSuc(log)) {
                break;
            }

            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            String temp = log.replaceAll("0", "");
            if ("9".equalsIgnoreCase(temp)) {
                break;
            }

            CardTransactionBean bean = CardCommonParserUtils.parserCommonTransRecord(log);
            beans.add(bean);
        }
        return beans;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }


}
