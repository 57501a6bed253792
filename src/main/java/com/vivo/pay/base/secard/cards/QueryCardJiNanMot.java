/*
 * Answers queries for one transit card application, the one whose AID is given in @CardId. It
 * builds APDU command strings for base info, balance, transaction records and station data. It
 * parses the card's responses into CardDetailBean or CardTransactionBean objects. Each @CardTagReq
 * method pairs with the @CardTagRsp method carrying the same tag string, and the response parser
 * reads results from the Content that holds the executed commands. presetAPDUs supplies the AID
 * selection command, while parseHci separately turns an HCI TLV notification string into an
 * HciData.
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
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A000000632010105535A4B5700000531")
public class QueryCardJiNanMot{

    private static final String TAG = "QueryCardJiNanMot";

    /**
     * Returns the first TLV whose tag string equals the given tag exactly, so a duplicate tag
     * later in the list is ignored; returns null when nothing matches.
     */
    private static Tlv getTlvByTag(List<Tlv> list, String tag){
        if(ValueUtil.isEmpty(tag)||list.isEmpty()||list==null||list.size()<=0){
            return null;
        }
        for(Tlv tlv:list){
            if(tlv.getTag().equals(tag)){
                return tlv;
            }
        }
        return null;
    }

    /**
     * Rejects input shorter than 80 characters or not starting with "E301". It then decodes the
     * rest as TLVs, where only tag 5F2A is mandatory. Every other field falls back to an empty
     * string when its tag is absent. An exception while reading fields is logged and swallowed, so
     * the HciData is still built from whatever fields were set before the failure.
     */
    @CardHciTag
    public static HciData parseHci(String tlvData){
        LogUtil2.d(TAG, "old tlvData: " + tlvData);
        Tlv currencyCodeTlv;
        String transactionDate = "",transactionTime = "",balance = "",consumeAmount = "",startStationNum = "",endStationNum = "",
                vehicleMarking = "",station = "", transType = "";

        if (ValueUtil.isEmpty(tlvData) || tlvData.length() < 80) {
            LogUtil2.w(TAG, "tlvData is error");
            return null;
        }

        try {
            if (!tlvData.startsWith("E301")) {
                LogUtil2.e(TAG, "tlvData no E301");
                return null;
            } else {
                // Drops the first 8 characters, that is "E301" plus the next 4, so decoding starts
                // at the first inner TLV.
                tlvData = tlvData.substring(8);
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtil2.w(TAG, e.getMessage());
            return null;
        }catch (Exception e) {
            LogUtil2.w(TAG, e.getMessage());
            return null;
        }

        if (TextUtils.isEmpty(tlvData)) {
            LogUtil2.e(TAG, "tlvData is null");
            return null;
        }

        TlvDecodeUtil tlvDecodeUtil = new TlvDecodeUtil();
        List<Tlv> allData = tlvDecodeUtil.buildTlvsForFull(tlvData);
        if(allData == null || allData.size() < 1){
            LogUtil2.w(TAG, "allData is error");
            return null;
        }

        // A missing 5F2A tag aborts parsing. A value other than "0156", or an empty one, is only
        // logged, and the currency is still reported as 156 below.
        currencyCodeTlv = getTlvByTag(allData, "5F2A");
        if (currencyCodeTlv == null) {
            LogUtil2.w(TAG, "tlv currencyCode is error");
            return null;
        } else {
            String currencyCode = currencyCodeTlv.getValue();
            if(!TextUtils.isEmpty(currencyCode)){
                if(!currencyCode.equals("0156")){
                    LogUtil2.w(TAG, "tlv currencyCode is error");
                }
            }else {
                LogUtil2.w(TAG, "tlv currencyCode is null");
            }
        }

        try {
            currencyCodeTlv = getTlvByTag(allData,"9A");
            if(currencyCodeTlv != null){
                transactionDate = currencyCodeTlv.getValue();
            }else {
                LogUtil2.e(TAG, "transactionDateTlv is null.");
                transactionDate = "";
            }
            LogUtil2.d(TAG, "transactionDate: " + transactionDate);

            currencyCodeTlv = getTlvByTag(allData,"9F21");
            if(currencyCodeTlv != null){
                transactionTime = currencyCodeTlv.getValue();
            }else {
                LogUtil2.e(TAG, "transactionTimeTlv is null.");
                transactionTime = "";
            }
            LogUtil2.d(TAG, "transactionTime: " + transactionTime);

            currencyCodeTlv = getTlvByTag(allData,"9F79");
            if(currencyCodeTlv != null){
                LogUtil2.d(TAG, "balanceTlv.getValue(): " + currencyCodeTlv.getValue());
                // Converted through TransactionUtil.getAmountFen; the consumed amount under 9F02
                // goes through the same conversion.
                balance = TransactionUtil.getAmountFen(currencyCodeTlv.getValue());
            }else {
                LogUtil2.e(TAG, "balanceTlv is null.");
                balance = "";
            }
            LogUtil2.d(TAG, "balance: " + balance);

            currencyCodeTlv = getTlvByTag(allData,"9F02");
            if(currencyCodeTlv != null){
                LogUtil2.d(TAG, "consumeAmountTlv.getValue(): " + currencyCodeTlv.getValue());
                consumeAmount = TransactionUtil.getAmountFen(currencyCodeTlv.getValue());
            }else {
                LogUtil2.e(TAG, "consumeAmountTlv is null.");
                consumeAmount = "";
            }
            LogUtil2.d(TAG, "consumeAmount: " + consumeAmount);

            // D6 and D7 are copied unchanged as the start and end station numbers.
            currencyCodeTlv = getTlvByTag(allData,"D6");
            startStationNum = (currencyCodeTlv != null)? currencyCodeTlv.getValue() : "";

            currencyCodeTlv = getTlvByTag(allData,"D7");
            endStationNum = (currencyCodeTlv != null)? currencyCodeTlv.getValue() : "";

            // The first two characters of 9C choose transType: "03" gives "1", while "01" and "02"
            // both give "2". Any other pair is passed through as transType unchanged. For "01",
            // the next two characters pick the station and also become vehicleMarking. For
            // example, "0102..." yields transType "2", station "09" and vehicleMarking "02", and
            // "0105..." yields station "06". A 9C value shorter than 4 characters throws here, and
            // the catch below keeps the fields set so far.
            currencyCodeTlv = getTlvByTag(allData, "9C");
            if(currencyCodeTlv != null && currencyCodeTlv.getValue() != null){
                String serviceType = currencyCodeTlv.getValue();
                LogUtil2.d(TAG, "交易类型 transTypeTlv.getValue() : " + serviceType);
                String trafficType = serviceType.substring(0, 2);

                if ("03".equals(trafficType)) {
                    LogUtil2.d(TAG, "圈存");
                    transType = "1";
                } else if("01".equals(trafficType)){
                    LogUtil2.d(TAG, "交通");
                    //交通是消费
                    transType = "2";
                    String tradType = serviceType.substring(2, 4);
                    if ("01".equals(tradType)) {
                        LogUtil2.d(TAG, "地铁");
                        station = "10";
                    } else if ("02".equals(tradType)) {
                        LogUtil2.d(TAG, "公交");
                        station = "09";
                    } else {
                        station = "06";
                    }
                    vehicleMarking = tradType;
                } else if ("02".equals(trafficType)) {
                    LogUtil2.d(TAG, "消费");
                    //消费是消费
                    transType = "2";
                    station = "06";
                } else {
                    transType = trafficType;
                }
            }

            // The terminal number is only logged and not stored in the result.
            currencyCodeTlv = getTlvByTag(allData,"9F1C");
            if(currencyCodeTlv != null){
                String terminalNumber = currencyCodeTlv.getValue();
                LogUtil2.d(TAG, "terminalNumber: " + terminalNumber);
            }


        } catch (IndexOutOfBoundsException e) {
            LogUtil2.w(TAG, e.getMessage());
        }catch (Exception e) {
            LogUtil2.w(TAG, e.getMessage());
        }

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setStartStationNum(startStationNum);
        hciData.setEndStationNum(endStationNum);
        hciData.setAmount(consumeAmount);
        hciData.setInstanceId("A000000632010105535A4B5700000531");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        // "20" is prefixed to the 9A date, followed directly by the 9F21 time. If either tag was
        // missing, its part is empty and the string is shorter.
        hciData.setTransTime("20" + transactionDate + transactionTime);
        hciData.setVehicleMarking(vehicleMarking);
        hciData.setStation(station);
        return hciData;
    }

    /**
     * Single preset command that selects this card's AID before the tag requests run.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commandList = Arrays.asList(ApduUtil.selectAid("A000000632010105535A4B5700000531"));
        return new Content(commandList);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    /**
     * Reads only the last command's result and requires it to end with status word "9000". The
     * fields are cut from the hex string by character position. The card number is characters 21
     * to 39, the start date 40 to 47 and the end date 48 to 55. Each field is set only when its
     * name is in tags. A CardDetailBean is created when none is passed in, so the caller always
     * gets a non-null bean back.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean cardDetailBean, List<String> tags) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> list = content.getCommandList();

        String rslt = list.get(list.size() - 1).getResult();

        if (!TextUtils.isEmpty(rslt) && rslt.endsWith("9000")) {
            if (rslt.length() >= 20) {
                if (tags.contains("cardnum")) {
                    cardDetailBean.setCardNum(rslt.substring(21, 40));
                }
                if (tags.contains("startdate")) {
                    cardDetailBean.setStartDate(rslt.substring(40, 48));
                }
                if (tags.contains("enddate")) {
                    cardDetailBean.setEndDate(rslt.substring(48, 56));
                }
            }
        }
        return cardDetailBean;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * Takes the last command's result and requires status "9000".
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if(cardDetailBean == null){
            cardDetailBean = new CardDetailBean();
        }
        List<Command> list = content.getCommandList();
        String rslt = list.get(list.size() - 1).getResult();
        if (!TextUtils.isEmpty(rslt) && rslt.endsWith("9000")) {
            // Converts the hex result to bytes and strips the trailing 2 status bytes. The first 4
            // remaining bytes are read with ByteUtil.toInt. A 12-character result thus gives 6
            // bytes, leaving 4 bytes of data, and the decimal string of that int becomes the
            // amount.
            byte[] data = ByteUtil.toByteArray(rslt);
            byte[] temp = new byte[data.length - 2];
            System.arraycopy(data, 0, temp, 0, temp.length);

            cardDetailBean.setAmount(Integer.toString(ByteUtil.toInt(temp, 0, 4)));
        }
        return cardDetailBean;
    }

    /**
     * Builds 10 record-read commands, filling the "#" slot with ByteUtil.int2Hex of record numbers
     * 1 through 10 in ascending order.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(commands);
    }

    /**
     * Walks the executed commands in order and skips any select command (prefix "00A40"). It stops
     * at the first failed response, or at a response that is all zeros apart from the 9 of the
     * status word, such as "0000…9000", which marks an empty record. Each other result is parsed
     * by CardCommonParserUtils into a CardTransactionBean, so the list holds the records read
     * before the first stop condition.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> list = new ArrayList<CardTransactionBean>();
        String rslt;
        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            rslt = command.getResult();
            if (ApduUtil.execSuc(rslt)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                if ("9".equalsIgnoreCase(rslt.replaceAll("0", ""))) {
                    break;
                }
                LogUtil.log("rspCardTransction:" + rslt);
                CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(rslt);
                list.add(cardTransactionBean);
            } else {
                break;
            }
        }
        return list;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * Station parsing is shared with other cards through ApduConstants.getStationResponse.
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
       return ApduConstants.getStationResponse(content, cardDetailBean);
    }

}
