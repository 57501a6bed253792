/*
 * Reads a transit card that needs a second select after the AID and keeps station data in separate
 * records. The card number is rebuilt from a four-character prefix and a hex serial, and calMask
 * adds four check digits using the digit tables in sHashMapMask. The transaction and station
 * parsers also ask CardQueryEngine for data from the applet with AID
 * A00000063201010526600051494E4744. They merge its transactions after the local ones and let its
 * station status override the local match, except when record 03 already matched. Failures in
 * those extra queries are logged, and the local results are still returned.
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
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@CardId("A0000000032660869807010000000000")
public class QueryCardQdt {
    private static final String TAG="QueryCardQdt";
    /**
     * Sent right after the AID select in presetAPDUs, and again as the first command of
     * reqStation.
     */
    private static final String QDT_MOC_IN_OUT = "00A40000023F01";
    /**
     * Records 01, 03 and 07 are requested by reqStation, and their results are found again in
     * rspStation by matching the command text.
     */
    private static final String QDT_MOC_01 = "00B201CC00";
    private static final String QDT_MOC_03 = "00B203CC00";
    private static final String QDT_MOC_07 = "00B207CC00";
    /**
     * Prepended to the 12-character time from record 01 so that it has the same 14-character form
     * as the times read from records 03 and 07.
     */
    private static final String CENTURY_PRE="20";

    /**
     * Each table is a permutation of the digits 0–9, indexed by a digit value.
     */
    private static List<Integer> sArrMaskC1 =
            Arrays.asList(5,6,8,1,0,2,3,7,9,4);

    private static List<Integer> sArrMaskC2 =
            Arrays.asList(4,8,1,3,7,2,5,9,0,6);

    private static List<Integer> sArrMaskC3 =
            Arrays.asList(1,7,2,6,8,5,9,3,4,0);

    private static List<Integer> sArrMaskC4 =
            Arrays.asList(7,9,0,3,1,2,6,8,4,5);

    /**
     * Keys 1 to 4 select a table; calMask is only called with these keys.
     */
    private static HashMap<Integer, List<Integer>> sHashMapMask = new HashMap<>();

    static {

        sHashMapMask.put(1, sArrMaskC1);
        sHashMapMask.put(2, sArrMaskC2);
        sHashMapMask.put(3, sArrMaskC3);
        sHashMapMask.put(4, sArrMaskC4);
    }

    /**
     * src must contain only the characters '0'–'9', because each character's value is used as an
     * index into a ten-entry table. Trace with maskNumber 1 and "12": 1 + table[1] (6) gives 7,
     * then 2 + table[2] (8) gives 10, so the sum is 17; adding 31 gives 48, and 48 % 9 = 3. The
     * result is always between 0 and 8.
     */
    private static int calMask(final int maskNumber, final String src) {
        List<Integer> arrMask = sHashMapMask.get(maskNumber);
        int value = 0;
        int i = 0;
        char c;
        int index;
        for (; i < src.length(); i++) {
            c = src.charAt(i);
            index = c - '0';
            value +=index + arrMask.get(index);
        }
        value +=31;

        return value % 9;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        String ad = "A0000000032660869807010000000000";
        // Two commands in order: the AID select, then QDT_MOC_IN_OUT.
        return new Content(
                Arrays.asList(ApduUtil.selectAid(ad),
                        QDT_MOC_IN_OUT)
        );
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
        List<String> commandList = new ArrayList<>();
        // Ten commands, with '#' filled by ByteUtil.int2Hex of 1 to 10.
        String command = "00B2#C400";
        for (int i = 0; i < 10; i++) {
            int start = i + 1;
            String real = command.replace("#", ByteUtil.int2Hex(start));
            commandList.add(real);
        }
        return new Content(commandList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        // QDT_MOC_IN_OUT comes first; its result is not matched in rspStation.
        return new Content(Arrays.asList(QDT_MOC_IN_OUT,QDT_MOC_01,QDT_MOC_03,QDT_MOC_07));
    }


    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detailBean) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String rspContent = commandList.get(commandList.size() - 1).getResult();
        // A result that is empty or does not end in 9000 leaves the bean unchanged.
        if (TextUtils.isEmpty(rspContent) || !rspContent.endsWith("9000")) {
            return detailBean;
        }
        // Drops the two status bytes, then ByteUtil.toInt builds the amount from the first four
        // data bytes.
        byte[] resultbyte = ByteUtil.toByteArray(rspContent);
        byte[] temp = new byte[resultbyte.length - 2];
        System.arraycopy(resultbyte,0,temp,0,temp.length);
        int amount = ByteUtil.toInt(temp,0,4);
        detailBean.setAmount(Integer.toString(amount));

        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean detailBean,List<String> tags) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String rspContent = commandList.get(commandList.size() - 1).getResult();
        // A result shorter than 20 characters, or one without 9000, returns the bean without
        // reading any tag.
        if (TextUtils.isEmpty(rspContent) || !rspContent.endsWith("9000") || rspContent.length()<20) {
            return detailBean;
        }
        if (tags.contains("cardnum")) {
            try {
                // The hex characters at 32–39 become an eight-digit decimal; for example
                // "0001E240" becomes 123456 and then "00123456". Values above 7FFFFFFF throw, and
                // the catch below handles that.
                String strBefore = String.format("%08d",
                        Integer.parseInt(rspContent.substring(32, 40), 16));
                // 计算前面的掩码
                String strCardNum = rspContent.substring(28, 32) + strBefore;
                // One check digit from each of tables 1 to 4, each between 0 and 8, so the card
                // number is 4 + 8 + 4 = 16 characters.
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < 5; i++) {
                    sb.append(calMask(i, strCardNum));
                }

                detailBean.setCardNum(strCardNum+sb.toString());
            }catch (Exception e){
                LogUtil2.e(TAG,"error :"+e);
            }
        }
        if (tags.contains("startdate")) {
            // Start and end dates are the eight characters at 40–47 and 48–55.
            detailBean.setStartDate(rspContent.substring(40, 48));
        }
        if (tags.contains("enddate")) {
            detailBean.setEndDate(rspContent.substring(48, 56));
        }
        return detailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        String rspContent;
        for (Command command : commandList) {
            rspContent = command.getResult();
            // The history stops at the first failed result, skips select commands, and ends at an
            // all-zero record.
            if (!ApduUtil.execSuc(rspContent)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            if ("9".equalsIgnoreCase(rspContent.replaceAll("0", ""))) {
                break;
            }
            LogUtil.log("rspCardTransction:" + rspContent);
            CardTransactionBean transBean
                    = CardCommonParserUtils.parserCommonTransRecord(rspContent);
            transList.add(transBean);
        }
        try {
            // The second applet's transactions are appended after this card's own. A
            // SeCardException is logged, and the local list is still returned.
            List<CardTransactionBean> queryLNTMOTransactions = CardQueryEngine.getTransactions("A00000063201010526600051494E4744");
            if(queryLNTMOTransactions != null && queryLNTMOTransactions.size() > 0){
                transList.addAll(queryLNTMOTransactions);
            }
        }catch (SeCardException ex){
            LogUtil.log("QueryLNTMOT fail:" + ex);
            ex.printStackTrace();
        }

        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {
        if (detailBean == null) {
            detailBean = new CardDetailBean();
        }
        // These times stay empty when their record is missing or its result is too short.
        String cardExpireTime="";
        String station03ExpireTime="";
        String station04ExpireTime="";
        for(Command command:content.getCommandList()){
            String resCommand = command.getCommand();
            String resContent = command.getResult();
            if(QDT_MOC_01.equalsIgnoreCase(resCommand) && resContent.length()>=48){
                // Characters 36–47 of record 01 plus "20" give a 14-character time that can be
                // compared with characters 18–31 of records 03 and 07.
                cardExpireTime = CENTURY_PRE+resContent.substring(36, 48);
            }
            else if(QDT_MOC_03.equalsIgnoreCase(resCommand) && resContent.length()>=32){
                station03ExpireTime = resContent.substring(18, 32);
            }
            else if(QDT_MOC_07.equalsIgnoreCase(resCommand) && resContent.length()>=32){
                station04ExpireTime = resContent.substring(18, 32);
            }
        }
        if(!TextUtils.isEmpty(cardExpireTime)){
            // A record 03 match sets "03" and returns at once, so the second applet is not
            // queried.
            if(TextUtils.equals(station03ExpireTime,cardExpireTime)){
                detailBean.setStationStatus("03");
                return detailBean;
            }
            // A record 07 match sets "04" without returning, so the result from the second applet
            // can still change it.
            if(TextUtils.equals(station04ExpireTime,cardExpireTime)){
                detailBean.setStationStatus("04");
            }
        }
        try {
            // Only the status values "03" and "04" are copied. A null bean or any other status
            // leaves the current value, and any exception is logged and ignored.
            CardDetailBean queryQDTMOTBean = CardQueryEngine.getMOTStation("A00000063201010526600051494E4744");
            if (queryQDTMOTBean != null) {
                if(TextUtils.equals("03",queryQDTMOTBean.getStationStatus())){
                    detailBean.setStationStatus("03");
                }
                if(TextUtils.equals("04",queryQDTMOTBean.getStationStatus())){
                    detailBean.setStationStatus("04");
                }
            }
        }catch (Exception ex){
            LogUtil.log("QueryQDTMOT fail:"+ex);
        }
        return detailBean;
    }
}
