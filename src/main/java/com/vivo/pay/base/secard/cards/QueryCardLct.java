/*
 * Reads one transit card applet through APDU strings and fills card details, balance, a
 * transaction list and station data, each as a request/response pair sharing a tag. The response
 * methods read the results carried by the Commands of the request's Content, and most of them use
 * only the last Command. The preset APDUs select the AID and then send a second select command.
 * The base-info parser also derives a card face number: part of the card number plus a check digit
 * made by XOR-ing its decimal digits through string2int. Transaction reading spans three groups of
 * ten records, and empty records are skipped instead of ending the read.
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

@CardId("A0000053425A5A4854")
public class QueryCardLct {
    private static final String TAG = "QueryCardLct";

    @CardPreApdu
    public static Content presetAPDUs(){
        List<String> apdus = Arrays.asList(
            ApduUtil.selectAid("A0000053425A5A4854"),
            "00A40000021001"
        );
        return new Content(apdus);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo(){
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetail, List<String> includes){
        List<Command> originCommands = content.getCommandList();
        // The base-info reply is the last command's result, so the Content must not be empty.
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        if(!TextUtils.isEmpty(bcd) && bcd.endsWith("9000") && bcd.length() >= 40){
            if(includes.contains("cardnum")){
                // The card number is the 16 hex characters at indexes 24 to 39.
                String cardNum = bcd.substring(24, 40);
                // Keeps the first character and drops the next three; for example
                // "1234567890123456" becomes "1567890123456".
                String newNumber = cardNum.substring(0, 1) + cardNum.substring(4, cardNum.length());
                int[] newIntegers = string2int(newNumber);
                if (newIntegers != null) {
                    int result = 0;
                    // XORs all the digits together and uses the last decimal digit as a check
                    // digit; for example "156" gives 1^5=4, then 4^6=2, so the face number is
                    // "1562".
                    for (int i = 0; i < newIntegers.length; i++) {
                        if (i == 0) {
                            result = newIntegers[i];
                        } else {
                            result = result ^ newIntegers[i];
                        }
                    }
                    String lastNumber = result % 10 + "";
                    // Skipped only when string2int returns null, which happens on an empty string,
                    // so the face number is set before the raw card number.
                    cardDetail.setCardFaceNo(newNumber + lastNumber);
                }
                cardDetail.setCardNum(cardNum);
            }
            if(includes.contains("startdate")){
                String startDate = bcd.substring(40, 48);
                cardDetail.setStartDate(startDate);
            }
            if(includes.contains("enddate")){
                String endDate = bcd.substring(48, 56);
                cardDetail.setEndDate(endDate);
            }
        }
        return cardDetail;
    }

    @CardTagReq("amount")
    public static Content reqAmount(){
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetail){
        List<Command> originCommands = content.getCommandList();
        String bcd = originCommands.get(originCommands.size() - 1).getResult();
        if(cardDetail == null){
            cardDetail = new CardDetailBean();
        }
        if(!TextUtils.isEmpty(bcd) && bcd.endsWith("9000")){
            // The hex reply is turned into bytes and its last two (the status word) are dropped.
            // ByteUtil.toInt then reads 4 bytes from offset 0 as the balance in the card's own
            // units.
            byte[] bytes = ByteUtil.toByteArray(bcd);
            byte[] temp = new byte[bytes.length - 2];
            System.arraycopy(bytes, 0, temp, 0, temp.length);
            int money = ByteUtil.toInt(temp, 0, 4);
            cardDetail.setAmount(Integer.toString(money));
        }
        return cardDetail;
    }

    /**
     * 组装读取交易记录的指令
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction(){
        // Thirty commands in three groups of ten, with records 1 to 10 in each. The groups differ
        // only in the byte after the record number: C4, 84 and D4, in that order.
        List<String> apdus = new ArrayList<>();
        for(int i = 0; i < 10; i++){
            String command = "00B2#C400";
            command = command.replace("#", ByteUtil.int2Hex(i+1));
            apdus.add(command);
        }

        for(int i = 0; i < 10; i++){
            String command = "00B2#8400";
            command = command.replace("#", ByteUtil.int2Hex(i+1));
            apdus.add(command);
        }

        for(int i = 0; i < 10; i++){
            String command = "00B2#D400";
            command = command.replace("#", ByteUtil.int2Hex(i+1));
            apdus.add(command);
        }

        return new Content(apdus);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content){
        List<CardTransactionBean> list = new ArrayList<>();
        List<Command> originCommands = content.getCommandList();
        for(Command command : originCommands){
            String bcd = command.getResult();
            // A failed reply stops parsing, so a failure in an early group also drops all later
            // groups.
            if(!ApduUtil.execSuc(bcd)) {
                break;
            }
            if(command.getCommand().startsWith("00A40")){
                continue;
            }
            //判断bcd是否全0，如果是全0就忽略掉
            String temp = bcd.replaceAll("0", "");
            // Unlike the single-group cards, an all-zero record is skipped, so the next group's
            // records are still read.
            if("9".equalsIgnoreCase(temp)){
                continue;
            }
            list.add(CardCommonParserUtils.parserCommonTransRecord(bcd));
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation(){
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetail){
       return ApduConstants.getStationResponse(content, cardDetail);
    }

    /**
     * Turns each character into its digit value. It returns null only for an empty string; if a
     * character is not a digit, the error is logged, and that entry and all later entries stay 0.
     */
    public static int[] string2int(String num) {
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        int[] newNum = new int[num.length()];
        char[] chars = num.toCharArray();
        try {
            for (int i = 0; i < chars.length; i++) {
                newNum[i] = Integer.parseInt(String.valueOf(chars[i]));
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "error :"+e);
        }
        return newNum;
    }
}
