/*
 * Parses a hex string read from the card into an HciData record for one transaction. getHciData
 * checks a fixed header (type, version and status word), drops the first 18 characters, and
 * decodes the rest as TLVs through TlvDecodeUtil. It takes the value of tag C1 and reads fields
 * from it at fixed offsets. LntStationUtil turns the vehicle marking and station sign into a
 * station code. A bad header gives null, while a value too short for later fields still gives a
 * record with those fields empty.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

/**
 * @Description 解析lnt-hci数据
 */

public class LntHciUtil {
    private static final String TAG = "LntHciUtil";

    /**
     * Returns null when tlvData is empty, the header does not match, no TLV list is built, or tag
     * C1 is missing or empty; aid is passed to the instance id unchanged.
     */
    public static HciData getHciData(String tlvData, String aid) {
        String tlvTotal;
        LogUtil2.d(TAG, "old tlvData: " + tlvData + ", aid: " + aid);
        if (ValueUtil.isEmpty(tlvData)) {
            LogUtil2.w(TAG, "tlvData is error");
            return null;
        }

        try {
            // Header layout by character index: 0-2 card type, 2-4 version, 6-10 status word;
            // characters 4-6 and 10-18 are skipped, and TLV data starts at 18.
            String cardType = tlvData.substring(0, 2);
            LogUtil2.d(TAG, "type: " + cardType);
            if (TextUtils.isEmpty(cardType) || !"02".equals(cardType)) {
                LogUtil2.w(TAG, "type is error: " + cardType);
                return null;
            }

            String version = tlvData.substring(2, 4);
            LogUtil2.d(TAG, "version: " + version);
            if (TextUtils.isEmpty(version) || !"08".equals(version)) {
                LogUtil2.w(TAG, "version is error: " + version);
                return null;
            }

            String sw = tlvData.substring(6, 10);
            LogUtil2.d(TAG, "statusWord: " + sw);
            if (TextUtils.isEmpty(sw) || !"9000".equals(sw)) {
                LogUtil2.w(TAG, "version is error: " + sw);
                return null;
            }
            // Throws when tlvData has fewer than 18 characters, and the catch below turns that
            // into a null result.
            tlvTotal = tlvData.substring(18);
        } catch (IndexOutOfBoundsException e) {
            LogUtil2.w(TAG, e.getMessage());
            return null;
        } catch (Exception e) {
            LogUtil2.w(TAG, e.getMessage());
            return null;
        }
        TlvDecodeUtil tlvUtil = new TlvDecodeUtil();
        List<Tlv> tlvsForFull = tlvUtil.buildTlvsForFull(tlvTotal);
        if (null != tlvsForFull && tlvsForFull.size() >= 1) {
            Tlv tlvByTag = getTlvByTag(tlvsForFull, "C1");
            if (null == tlvByTag) {
                LogUtil2.w(TAG, "tlv is error");
                return null;
            }
            String realTlvData = tlvByTag.getValue();
            if (TextUtils.isEmpty(realTlvData)) {
                LogUtil2.w(TAG, "realTlvData is error");
                return null;
            } else {
                LogUtil2.i(TAG, "realTlvData: " + realTlvData);

                // A field that is not reached before a substring fails keeps its empty default,
                // because the catch for this block only logs and the record is still built.
                String amount = "";
                String transactionDate = "";
                String transactionTime = "";
                String balance = "";
                String vehicleMarking = "";
                String station = "";
                String transactionType = "";
                String terminalNumber = "";

                try {
                    // Value layout: 0-8 amount, 8-10 type code, 10-22 terminal number, 22-30 date,
                    // 30-36 time, 36-44 balance, 44-50 SFI, record number and record length, 50-80
                    // mark area.
                    amount = TransactionUtil.getAmountFen(realTlvData.substring(0, 8));
                    LogUtil2.d(TAG, "consumeAmount: " + amount);
                    transactionType = realTlvData.substring(8, 10);
                    if (!TextUtils.isEmpty(transactionType)) {
                        // matches needs the whole code to equal one alternative: 10, 02 or 01
                        // become 1; 11, 09, 06, 05 or 0A become 2; any other code is kept as read.
                        if (transactionType.matches("10|02|01")) {
                            transactionType = "1";
                        } else if (transactionType.matches("11|09|06|05|0A")) {
                            transactionType = "2";
                        }
                    }
                    LogUtil2.d(TAG, "transactionType: " + transactionType);
                    terminalNumber = realTlvData.substring(10, 22);
                    LogUtil2.d(TAG, "terminalNumber: " + terminalNumber);
                    transactionDate = realTlvData.substring(22, 30);
                    LogUtil2.d(TAG, "transactionDate: " + transactionDate);
                    transactionTime = realTlvData.substring(30, 36);
                    LogUtil2.d(TAG, "transactionTime: " + transactionTime);
                    balance = TransactionUtil.getAmountFen(realTlvData.substring(36, 44));
                    LogUtil2.d(TAG, "balance: " + balance);
                    if(tlvTotal.length() <= 46) {
                        LogUtil2.e(TAG, "Compound recording information error! or no get data");
                    } else {
                        String sfiCode = realTlvData.substring(44, 46);
                        LogUtil2.d(TAG, "sfi: " + sfiCode);
                        String recordNumber = realTlvData.substring(46, 48);
                        LogUtil2.d(TAG, "recordNumber: " + recordNumber);
                        String recordLengthStr = realTlvData.substring(48, 50);
                        LogUtil2.d(TAG, "recordLengthStr: " + recordLengthStr);
                        int recordLength = 0;
                        try {
                            // Parsed as decimal, so a non-numeric length such as 1A leaves
                            // recordLength at 0 and goes to the branch that reads the mark.
                            recordLength = Integer.parseInt(recordLengthStr);
                        } catch (NumberFormatException e) {
                            LogUtil2.e(TAG, e.getMessage());
                        } catch (Exception e) {
                            LogUtil2.e(TAG, e.getMessage());
                        }
                        LogUtil2.d(TAG, "recordLength: " + recordLength);
                        // Lengths above 80 only log, which leaves marking and station empty, so
                        // getStation returns 06.
                        if (recordLength > 80) {
                            if (recordLength == 81) {
                                LogUtil2.d(TAG, "recordLength == 81");
                            } else if (recordLength == 82) {
                                LogUtil2.d(TAG, "recordLength == 82");
                            }
                        } else {
                            LogUtil2.d(TAG, "recordLength <= 80");
                            vehicleMarking = realTlvData.substring(50, 54);
                            LogUtil2.d(TAG, "vehicleMarking: " + vehicleMarking);
                            if (vehicleMarking.equals(LntStationUtil.METRO_TYPE)) {
                                LogUtil2.i(TAG, "Metro");
                                // The station sign is at offset 28 of the 30-character mark, which
                                // is realTlvData characters 78-80; metro and bus read it the same
                                // way.
                                String mark = realTlvData.substring(50, 80);
                                LogUtil2.d(TAG, "mark: " + mark);
                                station = mark.substring(28, 30);
                                LogUtil2.d(TAG, "station: " + station);
                            } else if (vehicleMarking.equals(LntStationUtil.BUS_TYPE)) {
                                LogUtil2.i(TAG, "Bus");
                                String mark = realTlvData.substring(50, 80);
                                LogUtil2.d(TAG, "mark: " + mark);
                                station = mark.substring(28, 30);
                                LogUtil2.d(TAG, "station: " + station);
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    LogUtil2.w(TAG, e.getMessage());
                } catch (Exception e) {
                    LogUtil2.w(TAG, e.getMessage());
                }
                HciData hciData = new HciData();
                hciData.setBalance(balance);
                hciData.setTerminalNum(terminalNumber);
                hciData.setAmount(amount);
                hciData.setInstanceId(aid);
                hciData.setTransType(transactionType);
                // Currency is always the string 156 and scene is always 1, whatever the data
                // holds.
                hciData.setCurrency(Integer.toString(156));
                hciData.setScene(1);
                // Date and time are joined, which gives 14 characters when both are read in full.
                hciData.setTransTime(transactionDate + transactionTime);
                hciData.setVehicleMarking(vehicleMarking);
                // A marking that is neither metro nor bus leaves station empty, which getStation
                // maps to 06.
                hciData.setStation(LntStationUtil.getStation(vehicleMarking, station));

                return hciData;
            }
        } else {
            LogUtil2.w(TAG, "allData is error");
            return null;
        }
    }

    /**
     * Returns the first TLV whose tag equals the given one exactly, or null for an empty tag or no
     * match; allTlvs must be non-null, since isEmpty is called on it.
     */
    private static Tlv getTlvByTag(List<Tlv> allTlvs, String tag) {
        Tlv tlv = null;
        if (!ValueUtil.isEmpty(tag) && !allTlvs.isEmpty() && null != allTlvs && allTlvs.size() > 0) {
            for (Tlv a : allTlvs) {
                if (a.getTag().equals(tag)) {
                    tlv = a;
                    return tlv;
                }
            }
        }
        return tlv;
    }

}
