/*
 * Builds the APDU commands for one card applet and turns the card's hex replies into a detail bean
 * or a list of transaction beans. Each @CardTagReq method makes the command for a tag, and the
 * @CardTagRsp method with the same tag reads the replies back out of the returned Content.
 * presetAPDUs supplies the select commands. The amount and base-info handlers read only the last
 * command's result, so they need their own request to be the final entry.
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

@CardId("A00000063201010557004841494E414E")
public class QueryCardHnt {

    private static final String TAG = "QueryCardHnt";

    /**
     * The AID select comes first in the list so that the following file select applies within that
     * applet.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A00000063201010557004841494E414E"),
                "00A4000002DF02"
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
        // Builds ten read-record commands. The '#' in the template is replaced by ByteUtil.int2Hex
        // of the 1-based index, so i = 0 asks for record 1 and i = 9 asks for record 10.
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
            // Drops the two-byte status word, which is four hex digits. Example: "000003E89000"
            // becomes "000003E8", which parses to 1000 and is stored as "1000". The cut below
            // needs at least eight data digits.
            amountString = amountString.substring(0, amountString.length() - 4);
            //金额不超过四个字节
            amountString = amountString.substring(0, 8);
            try {
                long amountDec = Long.parseLong(amountString, 16);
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
        Command baseInfoCommand = commands.get(commands.size() - 1);
        String allLog = baseInfoCommand.getResult();
        // The fields are read at fixed hex offsets: card number at 21–39, start date at 40–47 and
        // end date at 48–55. Each is filled only when its id is in ownReqIds.
        if (!TextUtils.isEmpty(allLog) && allLog.endsWith("9000") && allLog.length() >= 20) {
            if (ownReqIds.contains("cardnum")) {
                String cardNum = allLog.substring(21, 40);
                bean.setCardNum(cardNum);
            }

            if (ownReqIds.contains("startdate")) {
                String startDate = allLog.substring(40, 48);
                bean.setStartDate(startDate);
            }

            if (ownReqIds.contains("enddate")) {
                String endDate = allLog.substring(48, 56);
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
            // The first result that ApduUtil.execSuc rejects ends the list, so no later record is
            // parsed.
            if (!ApduUtil.execSuc(log)) {
                break;
            }

            // Select commands also carry results, so they are skipped here rather than parsed as
            // records.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // A record that is all zeros apart from the status word, such as "000000009000",
            // reduces to "9" and marks the end of the stored records.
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
