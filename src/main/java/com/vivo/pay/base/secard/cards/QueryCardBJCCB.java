/*
 * Card-query hooks for the card in @CardId, written as static annotated methods that
 * CardQueryEngine calls by reflection. Request methods return Content with fixed command strings;
 * response methods read the hex result strings of the executed Content, which end in a
 * four-character status word. parseHci builds HciData from fixed character positions of an HCI
 * string.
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
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CardQueryEngine rejects any instance ID that differs from this value ignoring case; the same ID
 * is selected in presetAPDUs and stored into HciData.
 */
@CardId("A0000006320101050101100020080401")
public class QueryCardBJCCB {

    /**
     * 选择卡应用
     */
    @CardPreApdu()
    public static Content presetAPDUs() {
        List<String> listApdu = Arrays.asList(
                ApduUtil.selectAid("A0000006320101050101100020080401")
        );
        return new Content(listApdu);
    }

    /**
     * 请求余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        List<String> listApdu = Arrays.asList(
                "805C050210"
        );
        return new Content(listApdu);
    }

    /**
     * 请求卡号、卡有效期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        List<String> listApdu = Arrays.asList(
                "00B095001E"
        );
        return new Content(listApdu);
    }

    /**
     * Ten record reads for records 1 to 10, with ByteUtil.int2Hex(i + 1) replacing the #
     * placeholder.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        int nRecord = 10;
        List<String> listApdu = new ArrayList<>();
        for (int i = 0; i < nRecord; i++) {
            String apdu = "00B2#C417".replace("#", ByteUtil.int2Hex(i + 1));
            listApdu.add(apdu);
        }
        return new Content(listApdu);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content responseAPDUs, CardDetailBean detailBean) {
        if (null == detailBean) {
            detailBean = new CardDetailBean();
        }
        List<Command> listCmd = responseAPDUs.getCommandList();
        // Only the last command's result is used; preset commands sharing the first batch come
        // before it.
        String result = listCmd.get(listCmd.size() - 1).getResult();
        if (ApduUtil.execSuc(result) && result.length() >= 4 + 4 + 8 + 8) {
            String lastAmount = result.substring(0, 8);
            String currentTrans = result.substring(8 + 8, 8 + 8 + 8);
            // Balance is the hex field at 0–8 minus the one at 16–24, e.g. 000003E8 (1000) minus
            // 00000064 (100) gives 900; the cast keeps the low 32 bits, and results under 24
            // characters leave the amount unset.
            int amount = (int) (Long.parseLong(lastAmount, 16) - Long.parseLong(currentTrans, 16));
            detailBean.setAmount(String.format("%d", amount));
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content responseAPDUs, CardDetailBean detailBean, List<String> businessFilter) {
        List<Command> listCmd = responseAPDUs.getCommandList();
        // With no commands a fresh bean is returned, dropping fields earlier tags put into
        // detailBean.
        if (listCmd == null || listCmd.isEmpty()) {
            return new CardDetailBean();
        }
        Command cmdInfo = listCmd.get(listCmd.size() - 1);
        String result = cmdInfo.getResult();
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        // The result must end in 9000 and hold at least 40 characters; number is characters 21–40,
        // start date 40–48, end date 48–56, each set only when named in businessFilter, which must
        // be non-null.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            if (result.length() >= 21 + 19) {
                if (businessFilter.contains("cardnum")) {
                    detailBean.setCardNum(result.substring(21, 21 + 19));
                }
                if (businessFilter.contains("startdate")) {
                    detailBean.setStartDate(result.substring(21 + 19, 21 + 19 + 8));
                }
                if (businessFilter.contains("enddate")) {
                    detailBean.setEndDate(result.substring(21 + 19 + 8, 21 + 19 + 8 + 8));
                }
            }
        }
        return detailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content responseAPDUs) {
        List<CardTransactionBean> listTrans = new ArrayList<CardTransactionBean>();

        List<Command> listCmd = responseAPDUs.getCommandList();
        String result;
        for (Command command : listCmd) {
            result = command.getResult();
            // Reading stops at the first result execSuc rejects, so later records are dropped.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // Removing every 0 leaves just "9" for a result of zeros plus 9, e.g.
            // "00000000009000", and such a result ends the list.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }
            CardTransactionBean newItem = CardCommonParserUtils.parserCommonTransRecord(result);
            listTrans.add(newItem);
        }
        return listTrans;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content responseApdus, CardDetailBean bean) {
        return ApduConstants.getStationResponse(responseApdus, bean);
    }

    @CardHciTag
    public static HciData parseHci(String hci) {
        if (ValueUtil.isEmpty(hci)) {
            return null;
        }
        // Only strings starting with 02 and holding 9000 at characters 4–8 are parsed.
        if (!hci.startsWith("02")) {
            LogUtil.log("tans begin");
            return null;
        }
        String statusCode = hci.substring(4, 8);
        if (!"9000".equals(statusCode)) {
            return null;
        }
        String transType = hci.substring(8, 10);
        // Codes 01 and 02 become "1", codes 05, 06, 09 and 11 become "2", and any other code is
        // stored unchanged, e.g. "03" stays "03".
        if (transType.equals("02") || transType.equals("01")) {
            transType = "1";
        } else if (transType.equals("05") || transType.equals("06") || transType.equals("09") || transType.equals("11")) {
            transType = "2";
        }
        // Amount is characters 10–18 and balance 18–26, each passed through
        // TransactionUtil.getAmountFen.
        String amount = TransactionUtil.getAmountFen(hci.substring(10, 18));
        String balance = TransactionUtil.getAmountFen(hci.substring(18, 26));

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setAmount(amount);
        hciData.setInstanceId("A0000006320101050101100020080401");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }
}
