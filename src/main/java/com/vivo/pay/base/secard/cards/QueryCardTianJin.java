/*
 * Holds the queries for the card application whose AID is in @CardId. presetAPDUs selects only
 * that AID, and each request method sends fixed commands for the amount, baseinfo, transaction or
 * station tag. The amount and base-info parsers read only the last command's result. The
 * transaction parser checks every command and skips failed, select and all-zero results rather
 * than stopping at them.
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

@CardId(value = "A00000063201010511215449414E4A49")
public class QueryCardTianJin {

    private static final String TAG = "QueryCardTianJin";

    @CardPreApdu
    public static Content presetAPDUs() {
        // The only preset command is the select for this card's AID.
        List<String> apduList = Arrays.asList(ApduUtil.selectAid("A00000063201010511215449414E4A49"));
        return new Content(apduList);
    }

    /**
     * ***********************************************
     * 01 余额查询
     * ***********************************************
     */

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> allCommand = content.getCommandList();

        //如果是9000为全部查询成功
        String amount = allCommand.get(allCommand.size() - 1).getResult();
        if (ApduUtil.execSuc(amount)) {
            // Strips the four-character status word, then keeps the first eight hex characters;
            // for example, 000001F49000 gives 000001F4, which parses to 500. Short or non-hex
            // results throw, and the exception is only logged.
            amount = amount.substring(0, amount.length() - 4);
            amount = amount.substring(0, 8);
            try {
                cardDetailBean.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return cardDetailBean;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /***********************************************
     * 03 卡信息查询
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean,
                                                 List<String> filteredBaseInfo) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String rsp = commandList.get(commandList.size() - 1).getResult();
        // Only a response that ends in 9000 and is at least 20 characters long is parsed.
        if (!TextUtils.isEmpty(rsp) && rsp.endsWith("9000") && rsp.length() >= 20) {
            if (filteredBaseInfo.contains("cardnum")) {
                // The card number is the nineteen characters from index 21 to 39. The dates come
                // from 40 to 47 and 48 to 55.
                cardDetailBean.setCardNum(rsp.substring(21, 40));
            }
            if (filteredBaseInfo.contains("startdate"))
                cardDetailBean.setStartDate(rsp.substring(40, 48));
            if (filteredBaseInfo.contains("enddate"))
                cardDetailBean.setEndDate(rsp.substring(48, 56));
        }
        return cardDetailBean;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // A fixed read command whose last result rspCardBaseInfo parses.
        return new Content("00B0950000");
    }

    /**
     * 04 交易记录
     *******************************************************/
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();

        // Ten commands for records 1 to 10 with the C4 template. Each is paired with the pattern
        // .*$, which any response text matches.
        for (int i = 0; i < 10; i++) {
            String s = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            content.addCommand(s, ".*$");
        }

        return content;
    }

    /**
     * @param content
     * @return 交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                // A failed read is skipped rather than ending the loop, so later records are still
                // parsed.
                continue;
            }

            String req = command.getCommand();
            if (req.startsWith("00A40")) {
                continue;
            }

            //无交易时，记录全是0
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // Empty records are skipped, not treated as the end of the history.
                continue;
            }

            // Each surviving record goes through the shared parser in command order.
            CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
            transList.add(cardTransactionBean);
        }
        return transList;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        // The same fixed station read as the other cards, parsed by
        // ApduConstants.getStationResponse.
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }
}
