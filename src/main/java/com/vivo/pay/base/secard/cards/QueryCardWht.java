/*
 * Builds the APDU command lists for the applet whose AID is on @CardId, and turns the card's hex
 * responses into balance, card details, transaction records and station data. Each @CardTagReq
 * method supplies the commands for one tag, and the @CardTagRsp method for the same tag reads the
 * results back out of the returned Content. The amount parser uses only the last command's result.
 * The base-info parser instead finds each result by matching its command text against the
 * constants, so those request strings and constants must stay identical.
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

@CardId("A0000053425748544B")
public class QueryCardWht {

    /**
     * Matched case-insensitively in rspCardBaseInfo. The baseinfo request sends it last, after
     * selecting the applet again, and the first 10 characters of its result become the card face
     * number.
     */
    private static final String CMD_CARD_FACE_NUM = "00B08A0000";

    /**
     * Has the same text as the second baseinfo command. rspCardBaseInfo uses it to pick out the
     * result that holds the card number and dates.
     */
    private static final String  CMD_DATE = "00B0950000";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmdList = Arrays.asList(
                ApduUtil.selectAid("A0000053425748544B"),
                "00A40000021001"//选择1001文件
        );
        return new Content(cmdList);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        Content apduList = new Content(
                "805C000204"
        );

        return apduList;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // The 00B0950000 read follows 0020000003123456, and the applet is selected again before
        // the face-number read. rspCardBaseInfo passes over the 0020000003123456 and select
        // results because they match neither constant.
        Content apduList = new Content(
                Arrays.asList(
                        "0020000003123456","00B0950000",
                        ApduUtil.selectAid("A0000053425748544B"),
                        CMD_CARD_FACE_NUM
                )
        );
        return apduList;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> cmdList = new ArrayList<>();
        cmdList.add("0020000003123456");
        // The record numbers 1 to 10 replace '#' through ByteUtil.int2Hex, giving one record read
        // per number after the 0020000003123456 command.
        for (int i = 0; i < 10; i++) {
            String command = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            cmdList.add(command);
        }
        return new Content(cmdList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content(
                "00B201F400"
        );
    }

    /**
     * Only the last command's result is read, so the Content must hold at least one command. A
     * result that does not end in 9000 leaves the bean's amount untouched.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if(bean == null)
            bean = new CardDetailBean();
        List<Command> cmdlist = content.getCommandList();
        String amount = cmdlist.get(cmdlist.size()-1).getResult() ;
        if (!TextUtils.isEmpty(amount) && amount.endsWith("9000")) {
            byte[] result = ByteUtil.toByteArray(amount);
            // Drops the two status-word bytes, then reads the balance as an int from the first
            // four remaining bytes.
            byte[] temp = new byte[result.length - 2];
            System.arraycopy(result,0,temp,0,temp.length);
            int balanceAmount = ByteUtil.toInt(temp,0,4);
            String amountStr = Integer.toString(balanceAmount);
            bean.setAmount(amountStr);
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> reserveData) {
        List<Command> cmdList = content.getCommandList();

        if(bean == null){
            bean = new CardDetailBean();
        }

        // Results of other commands are skipped. A failed or too-short result of either matched
        // read stops the loop, so any fields it would have set stay unset.
        for(Command command : cmdList){
            String strResult = command.getResult();
            String commandStr = command.getCommand();
            if (commandStr != null && CMD_DATE.equalsIgnoreCase(commandStr)) {
                if (!TextUtils.isEmpty(strResult) &&
                        strResult.endsWith("9000") && strResult.length() >= 40) {
                    //卡号
                    if (reserveData.contains("cardnum")) {
                        String temp = strResult.substring(24, 40);
                        // The card number is "8" plus the last 8 of the 16 characters at 24..40,
                        // followed by a check digit: the XOR of all nine digit values, mod 10. For
                        // temp ending in 12345678, 8^1^2^3^4^5^6^7^8 = 0, giving 8123456780.
                        String tempCardNum = "8"+ temp.substring(temp.length()-8);
                        byte x = int2Byte(tempCardNum.charAt(0));
                        for (int i = 1; i < tempCardNum.length(); i++) {
                            x ^= int2Byte(tempCardNum.charAt(i));
                        }
                        // For hex digits each value is 0 to 15, so the XOR stays in that range and
                        // x%10 is a single digit.
                        String cardNum = tempCardNum + x%10;
                        bean.setCardNum(cardNum);
                    }
                    //开始日期
                    if (reserveData.contains("startdate")) {
                        String startDate = strResult.substring(40, 48);
                        bean.setStartDate(startDate);
                    }
                    //有效期
                    if (reserveData.contains("enddate")) {
                        String endDate = strResult.substring(48, 56);
                        bean.setEndDate(endDate);
                    }
                } else {
                    break;
                }
            } else if (commandStr != null && CMD_CARD_FACE_NUM.equalsIgnoreCase(commandStr)) {
                if (!TextUtils.isEmpty(strResult) &&
                        strResult.endsWith("9000")
                        && strResult.length()>=10
                ) {
                    String cardFaceNo =strResult.substring(0, 10);
                    bean.setCardFaceNo(cardFaceNo);
                } else {
                    break;
                }
            }
        }
        return bean;
    }

    /**
     * Turns one hex digit into its value. '0'..'9' give 0..9, and letters of either case count up
     * from 'A' = 10, so 'b' gives 11.
     */
    public static byte int2Byte(char i) {
        return (byte) ((byte)'0' <= i && i<=(byte)'9'?i - (byte)'0': Character.toUpperCase(i)-(byte)'A' + 10);
    }
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commands = content.getCommandList();
        for (Command cmd : commands) {
            // 交易记录
            String result = cmd.getResult();
            // The first failing result ends the list, and records after it are not parsed.
            if(!ApduUtil.execSuc(result)) {
                break;
            }

            // Select and 0020000003123456 results hold no record, so they are passed over.
            if (cmd.getCommand().startsWith("00A40") || cmd.getCommand().startsWith("0020000003123456")) {
                continue;
            } else if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // A result that is only zeros plus one 9, such as an empty record ending in 9000,
                // marks the end of the stored records.
                break;
            } else {
                transList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }

}
