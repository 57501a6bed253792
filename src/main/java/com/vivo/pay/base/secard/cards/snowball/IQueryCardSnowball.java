/*
 * Holds the shared APDU requests and response parsing for card applications that differ only in
 * their instance id, which each subclass supplies through getInstanceId. presetAPDUs selects that
 * id, and the request methods build the command Content for each tag. The response methods read
 * the results that the same Content later carries. parseHci separately decodes a fixed-layout hex
 * HCI string into HciData tagged with the same instance id.
 */
package com.vivo.pay.base.secard.cards.snowball;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.cards.IQueryCard;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IQueryCardSnowball implements IQueryCard {
    private static final String TAG = "IQueryCardSnowball";
    /**
     * Supplies the application id used by presetAPDUs for the select command and stored into each
     * HciData; the subclasses shown return a constant.
     */
    abstract String getInstanceId();

    @Override
    public HciData parseHci(String hci) {
        HciData data = null;
        // Needs at least 46 hex characters, the 23 bytes of the layout below. Shorter or empty
        // input returns null, and characters past the 46th are ignored.
        if (!TextUtils.isEmpty(hci) && hci.length() >= 46) {
            /*
             *  HCI 数据：版本(1字节)、交易金额(4字节)、交易类型(1字节)、终端机编号(6字节)、交易完成日期(7字节)、余额(4字节)
             */
            String version = hci.substring(0, 2);//版本
            String amount = TransactionUtil.getAmountFen(hci.substring(2, 10));//交易金额，单位为分
            String transType = hci.substring(10, 12);//交易类型
            // Type codes 01 and 02 become "1", and 05, 06, 09 and 11 become "2". Any other code is
            // kept as its two raw hex characters.
            if (transType.equals("02") || transType.equals("01")) {
                transType = "1";
            } else if (transType.equals("05") || transType.equals("06") || transType.equals("09") || transType.equals("11")) {
                transType = "2";
            }
            LogUtil.log(TAG, "version: " + version + " tlvdata transType:" + transType);
            String terminalId = hci.substring(12, 24);//终端机编号
            String date = hci.substring(24, 38);//交易完成日期
            String balance = TransactionUtil.getAmountFen(hci.substring(38, 46));//余额
            data = new HciData();
            // The instance id comes from the subclass, so the HciData records which card
            // application produced the event.
            data.setInstanceId(getInstanceId());
            data.setAmount(amount);
            data.setTransType(transType);
            data.setTerminalNum(terminalId);
            data.setTransTime(date);
            data.setBalance(balance);
            data.setCurrency(Integer.toString(156));
            data.setScene(1);
        }
        return data;
    }

    @Override
    public Content presetAPDUs() {
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid(getInstanceId())
        );
        return new Content(apdus);
    }

    @Override
    public Content reqAmount() {
        String command = "805C000204";
        return new Content(command);
    }

    @Override
    public Content reqCardBaseInfo() {
        String command = "00B0950000";
        return new Content(command);
    }

    @Override
    public Content reqCardTransaction() {
        Content content = new Content();
        // Requests records 1 through 10 by substituting ByteUtil.int2Hex(i+1) for the #
        // placeholder. Each command is added with the ".*$" pattern.
        for (int i = 0; i < 10; i++) {
            content.addCommand("00B2#C400".replace("#",ByteUtil.int2Hex(i+1)),".*$");
        }
        return content;
    }

    @Override
    public Content reqStation() {
        String command = "00B201F400";
        return new Content(command);
    }

    @Override
    public CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // An empty command list returns the bean unchanged instead of indexing position -1.
        if(commandList.isEmpty()){
            return bean;
        }
        String apdursp = commandList.get(commandList.size() - 1).getResult();
        // Requiring at least 12 characters guarantees eight remain after the four-character
        // trailer is removed. For example, "000003E89000" yields "000003E8", which is 1000. There
        // is no catch here, so non-hex digits let parseLong's NumberFormatException reach the
        // caller.
        if (ApduUtil.execSuc(apdursp) && apdursp.length() >= 12) {
            apdursp = apdursp.substring(0, apdursp.length() - 4);
            String realAmount = apdursp.substring(0, 8);
            long value = Long.parseLong(realAmount, 16);
            int amount = (int) value;
            bean.setAmount(String.format("%d", amount));
        }
        return bean;
    }

    @Override
    public CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> lables) {
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String apdursp = commandList.get(commandList.size() - 1).getResult();
        // Only a response ending in 9000 is read, and each field is set only when its label is
        // requested, so other bean fields are left untouched.
        if (!TextUtils.isEmpty(apdursp)
                && apdursp.endsWith("9000")
                && apdursp.length() >= 20) {
            LogUtil2.d(TAG, "rspCardBaseInfo result = " + apdursp);
            if (lables.contains("cardnum")) {
                String cardNum = apdursp.substring(21, 40);
                bean.setCardNum(cardNum);
            }
            if (lables.contains("startdate")) {
                String startDate = apdursp.substring(40, 48);
                bean.setStartDate(startDate);
            }
            if (lables.contains("enddate")) {
                String endDate = apdursp.substring(48, 56);
                bean.setEndDate(endDate);
            }
        }
        return bean;
    }

    @Override
    public List<CardTransactionBean> rspCardTransaction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        for (Command command : content.getCommandList()) {
            String apdursp = command.getResult();
            if (ApduUtil.execSuc(apdursp)) {
                // Select responses share the command list with record reads, so commands starting
                // with 00A40 are skipped.
                if(command.getCommand().startsWith(("00A40"))){
                    continue;
                }
                // A result that is all zeros apart from a single 9, e.g. "0000009000", is treated
                // as an empty record slot and left out of the list.
                if ("9".equalsIgnoreCase(apdursp.replaceAll("0", ""))) {
                    continue;
                } else {
                    CardTransactionBean record = CardCommonParserUtils.parserCommonTransRecord(apdursp);
                    transList.add(record);
                }
            }
        }
        return transList;
    }


    @Override
    public CardDetailBean rspStation(Content content, CardDetailBean bean) {
        // Delegates to ApduConstants.getStationResponse, passing the bean through unchanged, even
        // when it is null.
        return ApduConstants.getStationResponse(content, bean);
    }

}
