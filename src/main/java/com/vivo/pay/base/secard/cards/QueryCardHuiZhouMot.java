/*
 * Builds the APDU commands for one card applet and parses the card's replies into detail and
 * transaction beans. HCI strings are handed to LntHciUtil with this applet's AID. Request and
 * response methods are paired by the tag string in their annotations, and presetAPDUs sends only
 * the AID select. The amount and base-info handlers read only the last command's result, so they
 * need their own request to be the final entry. The transaction handler walks every result in
 * order.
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

@CardId("A0000006320101055800027859500101")
public class QueryCardHuiZhouMot {

    private static final String TAG = "QueryCardHuiZhouMot";

    @CardHciTag
    public static HciData parseHci(String hci) {
        return LntHciUtil.getHciData(hci, "A0000006320101055800027859500101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A0000006320101055800027859500101")
        );
        return new Content(commands);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // The '#' in the template becomes the hex form of record numbers 1 to 10, one read
            // command per record.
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
        String baseinfo = commands.get(commands.size() - 1).getResult();
        if (!TextUtils.isEmpty(baseinfo)) {
            if (baseinfo.endsWith("9000")) {
                // The hex reply is turned into bytes, so the two status bytes correspond to the
                // last four hex digits. Only replies ending in "9000" are decoded; any other reply
                // leaves the amount unset.
                byte[] response = ByteUtil.toByteArray(baseinfo);
                // 去掉末尾两字节状态字
                int dataLength = response.length - 2;
                byte[] data = new byte[dataLength];//数据
                System.arraycopy(response, 0, data, 0, dataLength);
                // The amount is the first four data bytes, converted by ByteUtil.toInt and written
                // in decimal. Data shorter than four bytes depends on how toInt handles it.
                String amount = Integer.toString(ByteUtil.toInt(data, 0, 4));
                bean.setAmount(amount);
            }
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean bean, List<String> ownReqIds) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        Command baseInfoCommand = commands.get(commands.size() - 1);
        String baseInfo = baseInfoCommand.getResult();
        // Fields are read at fixed hex offsets: card number at 21–39, start date at 40–47 and end
        // date at 48–55. Each is filled only when its id is in ownReqIds.
        if (!TextUtils.isEmpty(baseInfo) && baseInfo.endsWith("9000") && baseInfo.length() >= 20) {
            if (ownReqIds.contains("cardnum")) {
                String cardNum = baseInfo.substring(21, 40);
                bean.setCardNum(cardNum);
            }

            if (ownReqIds.contains("startdate")) {
                String startDate = baseInfo.substring(40, 48);
                bean.setStartDate(startDate);
            }

            if (ownReqIds.contains("enddate")) {
                String endDate = baseInfo.substring(48, 56);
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
            // Records are taken in request order, and the first result that ApduUtil.execSuc
            // rejects ends the list, so later records are never parsed.
            if (!ApduUtil.execSuc(log)) {
                break;
            }

            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // A record that is all zeros apart from the status word, such as "000000009000",
            // reduces to "9" and marks the end of the stored records.
            String temp = log.replaceAll("0", "");
            if ("9".equalsIgnoreCase(temp)) {
                break;
            }

            // Each accepted raw record is logged before parsing, so a parsing problem can be
            // traced back to its hex input.
            LogUtil.log( "rspCardTransction:" + log);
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
