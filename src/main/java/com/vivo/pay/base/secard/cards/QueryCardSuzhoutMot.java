/*
 * Reads the balance, base file, transaction records and station record from a transit card applet
 * after selecting it by AID. Each data tag pairs a request method, which returns the APDUs, with a
 * response method that decodes the card's hex results into a CardDetailBean or a list of
 * CardTransactionBean. The dates and card number are cut from the hex string, while the balance is
 * converted to bytes and decoded through ByteUtil. All methods are static and stateless.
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

@CardId(value = "A000000632010105215053555A484F55")
public class QueryCardSuzhoutMot {

    @CardPreApdu
    public static Content presetAPDUs() {
        final List<String> apduList =
                Arrays.asList(
                        // 选择主目录
                        ApduUtil.selectAid("A000000632010105215053555A484F55")
                );
        return new Content(apduList);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        // 当前电子钱包余额
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /**
     * Ten READ RECORD commands for records 1 to 10 of the file that P2 C4 names by short
     * identifier. rspCardTransction stops reading at the first empty or failed reply.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        final List<String> apduList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // 读第1..10 条交易记录
            apduList.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }

        return new Content(apduList);
    }

    /**
     * Asks for record 1 of the file with short identifier 0x1E, as the shared station decoder
     * expects.
     */
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detail) {
        if (detail == null) {
            detail = new CardDetailBean();
        }

        final List<Command> commands = content.getCommandList();
        final String result = commands.get(commands.size() - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            // The hex result is turned into bytes and the trailing two-byte status word is
            // dropped: 000003E89000 becomes 00 00 03 E8. ByteUtil.toInt then decodes bytes 0 to 3
            // as the balance, and Integer.toString stores it in decimal.
            final byte[] byte6 = ByteUtil.toByteArray(result);
            // 去掉末尾的状态字 9000, 余额取前4个字节
            final byte[] amountByte = new byte[byte6.length - 2];
            System.arraycopy(byte6, 0, amountByte, 0, amountByte.length);
            final int amount = ByteUtil.toInt(amountByte, 0, 4);
            detail.setAmount(Integer.toString(amount));
        }

        return detail;
    }


    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detail, List<String> special) {
        final List<Command> commands = content.getCommandList();
        // The last command's result is read before detail is created, so earlier commands in the
        // list do not count.
        final String result = commands.get(commands.size() - 1).getResult();
        if (detail == null) {
            detail = new CardDetailBean();
        }
        // 基本信息都读到了，检查读出的数据，提取数据并设置
        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 20) {
            return detail;
        }

        // 卡号
        if (special.contains("cardnum")) {
            // The card number is the 19 hex digits at 21 to 39. The start and end dates follow as
            // eight digits each, at 40 to 47 and 48 to 55, copied only when special lists them.
            detail.setCardNum(result.substring(8 + 13, 8 + 13 + 19));
        }

        // 有效日期
        if (special.contains("startdate")) {
            detail.setStartDate(result.substring(8 + 16 * 2, 8 + 16 * 2 + 8));
        }

        if (special.contains("enddate")) {
            detail.setEndDate(result.substring(8 + 16 * 2 + 8, 8 + 16 * 2 + 8 * 2));
        }

        return detail;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        final List<CardTransactionBean> transactionList = new ArrayList<>();
        // Commands are handled in order. A non-success status ends the list, SELECT replies are
        // skipped, and a reply of only zeros plus 9000 reduces to 9, which ends the read.
        for (Command command : content.getCommandList()) {
            final String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //无交易记录停止读
                break;
            }

            // Remaining records go through the common record parser, so their layout is whatever
            // that helper expects.
            transactionList.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return transactionList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detail) {
        return ApduConstants.getStationResponse(content, detail);
    }

}
