/*
 * Answers balance, card-info, transaction and station queries for the card application named in
 * @CardId by building APDU command strings and parsing the card's hex results back into beans.
 * presetAPDUs selects the application. Each @CardTagReq method then builds the commands for one
 * tag, and the @CardTagRsp method with the same tag reads the results out of the Content it is
 * given. The transaction handler skips failed, select and empty results rather than stopping at
 * them.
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

@CardId("A000000632010105341047414E5A484F")
public class QueryCardGanZhouMot {
    private static final String TAG = "QueryCardGanZhouMot";

    @CardPreApdu
    public static Content presetAPDUs() {
        // Must equal the @CardId value so the select command targets the same application the
        // class is registered under.
        String CARD_ID_VALUE = "A000000632010105341047414E5A484F";
        List<String> presetAPDUs = Arrays.asList(
                ApduUtil.selectAid(CARD_ID_VALUE));
        return new Content(presetAPDUs);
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
        String COMMAND_TRANS_RECORD = "00B2#C400";
        String COMMAND_TRANS_REPLACE_STR = "#";
        Content content = new Content();
        int recordCount = 10;
        for (int i = 0; i < recordCount; i++) {
            // Fills the placeholder with ByteUtil.int2Hex of i + 1, so the loop produces one read
            // command per record index 1 through 10; no index 0 is requested.
            String cmd = COMMAND_TRANS_RECORD.replace(COMMAND_TRANS_REPLACE_STR, ByteUtil.int2Hex(i+1));
            content.addCommand(cmd, ".*$");
        }
        return content;
    }


    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        final List<Command> commandList = content.getCommandList();
        // Only the last command's result is read, so any results of preset commands earlier in the
        // list are ignored.
        String amountStr = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(amountStr)) {
            // Drops the four-character status word, then keeps the first eight hex digits: for
            // 000003E89000 this leaves 000003E8, which parses to 1000 and is stored as the string
            // 1000.
            amountStr = amountStr.substring(0, amountStr.length() - 4);
            amountStr = amountStr.substring(0, 8);
            try {
                long leftAmount = Long.parseLong(amountStr, 16);
                detailBean.setAmount(String.format("%d", (int) leftAmount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detailBean, List<String> interestTags) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String response = commandList.get(commandList.size() - 1).getResult();
        // Fields are cut from fixed character offsets. A result that fails this check leaves
        // detailBean unchanged, and only tags listed in interestTags are written.
        if (!TextUtils.isEmpty(response) && response.endsWith("9000") && response.length() >= 20) {
            if (interestTags.contains("cardnum")) {
                // Takes nineteen characters starting at offset 21 as the card number; the two
                // dates follow at 40 and 48, eight characters each.
                detailBean.setCardNum(response.substring(21, 40));
            }
            if (interestTags.contains("startdate")) {
                detailBean.setStartDate(response.substring(40, 48));
            }
            if (interestTags.contains("enddate")) {
                detailBean.setEndDate(response.substring(48, 56));
            }
        }
        return detailBean;
    }


    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionBeans = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        // A record that is all zeros apart from its status word, such as 000000009000, reduces to
        // 9 once zeros are removed and is treated as empty.
        for (Command command1 : commandList) {
            String score = command1.getResult();
            // 跳过执行失败、选择指令和空记录，继续处理下一条交易记录
            if (!ApduUtil.execSuc(score) || command1.getCommand().startsWith("00A40")
                    || "9".equalsIgnoreCase(score.replaceAll("0",""))) {
                continue;
            }
            // Layout decoding is left to CardCommonParserUtils; this loop only filters which
            // results reach it.
            transactionBeans.add(CardCommonParserUtils.parserCommonTransRecord(score));
        }

        return transactionBeans;
    }


    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        // Station lookup is delegated entirely to the shared ApduConstants helper.
        return ApduConstants.getStationResponse(content, detailBean);
    }
}
