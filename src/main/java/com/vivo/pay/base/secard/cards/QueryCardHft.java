/*
 * Queries a card application whose select sequence is two commands: the AID select from @CardId
 * followed by 00A40000023F01. Request methods return Content of hex APDU strings per tag, and the
 * matching response methods read the results on the Command list. Those results fill a
 * CardDetailBean or a list of CardTransactionBean. Unlike the other classes here, the card number
 * is an 8-character slice. Transaction parsing stops at the first failed or all-zero response.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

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

@CardId("A0000000032300869807010000000000")
public class QueryCardHft {

    @CardPreApdu
    public static Content presetAPDUs(){
        // Kept in list order: the AID select comes first, then 00A40000023F01. The latter begins
        // with the 00A40 prefix that the transaction parser skips.
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A0000000032300869807010000000000"),
                "00A40000023F01"
        );
        return new Content(commands);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return  new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return  new Content("00B0950000");
    }

    /**
     * 获取记录
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        // The # placeholder takes int2Hex(1) through int2Hex(10), giving ten commands in that
        // order.
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String hex = "00B2#C400".replace("#",ByteUtil.int2Hex(i+1));
            commands.add(hex);
        }
        return new Content(commands);
    }

    /**
     * 获取站点
     */
    @CardTagReq("station")
    public static Content reqStation() {
         return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        // A null bean is replaced by a new one. The command list must not be empty, or get(size -
        // 1) throws.
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        String result = commandList.get(size - 1).getResult();
        // Accepted only with the 9000 suffix. All but the last two decoded bytes go to
        // ByteUtil.toInt, and its result is stored as a decimal string; other results leave the
        // amount unchanged.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            byte[] temp = ByteUtil.toByteArray(result);
            byte[] needByte = new byte[temp.length - 2];
            System.arraycopy(temp, 0, needByte, 0, needByte.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(needByte, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean, List<String> baseInfo) {
        // Reads the result before the null check; neither step depends on the other. An empty list
        // still throws on get(size - 1).
        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        String result = commandList.get(size - 1).getResult();
        if(cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        // Only 20 characters are checked, yet the fields read up to indexes 40, 48 and 56. Fields
        // not named in baseInfo keep their values.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            if (baseInfo.contains("cardnum")) {
                // Card number is the 8 characters from index 32 to 40.
                cardDetailBean.setCardNum(result.substring(32, 40));
            }

            if (baseInfo.contains("startdate")) {
                cardDetailBean.setStartDate(result.substring(40, 48));
            }

            if (baseInfo.contains("enddate")) {
                cardDetailBean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            // A failed command ends the loop, and so does a response of zeros and one 9 such as
            // 000000009000. Successful commands beginning with 00A40 are skipped instead.
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    break;
                }

                CardTransactionBean parserCommonTransRecord = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(parserCommonTransRecord);
            } else {
                //execfail
                break;
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {

        return ApduConstants.getStationResponse(content, bean);
    }
}
