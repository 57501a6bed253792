/*
 * Answers balance, card-detail, transaction-history and station queries for one transit-card
 * applet, and reads its transaction event logs. presetAPDUs selects the applet. Each @CardTagReq
 * method builds the APDU strings for a tag, and the @CardTagRsp method with the same tag parses
 * the executed Content. HCI parsing and the station response are handed to shared helpers, and
 * this applet's AID is passed as the instance id. No state is kept beyond constants.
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
 * <p>Summary: 常州交通卡</p>
 */
@CardId("A0000006320101053000300101403040")
public class QueryCardChangZhou {
    private static final String TAG = "QueryCardChangZhou";

    /**
     * 添加预置指令 AID
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        //发送指令: 选择常州的AID
        List<String> commandList = Arrays.asList(new String[]{
                ApduUtil.selectAid("A0000006320101053000300101403040")});
        return new Content(commandList);
    }


    /**
     * 获取HciData
     *
     * @param log hci日志
     */
    @CardHciTag
    public static HciData parseHci(String log) {
        // parserKeWeiCommonHciData does all of the parsing; this AID is passed so that the result
        // carries it.
        return CardCommonParserUtils.parserKeWeiCommonHciData(log, "A0000006320101053000300101403040");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content data, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = data.getCommandList();
        // Only the last command's result is parsed, so the balance command must be the last one
        // executed.
        String resultText = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(resultText)) {
            // The first eight hex digits are parsed as the balance, and the trailing status word
            // is ignored. For example, "000003E89000" gives "1000". Parse errors are only logged.
            String amount = resultText.substring(0, 8);
            try {
                long longAmount = Long.parseLong(amount, 16);
                cardDetailBean.setAmount(String.format("%d", (int) longAmount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardDetailBean;
    }


    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }


    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content data, CardDetailBean cardDetailBean, List<String> info) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = data.getCommandList();
        // Card details come from the last result only; the command text is not checked here.
        String resultText = commands.get(commands.size() - 1).getResult();
        // A response that is empty, lacks 9000 or is shorter than 56 characters leaves the bean
        // untouched. Otherwise the card number is characters 21 to 40, the start date 40 to 48 and
        // the end date 48 to 56, each set only when named in info.
        if (!TextUtils.isEmpty(resultText) && resultText.endsWith("9000") && resultText.length() >= 56) {
            if (info.contains("cardnum")) {
                cardDetailBean.setCardNum(resultText.substring(21, 40));
            }
            if (info.contains("startdate")) {
                cardDetailBean.setStartDate(resultText.substring(40, 48));
            }
            if (info.contains("enddate")) {
                cardDetailBean.setEndDate(resultText.substring(48, 56));
            }
        }

        return cardDetailBean;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Builds ten read-record commands for records 1 to 10, with # replaced by the hex form
            // of i+1.
            list.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(list);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content data) {
        List<CardTransactionBean> list = new ArrayList<>();
        for (Command command : data.getCommandList()) {
            String result = command.getResult();
            // The first failed response ends the list. Select responses are skipped, and an
            // all-zero record with 9000, which reduces to "9", also ends the list.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            String trim = result.replaceAll("0", "");
            if ("9".equalsIgnoreCase(trim)) {
                break;
            }
            list.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content data, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(data, cardDetailBean);
    }
}
