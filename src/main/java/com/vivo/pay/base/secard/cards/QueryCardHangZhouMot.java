/*
 * Describes one card application, identified by the AID in @CardId, as request builders and
 * response parsers paired by tag strings: amount, baseinfo, transaction and station. Each request
 * method returns a Content of hex APDU strings, and the response method with the same tag reads
 * the results stored on that Content's Command list. Those results fill a CardDetailBean or build
 * a list of CardTransactionBean. Every member is static and no mutable state is shared.
 */
package com.vivo.pay.base.secard.cards;

import android.annotation.SuppressLint;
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
import java.util.Collections;
import java.util.List;

@CardId("A0000006320101053100000048616E67")
public class QueryCardHangZhouMot {

    /**
     * Log tag, used only by the debug log of the base-info response.
     */
    private static final String TAG = "QueryCardHangZhouMot";

    @CardPreApdu
    public static Content presetAPDUs(){
        List<String> commands = Collections.singletonList(ApduUtil.selectAid("A0000006320101053100000048616E67"));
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
        // Builds ten commands by putting int2Hex(1) through int2Hex(10) in place of #. Each is
        // added with the pattern .*$, which as a regular expression matches any text.
        Content content = new Content();
        for (int i = 0; i < 10; i++) {
            String hex = "00B2#C400".replace("#",ByteUtil.int2Hex(i+1));
            content.addCommand(hex,".*$");
        }
        return content;
    }

    /**
     * 获取站点
     */
    @CardTagReq("station")
    public static Content reqStation() {
         return new Content("00B201F400");
    }

    /**
     * Silences the lint warning for the String.format call below, which formats with the default
     * locale.
     */
    @SuppressLint("DefaultLocale")
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        // A null bean is replaced by a new one, so the result is never null.
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        // The command list must not be empty, or get(size - 1) throws.
        int size = commandList.size();
        // 取最后的一个指令的响应数据
        String result =commandList.get(size - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            // Drops the trailing four hex characters and keeps the first eight (four bytes), so
            // 000003E89000 gives 000003E8. Responses shorter than twelve characters make substring
            // throw.
            String amount =result.substring(0, result.length()-4).substring(0,8);
            // The hex is read as a long and cast to int, so 000003E8 gives 1000 and FFFFFFFF gives
            // -1.
            cardDetailBean.setAmount(String.format("%d",(int)Long.parseLong(amount, 16)));
        }
        return cardDetailBean;
    }

    /**
     * 卡基本信息获取。
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean, List<String> baseInfo) {
        if(cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        // 取最后的一个指令的响应数据
        String result = commandList.get(size - 1).getResult();

        // The response needs the 9000 suffix and at least 20 characters, while the three fields
        // read up to indexes 40, 48 and 56.
        if (!TextUtils.isEmpty(result)
                && result.endsWith("9000")
                && result.length() >= 20) {
            LogUtil2.d(TAG, "rspCardBaseInfo result = " + result);
            // Only fields named in baseInfo are written, and the others keep their existing
            // values. The card number is the 19 characters from index 21.
            if(baseInfo.contains("cardnum")) {
                cardDetailBean.setCardNum(result.substring(21, 40));
            }

            if(baseInfo.contains("startdate")) {
                cardDetailBean.setStartDate(result.substring(40, 48));
            }

            if(baseInfo.contains("enddate")) {
                cardDetailBean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        // A failing result is only skipped, not a stop, so later records are still parsed.
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // Removing every 0 leaves exactly 9 for a response made of zeros and a single 9,
                // such as 000000009000, and that response is skipped.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    continue;
                }
                CardTransactionBean parserCommonTransRecord = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(parserCommonTransRecord);
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }


}
